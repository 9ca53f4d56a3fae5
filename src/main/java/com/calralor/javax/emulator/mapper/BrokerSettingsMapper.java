/*
 * Declares the MapStruct conversions between broker settings DTOs and BrokerSettings entities;
 * componentModel spring makes the implementation an injectable Spring bean.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.brokersettings.BrokerSettingsDto;
import com.calralor.javax.emulator.model.BrokerSettings;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface BrokerSettingsMapper {
    BrokerSettings fromDto(BrokerSettingsDto brokerSettingsDto);
    BrokerSettingsDto toDto(BrokerSettings brokerSettings);
    List<BrokerSettingsDto> toDto(List<BrokerSettings> brokerSettings);
}
