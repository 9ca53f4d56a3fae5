package com.calralor.javax.emulator.dto.testcasescenario.response;

import com.calralor.javax.emulator.model.TestCaseScenario;
import com.calralor.javax.emulator.dto.page.PageDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Страница сценариев тест-кейса
 */
@Schema(description = "Страница сценариев тест-кейса")
public class FindTestCaseScenarioResponseDto extends PageDto<TestCaseScenario> {
}
