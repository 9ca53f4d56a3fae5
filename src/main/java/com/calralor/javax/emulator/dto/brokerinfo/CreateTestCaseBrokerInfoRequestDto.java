package com.calralor.javax.emulator.dto.brokerinfo;

import com.calralor.javax.emulator.dto.testcase.TestCaseBrokerInfoDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Запрос на создание информации о брокере
 */
@Schema(description = "Запрос на создание информации о брокере")
public class CreateTestCaseBrokerInfoRequestDto extends TestCaseBrokerInfoDto {
}
