package com.calralor.javax.emulator.dto.brokersettings;

import com.calralor.javax.emulator.model.BrokerSettings;
import com.calralor.javax.emulator.dto.page.PageDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Страница настроек брокера
 */
@Schema(description = "Страница настроек брокера")
public class FilterBrokerSettingsResponseDto extends PageDto<BrokerSettings> {
}
