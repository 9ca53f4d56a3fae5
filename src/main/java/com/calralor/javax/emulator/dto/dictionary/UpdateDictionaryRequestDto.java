package com.calralor.javax.emulator.dto.dictionary;

import com.calralor.javax.emulator.dto.testcase.DictionaryDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Запрос на обновление словаря
 */
@Schema(description = "Запрос на обновление словаря")
public class UpdateDictionaryRequestDto extends DictionaryDto {
}
