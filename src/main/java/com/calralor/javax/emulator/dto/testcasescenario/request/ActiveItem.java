/*
 * Pairs an id with an active flag; equality and hash code use only id.
 */
package com.calralor.javax.emulator.dto.testcasescenario.request;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Элемент запроса на изменение признака активности; элементы с одинаковым id равны
 */
@Data
@EqualsAndHashCode(of = "id")
@NoArgsConstructor
@AllArgsConstructor
public class ActiveItem {

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotNull
    private Long id;

    /**
     * A primitive boolean cannot be null, so an item whose flag is never set reads as false.
     */
    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    private boolean active;
}
