package com.calralor.javax.emulator.dto.testcasescenario.request;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.dto.testcase.ScenarioDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Запрос на обновление сценария тест-кейса
 */
@Schema(description = "Запрос на обновление сценария тест-кейса")
public class UpdateTestCaseScenarioRequestDto<T extends TestCaseResponseDto> extends ScenarioDto<T> {
}
