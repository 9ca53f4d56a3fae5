package com.calralor.javax.emulator.dto.dictionary;

import com.calralor.javax.emulator.model.DictionaryWithRecordTotal;
import com.calralor.javax.emulator.dto.page.PageDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Страница словарей
 */
@Schema(description = "Страница словарей")
public class FilterDictionaryResponseDto extends PageDto<DictionaryWithRecordTotal> {
}
