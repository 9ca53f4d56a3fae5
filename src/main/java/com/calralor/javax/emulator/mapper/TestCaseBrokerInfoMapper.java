/*
 * Declares the MapStruct conversions between TestCaseBrokerInfo and TestCaseBrokerInfoDto, singly
 * and from entity lists to DTO lists.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.TestCaseBrokerInfoDto;
import com.calralor.javax.emulator.model.TestCaseBrokerInfo;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring")
public interface TestCaseBrokerInfoMapper {

    List<TestCaseBrokerInfoDto> toDto(List<TestCaseBrokerInfo> testCaseBrokerInfoList);

    TestCaseBrokerInfoDto toDto(TestCaseBrokerInfo testCaseBrokerInfo);

    /**
     * The id is not taken from the DTO, so a converted entity starts without one.
     */
    @Mapping(target = "id", ignore = true)
    TestCaseBrokerInfo fromDto(TestCaseBrokerInfoDto testCaseBrokerInfoDto);
}
