/*
 * Converts broker info between the TestCaseBrokerInfo model and TestCaseBrokerInfoDto in both
 * directions, and maps whole lists by calling the single-item toDto on each element. Every method
 * returns null for null input and builds a new target object field by field, so the source and the
 * result share only the field values.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.TestCaseBrokerInfoDto;
import com.calralor.javax.emulator.model.TestCaseBrokerInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class TestCaseBrokerInfoMapperImpl implements TestCaseBrokerInfoMapper {

    @Override
    public List<TestCaseBrokerInfoDto> toDto(List<TestCaseBrokerInfo> testCaseBrokerInfos) {
        if ( testCaseBrokerInfos == null ) {
            return null;
        }

        // The list is presized to the source size; a null element becomes a null entry, because
        // toDto returns null for it.
        List<TestCaseBrokerInfoDto> list = new ArrayList<TestCaseBrokerInfoDto>( testCaseBrokerInfos.size() );
        for ( TestCaseBrokerInfo testCaseBrokerInfo : testCaseBrokerInfos ) {
            list.add( toDto( testCaseBrokerInfo ) );
        }

        return list;
    }

    @Override
    public TestCaseBrokerInfoDto toDto(TestCaseBrokerInfo testCaseBrokerInfo) {
        if ( testCaseBrokerInfo == null ) {
            return null;
        }

        TestCaseBrokerInfoDto testCaseBrokerInfoDto = new TestCaseBrokerInfoDto();

        testCaseBrokerInfoDto.setId( testCaseBrokerInfo.getId() );
        testCaseBrokerInfoDto.setBroker( testCaseBrokerInfo.getBroker() );
        testCaseBrokerInfoDto.setReplyTo( testCaseBrokerInfo.getReplyTo() );

        return testCaseBrokerInfoDto;
    }

    @Override
    public TestCaseBrokerInfo fromDto(TestCaseBrokerInfoDto testCaseBrokerInfoDto) {
        if ( testCaseBrokerInfoDto == null ) {
            return null;
        }

        // The id is not copied here, so the model keeps whatever id a new TestCaseBrokerInfo
        // starts with, and only broker and replyTo come from the DTO.
        TestCaseBrokerInfo testCaseBrokerInfo = new TestCaseBrokerInfo();

        testCaseBrokerInfo.setBroker( testCaseBrokerInfoDto.getBroker() );
        testCaseBrokerInfo.setReplyTo( testCaseBrokerInfoDto.getReplyTo() );

        return testCaseBrokerInfo;
    }
}
