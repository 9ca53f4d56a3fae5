/*
 * Request body for creating a test case together with its scenarios. Both fields start non-null
 * when the no-args constructor is used.
 */
package com.calralor.javax.emulator.dto.testcase.rest.request;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.dto.testcase.BaseScenarioDto;
import com.calralor.javax.emulator.dto.testcase.BaseTestCaseDto;

import java.util.ArrayList;
import java.util.List;

import jakarta.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CreateTestCaseRestRequestDto {

    @Valid
    private BaseTestCaseDto testCase = new BaseTestCaseDto();

    @Valid
    private List<BaseScenarioDto<TestCaseResponseDto>> scenarios = new ArrayList<>();
}
