/*
 * Adds an id to TestCaseResponseDto. Lombok's all-args constructor here takes only id and leaves
 * the inherited fields at their defaults.
 */
package com.calralor.javax.emulator.dto.testcaseresponse;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Ответ на rest тест-кейс с идентификатором
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class TestCaseResponseRestDto extends TestCaseResponseDto {

    private Long id;
}
