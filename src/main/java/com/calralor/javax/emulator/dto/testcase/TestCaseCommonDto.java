/*
 * Pairs one test case with its scenarios, where T fixes the TestCaseResponseDto subtype used for
 * scenario responses.
 */
package com.calralor.javax.emulator.dto.testcase;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;

import java.util.ArrayList;
import java.util.List;

import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TestCaseCommonDto<T extends TestCaseResponseDto> {
    
    @NotNull
    private TestCaseDto testCase;

    /**
     * Starts empty with the no-args constructor; the all-args constructor stores whatever list is
     * passed, null included.
     */
    private List<BaseScenarioDto<T>> scenarios = new ArrayList<>();
}
