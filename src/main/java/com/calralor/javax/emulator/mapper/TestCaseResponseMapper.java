/*
 * Converts emulated test-case responses between entities and DTOs in both directions. The two
 * `fromDto` overloads build `TestCaseResponse` entities from incoming DTOs. The remaining methods
 * turn entities back into REST DTOs, using `headersMapper` to decode stored headers and copying
 * the linked file's id when one exists. `toRestResponseDto` assembles one test case with all its
 * scenarios and their responses by combining the private helpers `getTestCaseDto` and
 * `getTestCaseResponseRestDtos`. The class keeps no state besides the injected `HeadersMapper`, so
 * calls can come in any order.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.dto.TestCaseRestRequestResponseDto;
import com.calralor.javax.emulator.dto.testcase.ScenarioDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.TestCaseFullResponseDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.TestCaseRestResponseDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.model.TestCaseResponse;
import com.calralor.javax.emulator.model.TestCaseScenario;
import com.calralor.javax.emulator.util.JsonUtil;

import java.util.List;

import org.mapstruct.Mapper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Mapper for converting between {@link TestCaseResponse} entities and their corresponding DTOs.
 *
 */
@Mapper(componentModel = "spring", uses = HeadersMapper.class)
public abstract class TestCaseResponseMapper {

    /**
     * Decodes an entity's stored headers into the header map of each outgoing DTO. The three
     * entity-to-DTO paths all call `getHeaders` on it.
     */
    @Autowired
    private HeadersMapper headersMapper;

    /**
     * Converts a {@link TestCaseResponseDto} to a {@link TestCaseResponse} entity,
     * associating it with the provided {@link com.calralor.javax.emulator.model.TestCaseScenario}.
     *
     * @param testCaseScenario the associated scenario entity
     * @param dto the DTO to convert
     * @return the resulting {@link TestCaseResponse} entity
     */

    public TestCaseResponse fromDto(TestCaseScenario testCaseScenario, TestCaseResponseDto dto) {
        // Arguments are positional, so their order must match the `TestCaseResponse` constructor
        // exactly. Unlike the one-argument overload, this one links the scenario and passes
        // `dto.getHeaders()` through without `JsonUtil` serialization.
        return new TestCaseResponse(testCaseScenario,
                dto.getResponse(),
                dto.getResponseName(),
                dto.getFormat(),
                dto.getDescription(),
                dto.getHeaders(),
                dto.getHttpResponseCode(),
                dto.getOrdering(),
                dto.getDelay(),
                dto.getMapping()
            );
    }

    /**
     * Converts a {@link TestCaseResponseDto} to a {@link TestCaseResponse} entity.
     *
     * @param dto the DTO to convert
     * @return the resulting {@link TestCaseResponse} entity
     */

    public TestCaseResponse fromDto(TestCaseResponseDto dto) {
        // No scenario is linked here, so the caller must attach one before the entity is tied to a
        // scenario. Headers are stored in the form produced by `JsonUtil.toJson`, which
        // `headersMapper.getHeaders` later reads back.
        TestCaseResponse testCaseResponse = new TestCaseResponse()
                .setResponse(dto.getResponse())
                .setHeaders(JsonUtil.toJson(dto.getHeaders()))
                .setOrdering(dto.getOrdering())
                .setDelay(dto.getDelay())
                .setResponseName(dto.getResponseName())
                .setFormat(dto.getFormat())
                .setDescription(dto.getDescription())
                .setHttpResponseCode(dto.getHttpResponseCode())
                .setMapping(dto.getMapping());
        // Only the REST subtype carries an id. A plain `TestCaseResponseDto` leaves the entity's
        // id at its default.
        if (dto instanceof TestCaseResponseRestDto testCaseResponseRestDto) {
            testCaseResponse.setId(testCaseResponseRestDto.getId());
        }
        return testCaseResponse;
    }

    /**
     * Converts a list of {@link TestCaseResponse} entities to corresponding
     * {@link TestCaseResponseRestDto} DTOs.
     *
     * @param testCaseResponses the list of response entities
     * @return a list of response DTOs
     */

    public List<TestCaseResponseRestDto> toResponseDto(List<TestCaseResponse> testCaseResponses) {
        // Output order follows input order, and the result comes from `Stream.toList`, so it is
        // unmodifiable. A null list throws `NullPointerException` at `stream()`.
        return testCaseResponses.stream().map(testCaseResponse -> {
            // Here the id goes in through the constructor. getTestCaseResponseRestDtos sets
            // it with setId instead.
            TestCaseResponseRestDto testCaseResponseRestDto = new TestCaseResponseRestDto(testCaseResponse.getId());
            testCaseResponseRestDto.setResponseName(testCaseResponse.getResponseName());
            testCaseResponseRestDto.setResponse(testCaseResponse.getResponse());
            testCaseResponseRestDto.setFormat(testCaseResponse.getFormat());
            // Stored headers are decoded back into a map, the reverse of the `JsonUtil.toJson`
            // step in `fromDto`.
            testCaseResponseRestDto.setHeaders(headersMapper.getHeaders(testCaseResponse.getHeaders()));
            testCaseResponseRestDto.setDescription(testCaseResponse.getDescription());
            testCaseResponseRestDto.setHttpResponseCode(testCaseResponse.getHttpResponseCode());
            testCaseResponseRestDto.setOrdering(testCaseResponse.getOrdering());
            testCaseResponseRestDto.setDelay(testCaseResponse.getDelay());
            testCaseResponseRestDto.setMapping(testCaseResponse.getMapping());
            // A response may have no file attached. In that case `fileId` is simply not set.
            if (testCaseResponse.getFile() != null) {
                testCaseResponseRestDto.setFileId(testCaseResponse.getFile().getId());
            }
            return testCaseResponseRestDto;
        }).toList();
    }

    /**
     * Maps a single entity into the request-response DTO with the same fields and file rule as
     * `toResponseDto`. The id is set explicitly here.
     */
    public TestCaseRestRequestResponseDto toTestCaseRestRequestResponseDto(TestCaseResponse testCaseResponse) {
        TestCaseRestRequestResponseDto testCaseRestRequestResponseDto = new TestCaseRestRequestResponseDto();
        testCaseRestRequestResponseDto.setId(testCaseResponse.getId());
        testCaseRestRequestResponseDto.setResponse(testCaseResponse.getResponse());
        testCaseRestRequestResponseDto.setDelay(testCaseResponse.getDelay());
        testCaseRestRequestResponseDto.setOrdering(testCaseResponse.getOrdering());
        testCaseRestRequestResponseDto.setHttpResponseCode(testCaseResponse.getHttpResponseCode());
        testCaseRestRequestResponseDto.setHeaders(headersMapper.getHeaders(testCaseResponse.getHeaders()));
        testCaseRestRequestResponseDto.setResponseName(testCaseResponse.getResponseName());
        testCaseRestRequestResponseDto.setFormat(testCaseResponse.getFormat());
        testCaseRestRequestResponseDto.setDescription(testCaseResponse.getDescription());
        testCaseRestRequestResponseDto.setMapping(testCaseResponse.getMapping());
        if (testCaseResponse.getFile() != null) {
            testCaseRestRequestResponseDto.setFileId(testCaseResponse.getFile().getId());
        }
        return testCaseRestRequestResponseDto;
    }

    /**
     * Builds one test case with all its scenarios. For example, scenarios A and B of test case T
     * produce `testCase` T with scenarios [A, B], in input order. The list must be non-empty:
     * `get(0)` throws `IndexOutOfBoundsException` on an empty list. Only the first scenario's test
     * case is read, so all scenarios are expected to belong to the same one.
     */
    public TestCaseRestResponseDto toRestResponseDto(List<TestCaseScenario> testCaseScenarios) {
        TestCaseRestResponseDto testCaseRestResponseDto = new TestCaseRestResponseDto();
        TestCase testCase = testCaseScenarios.get(0).getTestCase();
        TestCaseFullResponseDto testCaseFullResponseDto = getTestCaseDto(testCase);
        testCaseRestResponseDto.setTestCase(testCaseFullResponseDto);
        testCaseScenarios.forEach(testCaseScenario -> {
            // Responses go through the private helper rather than `toResponseDto`. Both produce
            // the same fields.
            List<TestCaseResponseRestDto> testCaseResponseDtos = getTestCaseResponseRestDtos(testCaseScenario.getResponses());
            ScenarioDto<TestCaseResponseRestDto> scenarioDto = new ScenarioDto<>();
            scenarioDto.setResponses(testCaseResponseDtos);
            scenarioDto.setActive(testCaseScenario.getActive());
            scenarioDto.setName(testCaseScenario.getName());
            scenarioDto.setPercentage(testCaseScenario.getPercentage());
            scenarioDto.setId(testCaseScenario.getId());
            // Each scenario is appended to the list returned by `getScenarios()`, so that list
            // must already exist and be mutable.
            testCaseRestResponseDto.getScenarios().add(scenarioDto);
        });
        return testCaseRestResponseDto;
    }

    /**
     * Copies only the test case's own fields. Scenarios are attached separately by
     * `toRestResponseDto`.
     */
    private TestCaseFullResponseDto getTestCaseDto(TestCase testCase) {
        TestCaseFullResponseDto testCaseFullResponseDto = new TestCaseFullResponseDto();
        testCaseFullResponseDto.setId(testCase.getId());
        testCaseFullResponseDto.setService(testCase.getService());
        testCaseFullResponseDto.setEndpoint(testCase.getEndpoint());
        testCaseFullResponseDto.setOrdering(testCase.getOrdering());
        testCaseFullResponseDto.setValue(testCase.getValue());
        testCaseFullResponseDto.setTestCaseName(testCase.getTestCaseName());
        testCaseFullResponseDto.setType(testCase.getType());
        testCaseFullResponseDto.setResponseType(testCase.getResponseType());
        testCaseFullResponseDto.setHttpMethodType(testCase.getHttpMethodType());
        return testCaseFullResponseDto;
    }

    /**
     * Field-for-field the same mapping as `toResponseDto` and `toTestCaseRestRequestResponseDto`.
     * A field added to one of these three usually has to be added to all of them.
     */
    private List<TestCaseResponseRestDto> getTestCaseResponseRestDtos(List<TestCaseResponse> testCaseResponses) {
        return testCaseResponses.stream().map(testCaseResponse -> {
            TestCaseResponseRestDto testCaseResponseDto = new TestCaseResponseRestDto();
            testCaseResponseDto.setId(testCaseResponse.getId());
            testCaseResponseDto.setResponse(testCaseResponse.getResponse());
            testCaseResponseDto.setDelay(testCaseResponse.getDelay());
            testCaseResponseDto.setOrdering(testCaseResponse.getOrdering());
            testCaseResponseDto.setHttpResponseCode(testCaseResponse.getHttpResponseCode());
            testCaseResponseDto.setHeaders(headersMapper.getHeaders(testCaseResponse.getHeaders()));
            testCaseResponseDto.setResponseName(testCaseResponse.getResponseName());
            testCaseResponseDto.setFormat(testCaseResponse.getFormat());
            testCaseResponseDto.setDescription(testCaseResponse.getDescription());
            testCaseResponseDto.setMapping(testCaseResponse.getMapping());
            if (testCaseResponse.getFile() != null) {
                testCaseResponseDto.setFileId(testCaseResponse.getFile().getId());
            }
            return testCaseResponseDto;
        }).toList();
    }
}
