/*
 * Single optional service-name criterion for filtering services, with no constraints.
 */
package com.calralor.javax.emulator.dto.filter;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Фильтр сервисов
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FilterService {

    private String service;
}
