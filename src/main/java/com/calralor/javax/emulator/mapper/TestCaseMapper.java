/*
 * Declares conversions between the TestCase model and TestCaseDto, and from TestCase to
 * CreateTestCaseResponseDto, using TestCaseScenarioMapper for scenario lists.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.TestCaseDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.CreateTestCaseResponseDto;
import com.calralor.javax.emulator.model.TestCase;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring", uses = {TestCaseScenarioMapper.class})
public interface TestCaseMapper {

    // Scenarios are not taken from the DTO; source and createdAt come from the DTO only when
    // non-null, otherwise the value the target TestCase already holds is kept.
    @Mappings({
            @Mapping(target = "testCaseScenarios", ignore = true),
            @Mapping(target = "source", expression = "java(testCaseDto.getSource() != null ? testCaseDto.getSource() : testCase.getSource())"),
            @Mapping(target = "createdAt", expression = "java(testCaseDto.getCreatedAt() != null ? testCaseDto.getCreatedAt() : testCase.getCreatedAt())")
    })
    TestCase fromDto(TestCaseDto testCaseDto);

    // settingId and maskId stay unset on the DTO when reading from the model.
    @Mappings({
            @Mapping(target = "settingId", ignore = true),
            @Mapping(target = "maskId", ignore = true)
    })
    TestCaseDto toDto(TestCase testCase);

    List<TestCaseDto> toDto(List<TestCase> testCase);

    CreateTestCaseResponseDto toCreateTestCaseResponseDto(TestCase testCase);
}
