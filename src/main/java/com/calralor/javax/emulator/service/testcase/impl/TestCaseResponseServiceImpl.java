/*
 * Manages test case responses, each of which belongs to a scenario. Search is paged, and create
 * and update both validate the response against the transport type of the scenario's test case.
 * Deletion refuses to leave a scenario without responses, and reordering updates the ordering
 * field. Create and update resolve the scenario first, run checkTestCaseResponse on the built
 * entity, and only then save. Update also swaps the attached file. Lookups that find nothing throw
 * EntityNotFoundException, while rule violations throw EmulatorException.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.dto.TestCaseRestRequestResponseDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.request.CreateTestCaseResponseRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.request.FindTestCaseResponseRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.request.UpdateTestCaseResponseOrderingRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.request.UpdateTestCaseResponseRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.response.FindTestCaseResponseResponseDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.mapper.TestCaseResponseMapper;
import com.calralor.javax.emulator.model.FileTable;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.model.TestCaseResponse;
import com.calralor.javax.emulator.model.TestCaseScenario;
import com.calralor.javax.emulator.repository.TestCaseResponseRepository;
import com.calralor.javax.emulator.repository.TestCaseScenarioRepository;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.FileService;
import com.calralor.javax.emulator.service.testcase.TestCaseResponseService;
import com.calralor.javax.emulator.util.PageUtils;

import jakarta.persistence.EntityNotFoundException;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class TestCaseResponseServiceImpl implements TestCaseResponseService {

    private static final Logger log = LoggerFactory.getLogger(TestCaseResponseServiceImpl.class);

    private final TestCaseResponseRepository testCaseResponseRepository;
    private final TestCaseResponseMapper testCaseResponseMapper;
    private final TestCaseScenarioRepository testCaseScenarioRepository;
    private final ValidatorService validatorService;
    private final FileService fileService;

    @Override
    public TestCaseResponse save(TestCaseResponse testCaseResponse) {
        return testCaseResponseRepository.save(testCaseResponse);
    }

    /**
     * An empty list skips the repository call entirely.
     */
    @Override
    public void saveAll(List<TestCaseResponse> testCaseResponses) {
        if (!testCaseResponses.isEmpty()) {
            testCaseResponseRepository.saveAll(testCaseResponses);
        }
    }

    @Override
    public void deleteAll(List<Long> ids) {
        if (!ids.isEmpty()) {
            testCaseResponseRepository.deleteAllById(ids);
        }
    }

    /**
     * Throws EntityNotFoundException for an unknown id instead of returning null.
     */
    @Override
    public TestCaseRestRequestResponseDto getById(Long id) {
        return testCaseResponseRepository.findById(id).map(testCaseResponseMapper::toTestCaseRestRequestResponseDto).orElseThrow(
                () -> new EntityNotFoundException(String.format("Не удалось найти респонс по id - %s", id)));
    }

    @Override
    public List<TestCaseResponseRestDto> getAllByTestCaseScenarioId(Long testCaseScenarioId) {
        List<TestCaseResponse> testCaseResponse = testCaseResponseRepository.findByTestCaseScenarioId(testCaseScenarioId);
        return testCaseResponseMapper.toResponseDto(testCaseResponse);
    }

    /**
     * When no filter is given, an empty name is passed to findPage. The result carries one page of
     * items plus hasNextPage and the total count across all pages.
     */
    @Transactional(readOnly = true)
    @Override
    public FindTestCaseResponseResponseDto find(FindTestCaseResponseRequestDto request) {
        Pageable pageable = PageUtils.toPageable(request.getPageable());
        Page<TestCaseResponse> testCaseResponsePage = testCaseResponseRepository.findPage(request.getScenarioId(),
                ObjectUtils.isNotEmpty(request.getFilter()) ? request.getFilter().getResponseName() : "", pageable);
        FindTestCaseResponseResponseDto response = new FindTestCaseResponseResponseDto();
        List<TestCaseResponse> testCaseResponses = testCaseResponsePage.getContent().stream().toList();
        response.setItems(testCaseResponseMapper.toResponseDto(testCaseResponses)).setHasNextPage(testCaseResponsePage.hasNext())
                .setTotalCount(testCaseResponsePage.getTotalElements());
        return response;
    }

    /**
     * The scenario must exist, or EntityNotFoundException is thrown before anything is built. The
     * file is attached only when a fileId is given. Validation runs before save, so an invalid
     * response is never stored. Returns the generated id.
     */
    @Transactional
    @Override
    public Long create(CreateTestCaseResponseRequestDto createTestCaseResponseRequestDto) {
        TestCaseScenario testCaseScenario = testCaseScenarioRepository.findById(createTestCaseResponseRequestDto.getScenarioId())
                .orElseThrow(() -> new EntityNotFoundException(String.format("Не удалось найти сценарий по id - %s", createTestCaseResponseRequestDto.getScenarioId())));

        TestCaseResponse testCaseResponse = testCaseResponseMapper.fromDto(createTestCaseResponseRequestDto.getResponse())
                .setTestCaseScenario(testCaseScenario);

        if (createTestCaseResponseRequestDto.getResponse().getFileId() != null) {
            testCaseResponse.setFile(fileService.findById(createTestCaseResponseRequestDto.getResponse().getFileId()));
        }

        TestCase testCase = testCaseScenario.getTestCase();
        checkTestCaseResponse(testCaseResponse, testCase.getType());

        testCaseResponse = testCaseResponseRepository.save(testCaseResponse);
        return testCaseResponse.getId();
    }

    /**
     * The loaded entity is not edited in place. Instead, a fresh entity is built from the request,
     * given the same id and the existing scenario, and then saved. As a result, the scenario
     * cannot be changed through an update.
     */
    @Transactional
    @Override
    public Long update(UpdateTestCaseResponseRequestDto updateTestCaseResponseRequestDto) {
        TestCaseResponse testCaseResponse = findById(updateTestCaseResponseRequestDto.getId());
        TestCaseScenario testCaseScenario = testCaseResponse.getTestCaseScenario();

        TestCaseResponse testCaseResponseForUpdate = testCaseResponseMapper.fromDto(updateTestCaseResponseRequestDto);
        testCaseResponseForUpdate.setId(updateTestCaseResponseRequestDto.getId())
                .setTestCaseScenario(testCaseScenario);

        TestCase testCase = testCaseScenario.getTestCase();
        // Validation runs before the file swap, so a rejected update never deletes the previously
        // attached file.
        checkTestCaseResponse(testCaseResponseForUpdate, testCase.getType());

        // When a new fileId differs from the currently attached file, the old file is deleted
        // through fileService. Re-sending the same fileId keeps the file.
        if (updateTestCaseResponseRequestDto.getFileId() != null) {
            FileTable fileTable = fileService.findById(updateTestCaseResponseRequestDto.getFileId());
            if (testCaseResponse.getFile() != null && !Objects.equals(fileTable.getId(), testCaseResponse.getFile().getId())) {
                fileService.deleteFile(testCaseResponse.getFile().getId());
            }
            testCaseResponseForUpdate.setFile(fileTable);
        }

        testCaseResponseForUpdate = testCaseResponseRepository.save(testCaseResponseForUpdate);
        return testCaseResponseForUpdate.getId();
    }

    /**
     * Returns false without deleting when ids is empty, when the found responses span more than
     * one scenario, or when the deletion would remove every response of that scenario. It throws
     * when none of the ids are found. Ids that are not found are ignored if at least one other id
     * is found.
     */
    @Override
    @Transactional
    public boolean deleteTestCaseResponse(Set<Long> ids) {
        if (!ids.isEmpty()) {
            List<TestCaseResponse> testCaseResponses = testCaseResponseRepository.findAllById(ids);
            if (testCaseResponses.isEmpty()) {
                throw new EmulatorException(EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorCode(), String.format("Не удалось найти ответы на тесткейсы для удаления по ids - %s", ids));
            }

            Set<Long> testCaseScenarioIds = testCaseResponses.stream()
                    .map(testCaseResponse -> testCaseResponse.getTestCaseScenario().getId())
                    .collect(Collectors.toSet());

            if (testCaseScenarioIds.size() > 1) {
                return false;
            }

            // All found responses share a single scenario at this point, so the first one's
            // scenario stands for all of them.
            TestCaseScenario testCaseScenario = testCaseResponses.get(0).getTestCaseScenario();
            // Example: a scenario with 3 responses returns false for 3 ids but deletes 2 and
            // returns true, so each scenario keeps at least one response.
            if (testCaseScenario.getResponses().size() == testCaseResponses.size()) {
                return false;
            }

            testCaseResponseRepository.deleteAll(testCaseResponses);
            log.info("Ответы на Тест кейс с id's = {} успешно удалены", ids);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public TestCaseResponse findById(Long id) {
        return testCaseResponseRepository.findById(id)
                .orElseThrow(() -> new EntityNotFoundException(String.format("Не удалось найти ответ на тест кейс по id - %s", id)));
    }

    /**
     * The items are checked by validateListForUnique before any change is made. Each entity is
     * loaded inside the transaction and only its ordering is set, with no explicit save: JPA
     * writes the managed entities on commit. An unknown id throws and rolls back the whole batch.
     */
    @Transactional
    @Override
    public void update(UpdateTestCaseResponseOrderingRequestDto requestDto) {
        validatorService.validateListForUnique(requestDto.getItems());
        requestDto.getItems().forEach(orderingItem ->
                findById(orderingItem.getId()).setOrdering(orderingItem.getOrdering()));
    }

    /**
     * REST responses must carry an httpResponseCode that HttpStatus.resolve recognises, so 200
     * passes and 999 throws. Every other transport type must leave the code null.
     */
    private void checkTestCaseResponse(TestCaseResponse testCaseResponse, TransportType type) {
        // The constant is on the left, so a null type falls into the non-REST branch.
        if (TransportType.REST.equals(type)) {
            if (testCaseResponse.getHttpResponseCode() == null) {
                throw new EmulatorException("Отсутствует httpResponseCode для REST респонса!");
            } else {
                HttpStatus httpStatus = HttpStatus.resolve(testCaseResponse.getHttpResponseCode());
                if (Objects.isNull(httpStatus)) {
                    throw new EmulatorException(
                            String.format("Введен несуществующий httpResponseCode со значением: %s",
                                    testCaseResponse.getHttpResponseCode()));
                }
            }
        } else {
            if (testCaseResponse.getHttpResponseCode() != null) {
                throw new EmulatorException("Для KAFKA/MQ респонса нельзя задавать httpResponseCode!");
            }
        }
    }
}
