package com.calralor.javax.emulator.dto.pathvariable;

import com.calralor.javax.emulator.dto.testcase.PathVariableTemplateDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Запрос на создание шаблона URL
 */
@Schema(description = "Запрос на создание шаблона URL")
public class CreatePathVariableTemplateRequestDto extends PathVariableTemplateDto {
}
