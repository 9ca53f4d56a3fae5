package com.calralor.javax.emulator.dto.brokerinfo;

import com.calralor.javax.emulator.dto.testcase.TestCaseBrokerInfoDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Запрос на обновление информации о брокере
 */
@Schema(description = "Запрос на обновление информации о брокере")
public class UpdateTestCaseBrokerInfoRequestDto extends TestCaseBrokerInfoDto {
}
