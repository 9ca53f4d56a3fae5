/*
 * Pairs an id with a new percentage. Equality and hash code use only id, so two items with the
 * same id but different percentages compare equal.
 */
package com.calralor.javax.emulator.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Элемент запроса на изменение процента срабатывания; элементы с одинаковым id равны
 */
@Data
@EqualsAndHashCode(of = "id")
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
