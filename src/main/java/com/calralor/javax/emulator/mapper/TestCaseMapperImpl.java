/*
 * Copies fields between the TestCase model and TestCaseDto and builds a CreateTestCaseResponseDto
 * from a TestCase. Each method returns null for null input and creates a new target object. Only
 * toCreateTestCaseResponseDto uses the injected TestCaseScenarioMapper, for the scenario list;
 * fromDto and toDto leave scenarios alone, and toDto also leaves settingId and maskId unset.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.TestCaseDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.CreateTestCaseResponseDto;
import com.calralor.javax.emulator.model.TestCase;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TestCaseMapperImpl implements TestCaseMapper {

    /**
     * Injected by Spring; it must be present before toCreateTestCaseResponseDto is called, since
     * that method dereferences it.
     */
    @Autowired
    private TestCaseScenarioMapper testCaseScenarioMapper;

    @Override
    public TestCase fromDto(TestCaseDto testCaseDto) {
        if ( testCaseDto == null ) {
            return null;
        }

        // Scenarios, settingId and maskId are not read from the DTO, so the new model holds only
        // the fields set below.
        TestCase testCase = new TestCase();

        testCase.setId( testCaseDto.getId() );
        testCase.setService( testCaseDto.getService() );
        testCase.setEndpoint( testCaseDto.getEndpoint() );
        testCase.setOrdering( testCaseDto.getOrdering() );
        testCase.setValue( testCaseDto.getValue() );
        testCase.setTestCaseName( testCaseDto.getTestCaseName() );
        testCase.setType( testCaseDto.getType() );
        testCase.setResponseType( testCaseDto.getResponseType() );
        testCase.setHttpMethodType( testCaseDto.getHttpMethodType() );
        // The fallback reads from the TestCase created a few lines up, so a null source or
        // createdAt in the DTO leaves whatever default a new TestCase holds, for example null if
        // the field has no initializer.
        testCase.setSource( testCaseDto.getSource() != null ? testCaseDto.getSource() : testCase.getSource() );
        testCase.setCreatedAt( testCaseDto.getCreatedAt() != null ? testCaseDto.getCreatedAt() : testCase.getCreatedAt() );

        return testCase;
    }

    @Override
    public TestCaseDto toDto(TestCase testCase) {
        if ( testCase == null ) {
            return null;
        }

        TestCaseDto testCaseDto = new TestCaseDto();

        testCaseDto.setOrdering( testCase.getOrdering() );
        testCaseDto.setValue( testCase.getValue() );
        testCaseDto.setService( testCase.getService() );
        testCaseDto.setEndpoint( testCase.getEndpoint() );
        testCaseDto.setTestCaseName( testCase.getTestCaseName() );
        testCaseDto.setType( testCase.getType() );
        testCaseDto.setResponseType( testCase.getResponseType() );
        testCaseDto.setHttpMethodType( testCase.getHttpMethodType() );
        testCaseDto.setSource( testCase.getSource() );
        testCaseDto.setCreatedAt( testCase.getCreatedAt() );
        testCaseDto.setId( testCase.getId() );

        return testCaseDto;
    }

    @Override
    public List<TestCaseDto> toDto(List<TestCase> testCase) {
        if ( testCase == null ) {
            return null;
        }

        // The list is presized, and null entries in the input become null entries in the result.
        List<TestCaseDto> list = new ArrayList<TestCaseDto>( testCase.size() );
        for ( TestCase testCase1 : testCase ) {
            list.add( toDto( testCase1 ) );
        }

        return list;
    }

    @Override
    public CreateTestCaseResponseDto toCreateTestCaseResponseDto(TestCase testCase) {
        if ( testCase == null ) {
            return null;
        }

        CreateTestCaseResponseDto createTestCaseResponseDto = new CreateTestCaseResponseDto();

        createTestCaseResponseDto.setId( testCase.getId() );
        createTestCaseResponseDto.setOrdering( testCase.getOrdering() );
        createTestCaseResponseDto.setValue( testCase.getValue() );
        createTestCaseResponseDto.setService( testCase.getService() );
        createTestCaseResponseDto.setEndpoint( testCase.getEndpoint() );
        createTestCaseResponseDto.setTestCaseName( testCase.getTestCaseName() );
        createTestCaseResponseDto.setType( testCase.getType() );
        // Scenario conversion is delegated to TestCaseScenarioMapper, and source and createdAt are
        // not copied into this response.
        createTestCaseResponseDto.setTestCaseScenarios(testCaseScenarioMapper.toDto(testCase.getTestCaseScenarios()));
        createTestCaseResponseDto.setResponseType( testCase.getResponseType() );
        createTestCaseResponseDto.setHttpMethodType( testCase.getHttpMethodType() );

        return createTestCaseResponseDto;
    }
}
