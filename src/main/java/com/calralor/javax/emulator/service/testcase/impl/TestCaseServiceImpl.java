/*
 * Provides the basic persistence operations on test cases over the repository: lookups by id,
 * service, endpoint and type, saving from DTOs, paged filtered search, and deletion. The mapper
 * converts between entities and DTOs in both directions. Deletion removes broker links and
 * path-variable links for the given ids before the test cases themselves, all in one transaction.
 * A missing id makes findById and putTestCase throw EntityNotFoundException, while get returns
 * null instead.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.dto.filter.FilterTestCase;
import com.calralor.javax.emulator.dto.testcase.TestCaseDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.FindTestCaseRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.FindTestCaseResponseDto;
import com.calralor.javax.emulator.mapper.TestCaseMapper;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.model.TestCaseWithMaskDto;
import com.calralor.javax.emulator.repository.TestCaseRepository;
import com.calralor.javax.emulator.service.testcase.PathVariableLinkService;
import com.calralor.javax.emulator.service.testcase.TestCaseBrokerLinkService;
import com.calralor.javax.emulator.service.testcase.TestCaseService;
import com.calralor.javax.emulator.util.PageUtils;

import jakarta.persistence.EntityNotFoundException;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Сервис работы с тест-кейсами.
 */
@RequiredArgsConstructor
@Service
public class TestCaseServiceImpl implements TestCaseService {

    private static final Logger log = LoggerFactory.getLogger(TestCaseServiceImpl.class);

    private final TestCaseMapper testCaseMapper;
    private final TestCaseRepository testCaseRepository;
    private final TestCaseBrokerLinkService testCaseBrokerLinkService;
    private final PathVariableLinkService pathVariableLinkService;


    /**
     * Получить все тест-кейсы.
     *
     * @param service     сервис
     * @param endpoint    эндпоинт
     * @return            список dto тест-кейсов
     */
    @Override
    public List<TestCaseDto> findAll(final String service, final String endpoint) {
        // The filter applies only when both service and endpoint are non-empty; with service "a"
        // and an empty endpoint, every test case is returned.
        if (service == null || service.isEmpty() || endpoint == null || endpoint.isEmpty()) {
            List<TestCase> testCases = testCaseRepository.findAll();
            return testCaseMapper.toDto(testCases);
        }
        return testCaseRepository.findByServiceAndEndpoint(service, endpoint).stream()
                .map(testCaseMapper::toDto)
                .toList();
    }

    /**
     * Получить тест-кейс по идентификатору.
     *
     * @param id идентификатор тест-кейса
     * @return   тест-кейс
     */
    @Override
    public TestCase findById(final Long id) {
        // A missing id raises EntityNotFoundException whose message carries the id.
        return testCaseRepository.findById(id)
                .orElseThrow(() ->
                        new EntityNotFoundException(
                                String.format("Не удалось найти тест кейс по id - %s", id)));
    }

    @Override
    public TestCase findByIdWithScenarios(final Long id) {
        // Unlike findById, this returns the repository result directly, with no Optional unwrapped
        // into an exception.
        return testCaseRepository.findByIdWithScenarios(id);
    }

    @Override
    public List<TestCase> findAllById(final List<Long> ids) {
        return testCaseRepository.findAllById(ids);
    }

    /**
     * Создать тест-кейс.
     *
     * @param testCaseDto dto тест-кейса
     * @return            тест-кейс
     */
    @Override
    public TestCase save(final TestCaseDto testCaseDto) {
        // The DTO is mapped to a new entity and saved; the entity returned by the repository's
        // save is passed back.
        TestCase testCase = testCaseMapper.fromDto(testCaseDto);
        return testCaseRepository.save(testCase);
    }

    /**
     * Обновить тест-кейс.
     *
     * @param testCaseDto dto тест-кейса
     * @return            тест-кейс
     */
    @Override
    public TestCase putTestCase(final TestCaseDto testCaseDto) {
        // The lookup only proves the id exists: the found entity is discarded and a fresh entity
        // mapped from the DTO is saved, so the stored record takes its values from the DTO alone.
        // An unknown id raises EntityNotFoundException.
        return testCaseRepository.findById(testCaseDto.getId())
                .map(temp -> testCaseMapper.fromDto(testCaseDto))
                .map(testCaseRepository::save)
                .orElseThrow(() ->
                        new EntityNotFoundException(String.format("Не удалось найти тест кейс по id - %s", testCaseDto.getId())));
    }

    /**
     * Удалить тест-кейс.
     *
     * @param ids идентификаторы тест-кейсов
     */
    @Override
    @Transactional
    public void deleteTestCase(final List<Long> ids) {
        // An empty list skips all deletions, yet the success message is still logged.
        if (!ids.isEmpty()) {
            // Links are removed first so that none are left referring to deleted test cases;
            // within the transaction a runtime failure in any of the three deletions rolls back
            // all of them.
            testCaseBrokerLinkService.deleteTestCaseBrokerLinkByTcIds(ids);
            pathVariableLinkService.deleteLinkByTCIds(ids);
            testCaseRepository.deleteAllById(ids);
        }
        log.info("Тест кейсы с id's = {} успешно удалены", ids);
    }

    /**
     * Получить тест-кейс в dto.
     *
     * @param id идентификатор тест-кейса
     * @return   dto тест-кейса
     */
    @Transactional(readOnly = true)
    @Override
    public TestCaseDto get(final Long id) {
        Optional<TestCase> optionalTestCase = testCaseRepository.findById(id);
        // Returns null instead of throwing when the id is unknown, so callers must check for it.
        if (optionalTestCase.isEmpty()) {
            return null;
        }
        TestCase testCase = testCaseRepository.findById(id).get();
        TestCaseDto testCaseDto = testCaseMapper.toDto(testCase);
        // The service is copied onto the DTO explicitly after mapping.
        testCaseDto.setService(testCase.getService());
        return testCaseDto;
    }

    /**
     * Найти.
     *
     * @param request request
     * @return response
     */
    @Transactional(readOnly = true)
    @Override
    public FindTestCaseResponseDto find(final FindTestCaseRequestDto request) {
        // Converts the request's paging data into a Spring Pageable for the repository query.
        Pageable pageable = PageUtils.toPageable(request.getPageable());
        FilterTestCase filterTestCase = request.getFilter();
        // With no filter, name, value and type are passed as empty strings while endpoint and
        // filter service are passed as null; an empty request service is also passed as null. How
        // the repository query treats "" and null decides which rows match.
        Page<TestCaseWithMaskDto> testCasePage = testCaseRepository.findPage(
                ObjectUtils.isNotEmpty(request.getService()) ? request.getService() : null,
                ObjectUtils.isNotEmpty(filterTestCase) ? filterTestCase.getTestCaseName() : "",
                ObjectUtils.isNotEmpty(filterTestCase) ? filterTestCase.getEndpoint() : null,
                ObjectUtils.isNotEmpty(filterTestCase) ? filterTestCase.getValue() : "",
                ObjectUtils.isNotEmpty(filterTestCase) ? filterTestCase.getService() : null,
                ObjectUtils.isNotEmpty(filterTestCase) ? filterTestCase.getType() : "",
                pageable);
        // The response carries the page content, whether another page follows, and the total count
        // across all pages.
        FindTestCaseResponseDto response = new FindTestCaseResponseDto();
        response.setItems(testCasePage.getContent().stream().toList())
                .setHasNextPage(testCasePage.hasNext())
                .setTotalCount(testCasePage.getTotalElements());
        return response;
    }

    @Override
    public List<TestCase> findAllByService(final String service) {
        return testCaseRepository.findAllByService(service);
    }

    @Override
    public List<TestCase> findAllByServiceAndTypeRest(final String service) {
        // Same as findAllByService but restricted to the REST transport type.
        return testCaseRepository.findAllByServiceAndType(service, TransportType.REST);
    }

    /**
     * Поиск по сервису, endpoint, входным параметрам, типу тест-кейса и методу HTTP.
     *
     * @param service          сервис
     * @param endpoint         endpoint
     * @param value            входные параметры
     * @param type             тип тест-кейса
     * @param httpMethodType   метод http
     * @return                 тест-кейс
     */
    @Override
    public TestCase findByServiceAndEndpointAndValueAndTypeAndHttpMethodType(final String service,
                                                                             final String endpoint,
                                                                             final String value,
                                                                             final TransportType type,
                                                                             final HttpMethodType httpMethodType) {
        // Delegates to the repository query matching on all five fields, the value text included.
        return testCaseRepository.findByServiceAndEndpointAndValueAndTypeAndHttpMethodType(service,
                endpoint, value, type, httpMethodType);
    }
}
