/*
 * Declares the MapStruct conversions between PathVariableTemplateDto and
 * RequestPathVariableTemplate, singly and as lists toward the DTO.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.PathVariableTemplateDto;
import com.calralor.javax.emulator.model.RequestPathVariableTemplate;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface PathVariableTemplateMapper {

    /**
     * Only the id and the readable form come from this DTO; uriTemplate and pathVariablesTemplate
     * are left unset on the new entity.
     */
    @Mappings({
            @Mapping(target = "uriTemplate", ignore = true),
            @Mapping(target = "pathVariablesTemplate", ignore = true)
    })
    RequestPathVariableTemplate fromDto(PathVariableTemplateDto pathVariableTemplate);

    List<PathVariableTemplateDto> toDto(List<RequestPathVariableTemplate> pathVariableTemplate);

    PathVariableTemplateDto toDto(RequestPathVariableTemplate pathVariableTemplate);
}
