/*
 * Carries a dictionary search: a FilterDictionary filter plus a pagination block sorted by
 * DictionarySortDto, unlike the IdSortDto used by the other filter requests here. Lombok keeps the
 * fields private and adds both constructors, getters and chainable setters.
 */
package com.calralor.javax.emulator.dto.dictionary;

import com.calralor.javax.emulator.dto.filter.FilterDictionary;
import com.calralor.javax.emulator.dto.page.DictionarySortDto;
import com.calralor.javax.emulator.dto.page.PageableDto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;
import lombok.experimental.FieldDefaults;

@Schema(description = "Запрос на поиск словарей по фильтру")
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class FilterDictionaryRequestDto {

  @Schema(description = "Поисковый фильтр")
  FilterDictionary filter; // фильтрация
  @Schema(description = "Блок пагинации")
  PageableDto<DictionarySortDto> pageable; // блок сортировки постранички
}
