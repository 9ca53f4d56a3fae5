/*
 * Search request that combines a service name, a test-case filter and a pagination block. Its
 * Schema descriptions feed the OpenAPI documentation.
 */
package com.calralor.javax.emulator.dto.testcase.rest.request;

import com.calralor.javax.emulator.dto.filter.FilterTestCase;
import com.calralor.javax.emulator.dto.page.OrderingSortDto;
import com.calralor.javax.emulator.dto.page.PageableDto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "Запрос на поиск тест-кейса по фильтру")
public class FindTestCaseRequestDto {

    @Schema(description = "Наименование сервиса")
    private String service;

    @Schema(description = "Поисковый фильтр")
    private FilterTestCase filter;

    /**
     * Page settings whose sort entries are OrderingSortDto.
     */
    @Schema(description = "Блок пагинации")
    private PageableDto<OrderingSortDto> pageable;

}
