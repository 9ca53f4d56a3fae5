/*
 * Request body for creating a scenario under a test case. The scenario carries test case responses
 * as its payload, and validation cascades into it.
 */
package com.calralor.javax.emulator.dto.testcasescenario.request;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.dto.testcase.BaseScenarioDto;
import com.calralor.javax.emulator.service.ValidatorService;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Дто rest запроса на создание сценария для тест-кейса.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "Запрос на создание сценария для тест-кейса")
public class CreateTestCaseScenarioRequestDto {

  /**
   * Must be non-null only in the create group. Other validation groups accept a missing id.
   */
  @NotNull(groups = ValidatorService.OnCreate.class)
  private Long testCaseId;

  /**
   * Nested constraints run only when a scenario is present. A null scenario passes validation.
   */
  @Valid
  private BaseScenarioDto<TestCaseResponseDto> scenario;

}
