package com.calralor.javax.emulator.dto.testcaseresponse.request;

import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Запрос на обновление ответа на тест-кейс
 */
@Schema(description = "Запрос на обновление ответа на тест-кейс")
public class UpdateTestCaseResponseRequestDto extends TestCaseResponseRestDto {
}
