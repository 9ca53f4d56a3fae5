/*
 * Search request for test case responses within one scenario. It combines a scenario id, an
 * optional filter and a paging block whose sort is ordering-based.
 */
package com.calralor.javax.emulator.dto.testcaseresponse.request;

import com.calralor.javax.emulator.dto.filter.FilterTestCaseResponse;
import com.calralor.javax.emulator.dto.page.OrderingSortDto;
import com.calralor.javax.emulator.dto.page.PageableDto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Дто rest запроса на поиск ответов на тест-кейс с фильтром.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "Запрос на поиск ответов на тест-кейс с фильтром")
public class FindTestCaseResponseRequestDto {

  /**
   * Required appears only in the OpenAPI schema. No bean validation constraint rejects a null id.
   */
  @Schema(description = "Идентификатор сценария", required = true)
  private Long scenarioId;

  /**
   * Optional criteria that narrow the responses found under the scenario.
   */
  @Schema(description = "Поисковый фильтр")
  private FilterTestCaseResponse filter;

  /**
   * Paged with an ordering sort, unlike the scenario search, which sorts by id.
   */
  @Schema(description = "Блок пагинации")
  private PageableDto<OrderingSortDto> pageable;

}
