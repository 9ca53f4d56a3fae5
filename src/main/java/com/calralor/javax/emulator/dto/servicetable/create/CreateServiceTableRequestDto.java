/*
 * Carries the name of a service to create.
 */
package com.calralor.javax.emulator.dto.servicetable.create;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Запрос на создание сервиса
 */
@Schema(description = "Запрос на создание сервиса")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CreateServiceTableRequestDto {

    /**
     * NotBlank declares no groups, so it runs in the Default group and rejects null, empty and
     * whitespace-only names.
     */
    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank
    private String service;
}
