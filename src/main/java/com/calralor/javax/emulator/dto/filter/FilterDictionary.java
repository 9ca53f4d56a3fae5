/*
 * Optional code and name criteria for filtering dictionaries; either may be null.
 */
package com.calralor.javax.emulator.dto.filter;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Фильтр словарей
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FilterDictionary {

    private String code;

    private String name;
}
