/*
 * Copies broker settings field by field between BrokerSettingsDto and BrokerSettings in both
 * directions, and converts whole lists by calling the single-item method once per element. Each
 * conversion builds a fresh target object and returns null for null input. As a Spring component,
 * this class is what gets injected wherever BrokerSettingsMapper is requested.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.brokersettings.BrokerSettingsDto;
import com.calralor.javax.emulator.model.BrokerSettings;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class BrokerSettingsMapperImpl implements BrokerSettingsMapper {

    @Override
    public BrokerSettings fromDto(BrokerSettingsDto brokerSettingsDto) {
        // Null in gives null out rather than an empty entity, so callers must null-check the
        // result.
        if ( brokerSettingsDto == null ) {
            return null;
        }

        BrokerSettings brokerSettings = new BrokerSettings();

        // All eleven fields, id included, are copied one to one, so a DTO carrying an id maps to
        // an entity with that same id.
        brokerSettings.setId( brokerSettingsDto.getId() );
        brokerSettings.setName( brokerSettingsDto.getName() );
        brokerSettings.setType( brokerSettingsDto.getType() );
        brokerSettings.setUsername( brokerSettingsDto.getUsername() );
        brokerSettings.setPassword( brokerSettingsDto.getPassword() );
        brokerSettings.setServer( brokerSettingsDto.getServer() );
        brokerSettings.setIncomingQueue( brokerSettingsDto.getIncomingQueue() );
        brokerSettings.setDescription( brokerSettingsDto.getDescription() );
        brokerSettings.setSecurityProtocol( brokerSettingsDto.getSecurityProtocol() );
        brokerSettings.setSsl( brokerSettingsDto.getSsl() );
        brokerSettings.setIsActive( brokerSettingsDto.getIsActive() );

        return brokerSettings;
    }

    @Override
    public BrokerSettingsDto toDto(BrokerSettings brokerSettings) {
        if ( brokerSettings == null ) {
            return null;
        }

        BrokerSettingsDto brokerSettingsDto = new BrokerSettingsDto();

        // Mirrors fromDto: the same eleven fields, password included, go back onto the DTO
        // unchanged.
        brokerSettingsDto.setId( brokerSettings.getId() );
        brokerSettingsDto.setName( brokerSettings.getName() );
        brokerSettingsDto.setType( brokerSettings.getType() );
        brokerSettingsDto.setUsername( brokerSettings.getUsername() );
        brokerSettingsDto.setPassword( brokerSettings.getPassword() );
        brokerSettingsDto.setServer( brokerSettings.getServer() );
        brokerSettingsDto.setIncomingQueue( brokerSettings.getIncomingQueue() );
        brokerSettingsDto.setDescription( brokerSettings.getDescription() );
        brokerSettingsDto.setSecurityProtocol( brokerSettings.getSecurityProtocol() );
        brokerSettingsDto.setSsl( brokerSettings.getSsl() );
        brokerSettingsDto.setIsActive( brokerSettings.getIsActive() );

        return brokerSettingsDto;
    }

    @Override
    public List<BrokerSettingsDto> toDto(List<BrokerSettings> brokerSettings) {
        if ( brokerSettings == null ) {
            return null;
        }

        // The list is presized to the input size and keeps input order. An empty input gives an
        // empty list, and a null element gives a null entry because toDto returns null for it.
        List<BrokerSettingsDto> list = new ArrayList<BrokerSettingsDto>( brokerSettings.size() );
        for ( BrokerSettings brokerSettings1 : brokerSettings ) {
            list.add( toDto( brokerSettings1 ) );
        }

        return list;
    }
}
