/*
 * Request body for creating a test case response: it names the target scenario and holds the
 * response itself, and its setters chain by returning the instance.
 */
package com.calralor.javax.emulator.dto.testcaseresponse.request;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.service.ValidatorService;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Дто rest запроса на создание ответа на тест-кейс.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "Запрос на создание ответа на тест-кейс")
public class CreateTestCaseResponseRequestDto {

  /**
   * Required only when validated in the create group. Other groups let a null id through.
   */
  @NotNull(groups = ValidatorService.OnCreate.class)
  private Long scenarioId;

  /**
   * Validation cascades into the response only when it is present. A null response is not rejected
   * here.
   */
  @Valid
  private TestCaseResponseDto response;

}
