package com.calralor.javax.emulator.dto.brokerinfo;

import com.calralor.javax.emulator.dto.testcase.TestCaseBrokerInfoDto;
import com.calralor.javax.emulator.dto.page.PageDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Страница информации о брокере
 */
@Schema(description = "Страница информации о брокере")
public class FilterBrokerInfoResponseDto extends PageDto<TestCaseBrokerInfoDto> {
}
