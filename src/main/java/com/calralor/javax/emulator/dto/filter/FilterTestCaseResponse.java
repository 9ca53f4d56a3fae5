/*
 * Lombok data holder for one response name string, with an empty and an all-fields constructor.
 */
package com.calralor.javax.emulator.dto.filter;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Фильтр ответа тест-кейса по имени
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FilterTestCaseResponse {
    private String responseName;
}
