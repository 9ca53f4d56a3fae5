/*
 * Declares the test case operations: listing by service and endpoint as DTOs, lookup by id, by ids
 * or by service, save and put from a TestCaseDto, bulk delete, DTO get and filtered search.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.dto.testcase.TestCaseDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.FindTestCaseRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.FindTestCaseResponseDto;
import com.calralor.javax.emulator.model.TestCase;

import java.util.List;

public interface TestCaseService {
    /**
     * Service and endpoint are both Strings, so their order matters.
     */
    List<TestCaseDto> findAll(String service, String endpoint);

    TestCase findById(Long id);
    TestCase findByIdWithScenarios(Long id);
    List<TestCase> findAllById(List<Long> ids);

    TestCase save(TestCaseDto dto);
    /**
     * Takes the same TestCaseDto as save and also returns a TestCase.
     */
    TestCase putTestCase(TestCaseDto dto);

    void deleteTestCase(List<Long> ids);

    TestCaseDto get(Long id);

	FindTestCaseResponseDto find(FindTestCaseRequestDto findTestCaseRequestDto);

	List<TestCase> findAllByService(String service);
	List<TestCase> findAllByServiceAndTypeRest(String service);
	/**
	 * A single lookup keyed on five values, and all five must be passed.
	 */
	TestCase findByServiceAndEndpointAndValueAndTypeAndHttpMethodType(String service, String endpoint, String value, TransportType transportType, HttpMethodType httpMethodType);
}
