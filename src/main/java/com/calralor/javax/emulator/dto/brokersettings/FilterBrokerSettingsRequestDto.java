/*
 * Carries a broker settings search: a FilterBrokerSettings filter plus a pagination block sorted
 * by IdSortDto. Lombok keeps the fields private and generates both constructors, getters, and
 * setters returning this for chaining.
 */
package com.calralor.javax.emulator.dto.brokersettings;

import com.calralor.javax.emulator.dto.filter.FilterBrokerSettings;
import com.calralor.javax.emulator.dto.page.IdSortDto;
import com.calralor.javax.emulator.dto.page.PageableDto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;
import lombok.experimental.FieldDefaults;

@Schema(description = "Запрос на поиск настроек брокера по фильтру")
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class FilterBrokerSettingsRequestDto {

  /**
   * No validation constraint is declared on either field, so a missing filter or pageable reaches
   * callers as null.
   */
  @Schema(description = "Поисковый фильтр")
  FilterBrokerSettings filter; // фильтрация
  @Schema(description = "Блок пагинации")
  PageableDto<IdSortDto> pageable; // блок сортировки постранички
}
