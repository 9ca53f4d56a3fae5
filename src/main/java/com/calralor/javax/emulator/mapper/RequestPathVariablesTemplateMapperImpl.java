/*
 * Converts path variable templates between RequestPathVariableTemplateDto and
 * RequestPathVariableTemplate in both directions, carrying all four fields: id, uriTemplate,
 * pathVariablesTemplate and readableTemplate. Unlike PathVariableTemplateMapperImpl, which keeps
 * only id and readableTemplate, this class drops none of them.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.RequestPathVariableTemplateDto;
import com.calralor.javax.emulator.model.RequestPathVariableTemplate;

import org.springframework.stereotype.Component;

@Component
public class RequestPathVariablesTemplateMapperImpl implements RequestPathVariablesTemplateMapper {

    @Override
    public RequestPathVariableTemplate toEntity(RequestPathVariableTemplateDto templateDto) {
        // Null input returns null rather than an empty entity, and toDto does the same.
        if ( templateDto == null ) {
            return null;
        }

        RequestPathVariableTemplate requestPathVariableTemplate = new RequestPathVariableTemplate();

        // The id is copied too, so a DTO with an existing id maps to an entity with that same id.
        requestPathVariableTemplate.setId( templateDto.getId() );
        requestPathVariableTemplate.setUriTemplate( templateDto.getUriTemplate() );
        requestPathVariableTemplate.setPathVariablesTemplate( templateDto.getPathVariablesTemplate() );
        requestPathVariableTemplate.setReadableTemplate( templateDto.getReadableTemplate() );

        return requestPathVariableTemplate;
    }

    @Override
    public RequestPathVariableTemplateDto toDto(RequestPathVariableTemplate template) {
        if ( template == null ) {
            return null;
        }

        // The DTO is assembled through its builder rather than setters, with the same four fields
        // that toEntity copies.
        RequestPathVariableTemplateDto.RequestPathVariableTemplateDtoBuilder requestPathVariableTemplateDto = RequestPathVariableTemplateDto.builder();

        requestPathVariableTemplateDto.id( template.getId() );
        requestPathVariableTemplateDto.uriTemplate( template.getUriTemplate() );
        requestPathVariableTemplateDto.pathVariablesTemplate( template.getPathVariablesTemplate() );
        requestPathVariableTemplateDto.readableTemplate( template.getReadableTemplate() );

        return requestPathVariableTemplateDto.build();
    }
}
