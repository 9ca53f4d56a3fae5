/*
 * Manages test case broker settings through a repository and a mapper, converting between entities
 * and DTOs for listing, paged search, lookup, creation and replacement. Lookups come in two forms:
 * getById and getByReplyToAndBroker return null when nothing is stored, while findDtoById and
 * update throw EntityNotFoundException. Deletion uses the link service to find the test cases
 * bound to each setting, and removes those test cases through the test case service before the
 * settings themselves.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.constant.BrokerType;
import com.calralor.javax.emulator.dto.brokerinfo.FilterBrokerInfoRequestDto;
import com.calralor.javax.emulator.dto.brokerinfo.FilterBrokerInfoResponseDto;
import com.calralor.javax.emulator.dto.brokerinfo.UpdateTestCaseBrokerInfoRequestDto;
import com.calralor.javax.emulator.dto.filter.FilterBrokerInfo;
import com.calralor.javax.emulator.dto.testcase.TestCaseBrokerInfoDto;
import com.calralor.javax.emulator.mapper.TestCaseBrokerInfoMapper;
import com.calralor.javax.emulator.model.TestCaseBrokerInfo;
import com.calralor.javax.emulator.model.TestCaseBrokerLink;
import com.calralor.javax.emulator.repository.TestCaseBrokerInfoRepository;
import com.calralor.javax.emulator.service.testcase.TestCaseBrokerInfoService;
import com.calralor.javax.emulator.service.testcase.TestCaseBrokerLinkService;
import com.calralor.javax.emulator.service.testcase.TestCaseService;
import com.calralor.javax.emulator.util.PageUtils;

import jakarta.persistence.EntityNotFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.ObjectUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class TestCaseBrokerInfoServiceImpl implements TestCaseBrokerInfoService {

    private final TestCaseBrokerInfoRepository testCaseBrokerInfoRepository;
    private final TestCaseBrokerInfoMapper testCaseBrokerInfoMapper;
    private final TestCaseService testCaseService;
    private final TestCaseBrokerLinkService testCaseBrokerLinkService;

    @Override
    @Transactional
    public TestCaseBrokerInfo save(TestCaseBrokerInfo testCaseBrokerInfo) {
        return testCaseBrokerInfoRepository.save(testCaseBrokerInfo);
    }

    @Override
    public List<TestCaseBrokerInfoDto> getMapping() {
        // Returns every stored setting in one list with no paging or filtering, unlike find.
        List<TestCaseBrokerInfo> testCaseBrokerInfos = testCaseBrokerInfoRepository.findAll();
        return testCaseBrokerInfoMapper.toDto(testCaseBrokerInfos);
    }

    @Override
    public Long addMapping(TestCaseBrokerInfoDto testCaseBrokerInfoDto) {
        TestCaseBrokerInfo testCaseBrokerInfo = testCaseBrokerInfoMapper.fromDto(testCaseBrokerInfoDto);
        // The id returned is the one on the entity the repository save hands back.
        return testCaseBrokerInfoRepository.save(testCaseBrokerInfo).getId();
    }

    @Override
    public TestCaseBrokerInfo getById(Long id) {
        // A missing id yields null rather than an exception, so callers must check the result.
        return testCaseBrokerInfoRepository.findById(id).orElse(null);
    }

    @Override
    public TestCaseBrokerInfo getByReplyToAndBroker(String replyTo, BrokerType broker) {
        // Looks up by the pair of replyTo value and broker type, and returns null when no row
        // matches.
        return testCaseBrokerInfoRepository.findByReplyToAndBroker(replyTo, broker).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public FilterBrokerInfoResponseDto find(FilterBrokerInfoRequestDto request) {

        // PageUtils converts the request's paging into a Spring Pageable before the query runs.
        Pageable pageable = PageUtils.toPageable(request.getPageable());

        // The filter may be null, and the isNotEmpty checks below keep it from being dereferenced
        // in that case.
        FilterBrokerInfo filterBrokerInfo = request.getFilter();

        // without a filter every broker setting matches
        Page<TestCaseBrokerInfo> testCaseBrokerInfoPage = testCaseBrokerInfoRepository.findPage(ObjectUtils.isNotEmpty(filterBrokerInfo)
                ? filterBrokerInfo.getReplyTo() : "", ObjectUtils.isNotEmpty(filterBrokerInfo)
                ? filterBrokerInfo.getBroker() : "", pageable);

        FilterBrokerInfoResponseDto response = new FilterBrokerInfoResponseDto();

        // Only the rows of the current page are mapped, but the counts come from Page metadata.
        // With 25 matches, page size 10 and page 0, the result has 10 items, hasNextPage true and
        // totalCount 25.
        response.setItems(testCaseBrokerInfoPage.getContent().stream().map(testCaseBrokerInfoMapper::toDto).toList())
                .setHasNextPage(testCaseBrokerInfoPage.hasNext())
                .setTotalCount(testCaseBrokerInfoPage.getTotalElements());
        return response;
    }

    @Override
    public TestCaseBrokerInfoDto findDtoById(Long id) {
        // Unlike getById, a missing id raises EntityNotFoundException with a message that includes
        // the id.
        return testCaseBrokerInfoMapper.toDto(
                testCaseBrokerInfoRepository
                        .findById(id)
                        .orElseThrow(
                                () -> new EntityNotFoundException(String.format("Не удалось найти настройку брокера по id - %s", id))
                        ));
    }

    @Override
    @Transactional
    public Long update(UpdateTestCaseBrokerInfoRequestDto updateTestCaseBrokerInfoRequestDto) {
        // findById throws when the id is unknown, so this Optional always holds the stored entity
        // and the ifPresent below always runs.
        Optional<TestCaseBrokerInfo> testCaseBrokerInfoOptional = Optional.ofNullable(testCaseBrokerInfoRepository
                .findById(updateTestCaseBrokerInfoRequestDto.getId())
                .orElseThrow(() ->
                        new EntityNotFoundException(String.format("Не удалось найти настройку брокера по id - %s", updateTestCaseBrokerInfoRequestDto.getId()))));
        // A fresh entity is mapped from the request and then given the stored entity's id, so the
        // save rewrites that row rather than adding one.
        TestCaseBrokerInfo testCaseBrokerInfo = testCaseBrokerInfoMapper.fromDto(updateTestCaseBrokerInfoRequestDto);
        testCaseBrokerInfoOptional.ifPresent(testCaseBrokerInfoLocal -> testCaseBrokerInfo.setId(testCaseBrokerInfoLocal.getId()));
        testCaseBrokerInfoRepository.save(testCaseBrokerInfo);
        return testCaseBrokerInfo.getId();
    }

    @Override
    @Transactional
    public void deleteBrokerInfo(List<Long> ids) {
        // Test case ids from all found settings are gathered here so that one deleteTestCase call
        // removes them together.
        List<Long> testCaseIds = new ArrayList<>();
        ids.forEach(id -> {
            // Ids with no stored setting add nothing here, but they are still passed to
            // deleteAllById below.
            Optional<TestCaseBrokerInfo> testCaseBrokerInfoOptional = testCaseBrokerInfoRepository.findById(id);
            testCaseBrokerInfoOptional.ifPresent(testCaseBrokerInfo -> {
                List<TestCaseBrokerLink> testCaseBrokerLinks = testCaseBrokerLinkService.findByTestCaseBrokerInfoId(testCaseBrokerInfo.getId());
                testCaseIds.addAll(testCaseBrokerLinks.stream().map(TestCaseBrokerLink::getTestCaseId).toList());
            });
        });
        // The test case service is called only when at least one linked test case was found.
        if (!testCaseIds.isEmpty()) {
            testCaseService.deleteTestCase(testCaseIds);
        }
        // Settings are deleted only after their linked test cases.
        testCaseBrokerInfoRepository.deleteAllById(ids);
    }
}
