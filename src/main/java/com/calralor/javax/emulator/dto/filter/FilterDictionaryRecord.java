/*
 * Single optional value criterion for filtering dictionary records; it carries no constraints.
 */
package com.calralor.javax.emulator.dto.filter;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Фильтр записей словаря
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FilterDictionaryRecord {

    private String value;
}
