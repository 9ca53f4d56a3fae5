/*
 * Declares the broker info operations for test cases: save, listing and adding mappings, lookup by
 * id or by reply-to and broker type, filtered search, DTO lookup, update and bulk delete.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.constant.BrokerType;
import com.calralor.javax.emulator.dto.brokerinfo.FilterBrokerInfoRequestDto;
import com.calralor.javax.emulator.dto.brokerinfo.FilterBrokerInfoResponseDto;
import com.calralor.javax.emulator.dto.brokerinfo.UpdateTestCaseBrokerInfoRequestDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseBrokerInfoDto;
import com.calralor.javax.emulator.model.TestCaseBrokerInfo;

import java.util.List;

public interface TestCaseBrokerInfoService {
    TestCaseBrokerInfo save(TestCaseBrokerInfo testCaseBrokerInfo);

    List<TestCaseBrokerInfoDto> getMapping();

    /**
     * Takes a TestCaseBrokerInfoDto and returns a Long, while save takes the entity and returns
     * it.
     */
    Long addMapping(TestCaseBrokerInfoDto brokerInfo);

    TestCaseBrokerInfo getById(Long id);

    /**
     * The lookup needs both the reply-to String and the BrokerType.
     */
    TestCaseBrokerInfo getByReplyToAndBroker(String replyTo, BrokerType brokerType);

    FilterBrokerInfoResponseDto find(FilterBrokerInfoRequestDto brokerInfoRequestDto);

    TestCaseBrokerInfoDto findDtoById(Long id);

    Long update(UpdateTestCaseBrokerInfoRequestDto request);

    void deleteBrokerInfo(List<Long> ids);
}
