package com.calralor.javax.emulator.dto.pathvariable;

import com.calralor.javax.emulator.model.RequestPathVariableTemplate;
import com.calralor.javax.emulator.dto.page.PageDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Страница шаблонов URL
 */
@Schema(description = "Страница шаблонов URL")
public class FilterPathVariableTemplateResponseDto extends PageDto<RequestPathVariableTemplate> {
}
