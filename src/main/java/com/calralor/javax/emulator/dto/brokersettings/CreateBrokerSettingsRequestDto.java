package com.calralor.javax.emulator.dto.brokersettings;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Запрос на создание настроек брокера
 */
@Schema(description = "Запрос на создание настроек брокера")
public class CreateBrokerSettingsRequestDto extends BrokerSettingsDto {
}
