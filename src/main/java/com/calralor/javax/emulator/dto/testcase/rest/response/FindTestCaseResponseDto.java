package com.calralor.javax.emulator.dto.testcase.rest.response;

import com.calralor.javax.emulator.model.TestCaseWithMaskDto;
import com.calralor.javax.emulator.dto.page.PageDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Страница тест-кейсов
 */
@Schema(description = "Страница тест-кейсов")
public class FindTestCaseResponseDto extends PageDto<TestCaseWithMaskDto> {
}
