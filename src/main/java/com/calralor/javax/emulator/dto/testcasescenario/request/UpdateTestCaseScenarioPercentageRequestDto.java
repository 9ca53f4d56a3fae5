/*
 * Request body for changing scenario trigger percentages: @NotEmpty rejects a null or empty items
 * list, and @Valid cascades validation into every PercentageItem, so one invalid element fails the
 * whole request.
 */
package com.calralor.javax.emulator.dto.testcasescenario.request;

import com.calralor.javax.emulator.dto.PercentageItem;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Запрос на изменение процентов срабатывания сценариев
 */
@Schema(description = "Запрос на изменение процентов срабатывания сценариев")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateTestCaseScenarioPercentageRequestDto {

    @Valid
    @NotEmpty
    private List<PercentageItem> items;
}
