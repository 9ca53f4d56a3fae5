/*
 * Optional criteria for filtering broker settings by type, name and incoming queue; any field may
 * be null.
 */
package com.calralor.javax.emulator.dto.filter;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Фильтр настроек брокера
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FilterBrokerSettings {

    private String type;

    private String name;

    private String incomingQueue;
}
