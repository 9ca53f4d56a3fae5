/*
 * Declares creating and updating TestCase entities from a TestCaseCommonDto, and each method
 * returns the resulting TestCase.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseCommonDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.model.TestCase;

public interface TestCaseCommonService {
    /**
     * Creation is typed to TestCaseResponseDto, while both update forms take
     * TestCaseResponseRestDto and an existing TestCase.
     */
    TestCase addTestCase(TestCaseCommonDto<TestCaseResponseDto> dto);

    TestCase updateTestCase(TestCase testCase, TestCaseCommonDto<TestCaseResponseRestDto> dto);

    TestCase addOrUpdateTestCase(TestCase testCase, TestCaseCommonDto<TestCaseResponseRestDto> createTestCaseResponseRestDto);
}
