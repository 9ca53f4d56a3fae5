package com.calralor.javax.emulator.dto.pathvariable;

import com.calralor.javax.emulator.dto.testcase.PathVariableTemplateDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Запрос на обновление шаблона URL
 */
@Schema(description = "Запрос на обновление шаблона URL")
public class UpdatePathVariableTemplateDto extends PathVariableTemplateDto {
}
