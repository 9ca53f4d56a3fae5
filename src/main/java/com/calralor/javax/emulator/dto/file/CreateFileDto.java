package com.calralor.javax.emulator.dto.file;

import com.calralor.javax.emulator.dto.testcase.FileTableDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Запрос на создание файла
 */
@Schema(description = "Запрос на создание файла")
public class CreateFileDto extends FileTableDto {
}
