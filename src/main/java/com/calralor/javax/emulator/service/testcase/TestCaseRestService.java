/*
 * Declares the REST test case operations: creating and updating a TestCase from request DTOs,
 * reading one as a TestCaseRestResponseDto, and updating the ordering.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.dto.testcase.rest.request.CreateTestCaseRestRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.UpdateTestCaseOrderingRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.UpdateTestCaseRestRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.TestCaseRestResponseDto;
import com.calralor.javax.emulator.model.TestCase;

public interface TestCaseRestService {
    TestCase addTestCase(CreateTestCaseRestRequestDto dto);
    TestCaseRestResponseDto getById(Long id);

	TestCase updateTestCase(UpdateTestCaseRestRequestDto updateTestCaseRestRequestDto);

	/**
	 * Takes an existing TestCase along with the update DTO, unlike updateTestCase, which takes
	 * only the DTO.
	 */
	TestCase addOrUpdateTestCase(TestCase testCase, UpdateTestCaseRestRequestDto dto);

	void updateTestCaseOrdering(UpdateTestCaseOrderingRequestDto updateTestCaseOrderingRequestDto);
}
