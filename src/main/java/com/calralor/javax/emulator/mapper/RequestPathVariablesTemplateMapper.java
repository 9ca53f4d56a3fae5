/*
 * Declares the MapStruct conversions between RequestPathVariableTemplateDto and
 * RequestPathVariableTemplate for the full path variable template, with no fields ignored.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.RequestPathVariableTemplateDto;
import com.calralor.javax.emulator.model.RequestPathVariableTemplate;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface RequestPathVariablesTemplateMapper {
    RequestPathVariableTemplate toEntity(RequestPathVariableTemplateDto templateDto);

    RequestPathVariableTemplateDto toDto(RequestPathVariableTemplate template);
}
