package com.calralor.javax.emulator.dto.dictionary;

import com.calralor.javax.emulator.dto.testcase.DictionaryDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Запрос на создание словаря
 */
@Schema(description = "Запрос на создание словаря")
public class CreateDictionaryRequestDto extends DictionaryDto {
}
