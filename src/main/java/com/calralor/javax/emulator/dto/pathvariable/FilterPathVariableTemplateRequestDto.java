/*
 * Request body pairing a PathVariableTemplate search filter with a pagination block; Lombok
 * generates the accessors, and setters return the instance, so a whole request can be built in one
 * chained expression.
 */
package com.calralor.javax.emulator.dto.pathvariable;

import com.calralor.javax.emulator.dto.filter.FilterPathVariableTemplate;
import com.calralor.javax.emulator.dto.page.IdSortDto;
import com.calralor.javax.emulator.dto.page.PageableDto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Запрос на поиск PathVariableTemplate.
 */
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "Запрос на поиск PathVariableTemplate по фильтру")
public class FilterPathVariableTemplateRequestDto {

  @Schema(description = "Поисковый фильтр")
  private FilterPathVariableTemplate filter;

  /**
   * Page settings whose sort type is limited to IdSortDto.
   */
  @Schema(description = "Блок пагинации")
  private PageableDto<IdSortDto> pageable;

}
