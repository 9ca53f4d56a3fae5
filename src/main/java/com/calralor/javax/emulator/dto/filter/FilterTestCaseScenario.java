/*
 * Single optional name criterion for filtering test-case scenarios, with no constraints.
 */
package com.calralor.javax.emulator.dto.filter;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Фильтр сценариев тест-кейса
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FilterTestCaseScenario {

    private String name;
}
