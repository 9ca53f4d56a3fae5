/*
 * Request body carrying scenario active flags: @NotEmpty rejects a null or empty items list, and
 * @Valid applies each ActiveItem's own constraints too.
 */
package com.calralor.javax.emulator.dto.testcasescenario.request;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Запрос на изменение активности сценариев
 */
@Schema(description = "Запрос на изменение активности сценариев")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateTestCaseScenarioActiveRequestDto {

    @Valid
    @NotEmpty
    private List<ActiveItem> items;
}
