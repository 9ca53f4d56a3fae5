/*
 * Serializable page of results that pairs the items of one page with the total count across all
 * pages. A flag tells whether another page follows, and the chained accessors make setters return
 * this.
 */
package com.calralor.javax.emulator.dto.page;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

/**
 * Страница результатов
 *
 */
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "Страница результатов")
public class PageDto<T> implements Serializable {

    @Schema(description = "Данные страницы результатов", required = true)
    private List<T> items;

    /**
     * The total counts all matches, not just the items on this page.
     */
    @Schema(description = "Общее число", required = true)
    private long totalCount;

    @Schema(description = "Имеется следующая страница", required = true)
    private boolean hasNextPage;


}
