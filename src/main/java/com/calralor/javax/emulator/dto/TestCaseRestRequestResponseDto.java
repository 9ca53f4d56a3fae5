package com.calralor.javax.emulator.dto;

import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;

/**
 * Ответ на rest тест-кейс с идентификатором
 */
public class TestCaseRestRequestResponseDto extends TestCaseResponseRestDto {
}
