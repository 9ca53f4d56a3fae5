/*
 * Bundles a base test case with a list of response DTOs; no validation annotations apply to either
 * field.
 */
package com.calralor.javax.emulator.dto.testcase.rest.request;

import com.calralor.javax.emulator.dto.TestCaseRestRequestResponseDto;
import com.calralor.javax.emulator.dto.testcase.BaseTestCaseDto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TestCaseRestRequestDto {

    private BaseTestCaseDto testCase = new BaseTestCaseDto();

    /**
     * Has no initializer, so unlike testCase it stays null until set.
     */
    private List<TestCaseRestRequestResponseDto> responses;
}
