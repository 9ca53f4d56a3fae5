/*
 * Renames an existing service by id. Both constraints belong to the Default group, so plain
 * validation requires a non-null id and a non-blank name.
 */
package com.calralor.javax.emulator.dto.servicetable.update;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Запрос на обновление сервиса
 */
@Schema(description = "Запрос на обновление сервиса")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateServiceTableRequestDto {

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotNull
    private Long id;

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank
    private String service;
}
