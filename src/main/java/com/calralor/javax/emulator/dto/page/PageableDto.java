/*
 * Pagination request with a zero-based page number, a page size and optional sort settings typed
 * to a SortDto subclass. Each use can pick which sort schema it exposes.
 */
package com.calralor.javax.emulator.dto.page;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Настройки пагинации
 *
 */
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "Настройки пагинации")
public class PageableDto<T extends SortDto> {

    @Schema(description = " Номер страницы (начиная с 0)", required = true)
    private int page;

    /**
     * The value 10 applies only through the no-args constructor, while the all-args constructor
     * uses the size it is given.
     */
    @Schema(description = "Размер страницы", required = true, defaultValue = "10")
    private int size = 10;

    @Schema(description = "Настройки сортировки")
    private T sort;

}
