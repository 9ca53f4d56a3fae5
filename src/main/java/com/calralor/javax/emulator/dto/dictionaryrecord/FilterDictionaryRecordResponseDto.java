package com.calralor.javax.emulator.dto.dictionaryrecord;

import com.calralor.javax.emulator.model.DictionaryRecord;
import com.calralor.javax.emulator.dto.page.PageDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Страница записей словаря
 */
@Schema(description = "Страница записей словаря")
public class FilterDictionaryRecordResponseDto extends PageDto<DictionaryRecord> {
}
