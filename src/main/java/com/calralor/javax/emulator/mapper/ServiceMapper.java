/*
 * Declares the MapStruct conversions between ServiceDto and the ServiceTable entity, singly and
 * from entity lists to DTO lists.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.ServiceDto;
import com.calralor.javax.emulator.model.ServiceTable;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface ServiceMapper {
    ServiceTable fromDto(ServiceDto serviceDto);

    ServiceDto toDto(ServiceTable serviceTable);

    List<ServiceDto> toDto(List<ServiceTable> serviceTables);
}
