/*
 * Converts path variable templates between the lightweight PathVariableTemplateDto, which carries
 * only an id and a readable template, and the RequestPathVariableTemplate entity. Entities become
 * DTOs through the DTO's builder, and lists are converted element by element. Null input returns
 * null at each level.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.PathVariableTemplateDto;
import com.calralor.javax.emulator.model.RequestPathVariableTemplate;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class PathVariableTemplateMapperImpl implements PathVariableTemplateMapper {

    @Override
    public RequestPathVariableTemplate fromDto(PathVariableTemplateDto pathVariableTemplateDto) {
        if ( pathVariableTemplateDto == null ) {
            return null;
        }

        RequestPathVariableTemplate requestPathVariableTemplate = new RequestPathVariableTemplate();

        // The entity's uriTemplate and pathVariablesTemplate are never set here, so an entity
        // built this way holds only its id and readable template.
        requestPathVariableTemplate.setId( pathVariableTemplateDto.getId() );
        requestPathVariableTemplate.setReadableTemplate( pathVariableTemplateDto.getReadableTemplate() );

        return requestPathVariableTemplate;
    }

    @Override
    public List<PathVariableTemplateDto> toDto(List<RequestPathVariableTemplate> pathVariableTemplate) {
        if ( pathVariableTemplate == null ) {
            return null;
        }

        // Keeps input order and size, and a null entity in the list becomes a null DTO.
        List<PathVariableTemplateDto> list = new ArrayList<PathVariableTemplateDto>( pathVariableTemplate.size() );
        for ( RequestPathVariableTemplate requestPathVariableTemplate : pathVariableTemplate ) {
            list.add( toDto( requestPathVariableTemplate ) );
        }

        return list;
    }

    @Override
    public PathVariableTemplateDto toDto(RequestPathVariableTemplate pathVariableTemplate) {
        if ( pathVariableTemplate == null ) {
            return null;
        }

        // Only id and readableTemplate are passed to the builder, so the DTO leaves out the
        // entity's other template fields.
        PathVariableTemplateDto.PathVariableTemplateDtoBuilder pathVariableTemplateDto = PathVariableTemplateDto.builder();

        pathVariableTemplateDto.id( pathVariableTemplate.getId() );
        pathVariableTemplateDto.readableTemplate( pathVariableTemplate.getReadableTemplate() );

        return pathVariableTemplateDto.build();
    }
}
