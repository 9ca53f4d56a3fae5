/*
 * Copies the id and service fields between ServiceDto and ServiceTable, and converts entity lists
 * to DTO lists by mapping each element in order.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.ServiceDto;
import com.calralor.javax.emulator.model.ServiceTable;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ServiceMapperImpl implements ServiceMapper {

    @Override
    public ServiceTable fromDto(ServiceDto serviceDto) {
        // Every method here returns null for null input, so callers get no empty placeholder
        // object.
        if ( serviceDto == null ) {
            return null;
        }

        ServiceTable serviceTable = new ServiceTable();

        serviceTable.setId( serviceDto.getId() );
        serviceTable.setService( serviceDto.getService() );

        return serviceTable;
    }

    @Override
    public ServiceDto toDto(ServiceTable serviceTable) {
        if ( serviceTable == null ) {
            return null;
        }

        ServiceDto serviceDto = new ServiceDto();

        serviceDto.setId( serviceTable.getId() );
        serviceDto.setService( serviceTable.getService() );

        return serviceDto;
    }

    @Override
    public List<ServiceDto> toDto(List<ServiceTable> serviceTables) {
        if ( serviceTables == null ) {
            return null;
        }

        // Presized to the input. An empty list gives an empty list, and a null entity gives a null
        // DTO entry.
        List<ServiceDto> list = new ArrayList<ServiceDto>( serviceTables.size() );
        for ( ServiceTable serviceTable : serviceTables ) {
            list.add( toDto( serviceTable ) );
        }

        return list;
    }
}
