/*
 * Declares the test case response operations: saving one or many TestCaseResponse entities,
 * deleting by a List or a Set of ids, lookup by id as an entity or a DTO, listing by scenario id,
 * filtered search, create and two update forms.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.dto.TestCaseRestRequestResponseDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.request.CreateTestCaseResponseRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.request.FindTestCaseResponseRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.request.UpdateTestCaseResponseOrderingRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.request.UpdateTestCaseResponseRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.response.FindTestCaseResponseResponseDto;
import com.calralor.javax.emulator.model.TestCaseResponse;

import java.util.List;
import java.util.Set;

public interface TestCaseResponseService {
    TestCaseResponse save(TestCaseResponse testCaseResponse);

    void saveAll(List<TestCaseResponse> responses);
    /**
     * Takes a List of ids and returns nothing, while deleteTestCaseResponse takes a Set and
     * returns a boolean.
     */
    void deleteAll(List<Long> responseIds);

    /**
     * Returns a TestCaseRestRequestResponseDto, while findById returns the entity.
     */
    TestCaseRestRequestResponseDto getById(Long id);
    List<TestCaseResponseRestDto> getAllByTestCaseScenarioId(Long testCaseScenarioId);

	FindTestCaseResponseResponseDto find(FindTestCaseResponseRequestDto findTestCaseResponseRequestDto);

	Long create(CreateTestCaseResponseRequestDto createTestCaseResponseRequestDto);

	Long update(UpdateTestCaseResponseRequestDto updateTestCaseResponseRequestDto);

	boolean deleteTestCaseResponse(Set<Long> ids);

	TestCaseResponse findById(Long id);

	/**
	 * This update overload is chosen by the ordering request type and returns nothing, while the
	 * other update returns a Long.
	 */
	void update(UpdateTestCaseResponseOrderingRequestDto updateTestCaseResponseOrderingRequestDto);
}
