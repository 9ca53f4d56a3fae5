/*
 * Request body for searching services, combining a FilterService filter with pagination; both
 * fields can be set through chained setters or through the all-args constructor.
 */
package com.calralor.javax.emulator.dto.servicetable.find;

import com.calralor.javax.emulator.dto.filter.FilterService;
import com.calralor.javax.emulator.dto.page.PageableDto;
import com.calralor.javax.emulator.dto.page.ServiceSortDto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Запрос на поиск ServiceTable.
 */
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "Запрос на поиск сервисов по фильтру")
public class FindServiceTableRequestDto {

  @Schema(description = "Поисковый фильтр")
  private FilterService filter;

  /**
   * Sort options come from ServiceSortDto rather than the id-based sort used for path variable
   * templates.
   */
  @Schema(description = "Блок пагинации")
  private PageableDto<ServiceSortDto> pageable;

}
