package com.calralor.javax.emulator.util;

import com.calralor.javax.emulator.dto.page.PageableDto;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Общие методы для работы с Pageable
 */
public final class PageUtils {

    /**
     * Формирует Pageable из PageableDto
     *
     * @param pageableDto DTO пагинации и сортировки данных
     * @return Объект Pageable или null, если pageableDto = null
     */
    public static Pageable toPageable(PageableDto pageableDto) {

        if (pageableDto == null) {
            return null;
        }
        if (pageableDto.getSort() == null) {
            return PageRequest.of(pageableDto.getPage(), pageableDto.getSize());
        } else {
            return PageRequest.of(pageableDto.getPage(), pageableDto.getSize(),
                    pageableDto.getSort().isSortDirectionAsc() ? Sort.Direction.ASC : Sort.Direction.DESC,
                    pageableDto.getSort().getSortPropertyName());
        }
    }

    /**
     * Приватный конструктор для предотвращения создания экземпляров класса.
     */
    private PageUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
