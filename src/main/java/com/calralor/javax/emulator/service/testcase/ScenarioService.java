/*
 * Declares the test case scenario operations: save and lookup of TestCaseScenario entities,
 * listing by test case id, create, three update forms, delete, filtered search and DTO lookup. The
 * updates are told apart by request type. The full update is typed to TestCaseResponseRestDto and
 * returns a Long, and the active and percentage updates return nothing.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.dto.testcase.ScenarioDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.ActiveItem;
import com.calralor.javax.emulator.dto.testcasescenario.request.CreateTestCaseScenarioRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.FindTestCaseScenarioRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.UpdateTestCaseScenarioActiveRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.UpdateTestCaseScenarioPercentageRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.UpdateTestCaseScenarioRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.response.FindTestCaseScenarioResponseDto;
import com.calralor.javax.emulator.model.TestCaseScenario;

import java.util.List;
import java.util.Set;

public interface ScenarioService {
	TestCaseScenario save(TestCaseScenario scenario);

	TestCaseScenario findById(Long id);

	List<TestCaseScenario> findAllByTestCaseId(Long testCaseId);
	/**
	 * Returns a Long, as the full update does.
	 */
	Long create(CreateTestCaseScenarioRequestDto createTestCaseScenarioRequestDto);
	Long update(UpdateTestCaseScenarioRequestDto<TestCaseResponseRestDto> updateTestCaseScenarioRequestDto);
	void update(UpdateTestCaseScenarioActiveRequestDto testCaseScenarioActiveRequestDto);
	void update(UpdateTestCaseScenarioPercentageRequestDto updateTestCaseScenarioPercentageRequestDto);
	/**
	 * Takes a Set, so repeated ids arrive once. The percentDistribution flag goes in, and a
	 * boolean comes back.
	 */
	boolean deleteTestCaseScenario(Set<Long> ids, boolean percentDistribution);
	FindTestCaseScenarioResponseDto find(FindTestCaseScenarioRequestDto request);

	/**
	 * Returns a ScenarioDto typed to TestCaseResponseRestDto, the same type parameter as the full
	 * update request, while findById returns the entity.
	 */
	ScenarioDto<TestCaseResponseRestDto> getById(Long id);

	/**
	 * Takes a List of ActiveItem and returns nothing.
	 */
	void checkOneActiveScenario(List<ActiveItem> activeItems);
}
