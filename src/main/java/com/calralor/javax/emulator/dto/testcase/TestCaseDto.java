/*
 * Adds an id to BaseTestCaseDto; equality and hash code also include the inherited fields.
 */
package com.calralor.javax.emulator.dto.testcase;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Тест-кейс с идентификатором
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class TestCaseDto extends BaseTestCaseDto {

    private Long id;
}
