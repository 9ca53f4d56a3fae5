/*
 * Request to search records within a single dictionary: the dictionary id, a record filter, and a
 * pagination block sorted by IdSortDto. Lombok adds both constructors, getters and chainable
 * setters.
 */
package com.calralor.javax.emulator.dto.dictionaryrecord;

import com.calralor.javax.emulator.dto.filter.FilterDictionaryRecord;
import com.calralor.javax.emulator.dto.page.IdSortDto;
import com.calralor.javax.emulator.dto.page.PageableDto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;
import lombok.experimental.FieldDefaults;

@Schema(description = "Запрос на поиск записей словаря по фильтру")
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class FilterDictionaryRecordRequestDto {

  /**
   * Marked required only in the OpenAPI schema; no validation annotation enforces it, so it can
   * still arrive null.
   */
  @Schema(required = true, description = "Поисковый идентификатор словаря")
  private Long dictionaryId; // идентификатор словаря

  @Schema(description = "Поисковый фильтр")
  private FilterDictionaryRecord filter; // фильтрация

  @Schema(description = "Блок пагинации")
  private PageableDto<IdSortDto> pageable; // блок сортировки постранички

}
