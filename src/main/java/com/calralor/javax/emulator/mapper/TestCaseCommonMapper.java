/*
 * Declares the conversions from REST create and update requests into TestCaseCommonDto objects
 * over TestCaseResponseDto, plus the per-response conversion that turns a raw response payload
 * into a string. An update request takes two steps: first into a TestCaseCommonDto over
 * TestCaseResponseRestDto, then into one over TestCaseResponseDto.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.dto.TestCaseRestRequestResponseDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseCommonDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.CreateTestCaseRestRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.UpdateTestCaseRestRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.util.JsonUtil;

import java.util.Base64;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Named;

@Mapper(componentModel = "spring", uses = TestCaseResponseMapper.class)
public interface TestCaseCommonMapper {
    TestCaseCommonDto<TestCaseResponseRestDto> toTestCaseCommonDto(UpdateTestCaseRestRequestDto testCaseRestRequestDto);

    TestCaseCommonDto<TestCaseResponseDto> toTestCaseCommonDto(TestCaseCommonDto<TestCaseResponseRestDto> testCaseCommonDto);

    /**
     * A create request carries no id, so testCase.id is left unset on the target.
     */
    @Mapping(target="testCase.id", ignore = true)
    TestCaseCommonDto<TestCaseResponseDto> toTestCaseCommonDto(CreateTestCaseRestRequestDto testCaseRestRequestDto);

    List<TestCaseResponseDto> getResponse(List<TestCaseRestRequestResponseDto> testCaseRestRequestResponseDtos);
    @Mapping(target = "response", source = "response", qualifiedByName = "getEnrichedResponse")
    TestCaseResponseDto getResponse(TestCaseRestRequestResponseDto testCaseRestRequestResponseDto);

    /**
     * A String payload is read as Base64 and decoded with the platform default charset, which
     * throws IllegalArgumentException on invalid Base64; any other object is serialized with
     * JsonUtil.toJson.
     */
    @Named("getEnrichedResponse")
    default String getEnrichedResponse(Object response) {
        if (response instanceof String string) {
            return new String(Base64.getDecoder().decode(string));
        }
        return JsonUtil.toJson(response);
    }
}
