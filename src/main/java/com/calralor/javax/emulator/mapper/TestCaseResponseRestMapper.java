/*
 * Declares conversion of `TestCaseRestRequestResponseDto` objects into `TestCaseResponseRestDto`,
 * singly or as lists. `TestCaseResponseRestMapperImpl` implements it as a Spring component.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.TestCaseRestRequestResponseDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface TestCaseResponseRestMapper {

    List<TestCaseResponseRestDto> getResponseRest(List<TestCaseRestRequestResponseDto> testCaseResponseDtos);

    TestCaseResponseRestDto getResponseRest(TestCaseRestRequestResponseDto testCaseResponseDto);
}
