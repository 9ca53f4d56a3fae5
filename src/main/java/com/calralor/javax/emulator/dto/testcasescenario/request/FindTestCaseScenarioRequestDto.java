/*
 * Search request for scenarios of one test case. It bundles the test case id, an optional filter
 * and a paging block sorted by id.
 */
package com.calralor.javax.emulator.dto.testcasescenario.request;

import com.calralor.javax.emulator.dto.filter.FilterTestCaseScenario;
import com.calralor.javax.emulator.dto.page.IdSortDto;
import com.calralor.javax.emulator.dto.page.PageableDto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Дто rest запроса на поиск сценария тест-кейса с фильтром.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "Запрос на поиск сценария тест-кейса с фильтром")
public class FindTestCaseScenarioRequestDto {

  /**
   * Required is declared only for the OpenAPI schema. Nothing here validates it, so null is
   * accepted.
   */
  @Schema(description = "Идентификатор тест-кейса", required = true)
  private Long testCaseId;

  @Schema(description = "Поисковый фильтр")
  private FilterTestCaseScenario filter;

  /**
   * Pagination uses an id-based sort, while the response search uses an ordering sort.
   */
  @Schema(description = "Блок пагинации")
  private PageableDto<IdSortDto> pageable;

}
