package com.calralor.javax.emulator.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Элемент запроса на изменение процента срабатывания
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PercentageItem {

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotNull
    private Long id;

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotNull
    private Integer percentage;
}
