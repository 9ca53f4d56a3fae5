/*
 * Carries a broker interaction settings search: a filter plus a pagination block sorted by
 * IdSortDto. Lombok makes the fields private and generates both constructors, getters, and setters
 * that return this so calls can be chained.
 */
package com.calralor.javax.emulator.dto.brokerinfo;

import com.calralor.javax.emulator.dto.filter.FilterBrokerInfo;
import com.calralor.javax.emulator.dto.page.IdSortDto;
import com.calralor.javax.emulator.dto.page.PageableDto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;
import lombok.experimental.FieldDefaults;

@Schema(description = "Запрос на поиск настроек взаимодействия по брокерам по фильтру")
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class FilterBrokerInfoRequestDto {

  @Schema(description = "Поисковый фильтр")
  FilterBrokerInfo filter; // фильтрация
  /**
   * Neither field has a validation constraint, so either may arrive null.
   */
  @Schema(description = "Блок пагинации")
  PageableDto<IdSortDto> pageable; // блок сортировки постранички
}
