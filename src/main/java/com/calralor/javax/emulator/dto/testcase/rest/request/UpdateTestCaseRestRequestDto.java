/*
 * Request body for updating a test case. It carries the full TestCaseDto and scenarios whose
 * responses are typed as TestCaseResponseRestDto.
 */
package com.calralor.javax.emulator.dto.testcase.rest.request;

import com.calralor.javax.emulator.dto.testcase.ScenarioDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;

import java.util.ArrayList;
import java.util.List;

import jakarta.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateTestCaseRestRequestDto{

    @Valid
    private TestCaseDto testCase = new TestCaseDto();

    @Valid
    private List<ScenarioDto<TestCaseResponseRestDto>> scenarios = new ArrayList<>();
}
