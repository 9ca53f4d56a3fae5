package com.calralor.javax.emulator.dto.testcaseresponse.response;

import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.dto.page.PageDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Страница ответов на тест-кейс
 */
@Schema(description = "Страница ответов на тест-кейс")
public class FindTestCaseResponseResponseDto extends PageDto<TestCaseResponseRestDto> {
}
