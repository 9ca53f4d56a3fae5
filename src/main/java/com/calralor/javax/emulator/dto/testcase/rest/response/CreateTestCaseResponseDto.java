/*
 * Returns a created test case with its transport, response and HTTP method types and its
 * scenarios.
 */
package com.calralor.javax.emulator.dto.testcase.rest.response;

import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.constant.ResponseType;
import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.dto.testcase.ScenarioDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Созданный тест-кейс со сценариями
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CreateTestCaseResponseDto {

    private Long id;

    private Long ordering;

    private String value;

    private String service;

    private String endpoint;

    private String testCaseName;

    private TransportType type;

    private ResponseType responseType;

    private HttpMethodType httpMethodType;

    /**
     * Each scenario is a ScenarioDto typed to TestCaseResponseRestDto, so both the scenarios and
     * their responses carry ids.
     */
    private List<ScenarioDto<TestCaseResponseRestDto>> testCaseScenarios;
}
