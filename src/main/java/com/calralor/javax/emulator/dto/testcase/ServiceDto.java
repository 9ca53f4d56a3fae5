/*
 * Holds a service id and name. Chained accessors make each setter return this, so calls can be
 * chained.
 */
package com.calralor.javax.emulator.dto.testcase;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Сервис
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class ServiceDto {

    private Long id;

    private String service;
}
