package com.calralor.javax.emulator.dto.brokersettings;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Запрос на обновление настроек брокера
 */
@Schema(description = "Запрос на обновление настроек брокера")
public class UpdateBrokerSettingsRequestDto extends BrokerSettingsDto {
}
