/*
 * Adds an id to BaseScenarioDto. Equality and hash code include the inherited name, flags and
 * responses as well as the id.
 */
package com.calralor.javax.emulator.dto.testcase;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Сценарий тест-кейса с идентификатором
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class ScenarioDto<T extends TestCaseResponseDto> extends BaseScenarioDto<T> {

    private Long id;
}
