/*
 * Registers `TestCaseResponseMapper` as a Spring bean, inheriting its conversions unchanged.
 */
package com.calralor.javax.emulator.mapper;

import org.springframework.stereotype.Component;

@Component
public class TestCaseResponseMapperImpl extends TestCaseResponseMapper {
}
