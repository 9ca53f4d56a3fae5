/*
 * Optional criteria for filtering test cases by name, endpoint, value, service and type, all plain
 * unvalidated strings.
 */
package com.calralor.javax.emulator.dto.filter;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Фильтр тест-кейсов
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FilterTestCase {

    private String testCaseName;

    private String endpoint;

    private String value;

    private String service;

    private String type;
}
