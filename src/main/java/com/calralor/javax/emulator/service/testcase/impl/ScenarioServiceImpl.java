/*
 * Manages test-case scenarios: creating and updating them with their responses, switching which
 * one is active, changing percentages, paged search, and deletion with optional redistribution of
 * the removed percentage. A scenario is either active-style or percentage-style, matching its test
 * case's response type, and saving an active one first clears the active flag on every scenario of
 * the same test case. Responses are saved one by one through TestCaseResponseService, with a file
 * attached when the response names a file id. Flag and percentage changes are made by setters on
 * scenarios loaded inside the transaction, with no explicit save, so these methods depend on
 * running transactionally.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.constant.ResponseType;
import com.calralor.javax.emulator.dto.testcase.ScenarioDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.ActiveItem;
import com.calralor.javax.emulator.dto.testcasescenario.request.CreateTestCaseScenarioRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.FindTestCaseScenarioRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.UpdateTestCaseScenarioActiveRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.UpdateTestCaseScenarioPercentageRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.UpdateTestCaseScenarioRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.response.FindTestCaseScenarioResponseDto;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.mapper.TestCaseResponseMapper;
import com.calralor.javax.emulator.mapper.TestCaseScenarioMapper;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.model.TestCaseResponse;
import com.calralor.javax.emulator.model.TestCaseScenario;
import com.calralor.javax.emulator.repository.TestCaseScenarioRepository;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.FileService;
import com.calralor.javax.emulator.service.testcase.ScenarioService;
import com.calralor.javax.emulator.service.testcase.TestCaseResponseService;
import com.calralor.javax.emulator.service.testcase.TestCaseService;
import com.calralor.javax.emulator.util.MathUtil;
import com.calralor.javax.emulator.util.PageUtils;

import jakarta.persistence.EntityNotFoundException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Сервис для работы со сценариями
 */
@Service
public class ScenarioServiceImpl implements ScenarioService {

    private static final Logger log = LoggerFactory.getLogger(ScenarioServiceImpl.class);

    private final TestCaseScenarioRepository testCaseScenarioRepository;

    private final TestCaseService testCaseService;

    private final FileService fileService;

    private final TestCaseScenarioMapper testCaseScenarioMapper;

    private final TestCaseResponseService testCaseResponseService;

    private final TestCaseResponseMapper testCaseResponseMapper;

    private final ValidatorService validatorService;

    @Override
    public TestCaseScenario save(final TestCaseScenario testCaseScenario) {
        return testCaseScenarioRepository.save(testCaseScenario);
    }

    @Override
    public TestCaseScenario findById(Long id) {
        return testCaseScenarioRepository.findById(id)
                .orElseThrow(() -> new EntityNotFoundException(
                        String.format("Не удалось найти сценарий по id - %s", id)));
    }

    @Transactional(readOnly = true)
    @Override
    public List<TestCaseScenario> findAllByTestCaseId(final Long testCaseId) {
        return testCaseScenarioRepository.findByTestCaseId(testCaseId);
    }

    /**
     * При создании сценария вначале проверяем, что его тип подходит для типа соответствующего тест-кейса. Если тип нового сценария
     * активный(выбран чекбокс active), то переводим в деактив все прошлые такие сценарии, т.к. активный сценарий только один во всем тест-кейсе.
     * По окончании, создаем ответы, привязанные к новому сценарию.
     */
    @Transactional
    @Override
    public Long create(final CreateTestCaseScenarioRequestDto createTestCaseScenarioRequestDto) {

        final TestCase testCase = testCaseService.findById(createTestCaseScenarioRequestDto.getTestCaseId());

        // The test case is attached before validation because checkScenarioTypeByTestCaseType
        // reads its response type.
        final TestCaseScenario testCaseScenario = testCaseScenarioMapper.fromDto(createTestCaseScenarioRequestDto.getScenario()).setTestCase(testCase);

        // Runs before anything is written, so a rejected scenario leaves both the sibling flags
        // and the responses untouched.
        checkScenarioTypeByTestCaseType(testCaseScenario, testCase);

        // Boolean.TRUE.equals also covers a null flag, which is what percentage scenarios carry.
        if (Boolean.TRUE.equals(testCaseScenario.getActive())) {
            // The new scenario is not saved yet, so it is not in this list and keeps its true flag
            // while its siblings are switched off.
            testCaseScenarioRepository.findByTestCaseId(testCase.getId())
                    .forEach(testCaseScenarioDb -> testCaseScenarioDb.setActive(false));
        }
        // Saved before the responses so that each response can refer to a persisted scenario.
        testCaseScenarioRepository.save(testCaseScenario);

        createTestCaseScenarioRequestDto.getScenario().getResponses().forEach(testCaseResponseRestDto -> {
            final TestCaseResponse testCaseResponse = testCaseResponseMapper.fromDto(testCaseScenario, testCaseResponseRestDto);
            // A response without a file id is saved with no file.
            if (testCaseResponseRestDto.getFileId() != null) {
                testCaseResponse.setFile(fileService.findById(testCaseResponseRestDto.getFileId()));
            }
            testCaseResponseService.save(testCaseResponse);
        });


        return testCaseScenario.getId();
    }

    @Transactional
    @Override
    public Long update(final UpdateTestCaseScenarioRequestDto<TestCaseResponseRestDto> updateTestCaseScenarioRequestDto) {
        // Throws when the id is unknown, before any response is touched.
        TestCaseScenario testCaseScenarioInDb = findById(updateTestCaseScenarioRequestDto.getId());

        // A fresh entity is built from the request instead of editing the loaded one. The stored
        // test case and id are copied onto it, so the final save overwrites that same row.
        TestCaseScenario testCaseScenarioForSave = testCaseScenarioMapper.fromDto(updateTestCaseScenarioRequestDto)
                .setTestCase(testCaseScenarioInDb.getTestCase())
                .setId(testCaseScenarioInDb.getId());

        List<Long> updatedResponsesId = new ArrayList<>();
        // Обновляем ответы
        updateTestCaseScenarioRequestDto.getResponses().forEach(
                testCaseResponseDto -> {
                    TestCaseResponse testCaseResponse = testCaseResponseMapper.fromDto(
                            testCaseScenarioInDb,
                            testCaseResponseDto
                    );

                    if (testCaseResponseDto.getFileId() != null) {
                        testCaseResponse.setFile(
                                fileService.findById(testCaseResponseDto.getFileId())
                        );
                    }

                    // The request's response id is kept, so a response carrying an id targets that
                    // stored response rather than a new one.
                    testCaseResponse.setId(testCaseResponseDto.getId());
                    testCaseResponse.setTestCaseScenario(testCaseScenarioInDb);

                    testCaseResponseService.save(testCaseResponse);

                    updatedResponsesId.add(testCaseResponse.getId());
                }
        );

        // Убираем из БД те ответы, которых нет в запросе
        List<Long> responseIdsForDelete = testCaseScenarioInDb.getResponses().stream()
                .map(TestCaseResponse::getId)
                .collect(Collectors.toList());

        // Example: stored responses 1, 2 and 3 and a request with 1 and 3 leave [2] for deletion.
        if (!updatedResponsesId.isEmpty()) {
            responseIdsForDelete.removeAll(updatedResponsesId);
        }

        // Deletion runs only when at least one stored id was matched. If the request matched none
        // of them, both sizes are equal and no stored response is removed.
        if (testCaseScenarioInDb.getResponses().size() != responseIdsForDelete.size()) {
            testCaseResponseService.deleteAll(responseIdsForDelete);
        }

        // Деактивируем старый активный сценарий, если он есть
        if (Boolean.TRUE.equals(testCaseScenarioForSave.getActive())) {
            // This also loads the scenario being updated and sets it false. The save below carries
            // the same id and is applied last, so the request's true flag is the one that remains.
            testCaseScenarioRepository.findByTestCaseId(testCaseScenarioInDb.getTestCase().getId())
                    .forEach(testCaseScenario -> testCaseScenario.setActive(false));
        }

        return testCaseScenarioRepository.save(testCaseScenarioForSave).getId();
    }

    /**
     * Смена активности сценариев. Есть валидация на то, что в списке ровно один активный сценарий.
     */
    @Transactional
    @Override
    public void update(final UpdateTestCaseScenarioActiveRequestDto requestDto) {
        // The list is validated first, so nothing changes when validation throws.
        validatorService.validateListForUnique(requestDto.getItems());
        // Exactly one item in the request must be active. Scenarios of the test case that are not
        // listed keep their current flags.
        checkOneActiveScenario(requestDto.getItems());
        // Ids that are not found are skipped silently, and the change on each found scenario is
        // written by the transaction, not by a save call.
        requestDto.getItems().forEach(activeItem ->
                testCaseScenarioRepository.findById(activeItem.getId())
                        .ifPresent(testCaseScenario ->
                                testCaseScenario.setActive(activeItem.isActive())));
    }

    /**
     * Изменение процента сценариев. Сумма процентов проверяется перед изменением.
     */
    @Transactional
    @Override
    public void update(final UpdateTestCaseScenarioPercentageRequestDto requestDto) {
        validatorService.validateListForUnique(requestDto.getItems());
        MathUtil.checkPercentageSum(requestDto.getItems());
        // The item's number is converted with doubleValue because the entity stores a double.
        // Unknown ids are skipped, as in the active-flag update.
        requestDto.getItems().forEach(percentageItem ->
                testCaseScenarioRepository.findById(percentageItem.getId())
                        .ifPresent(testCaseScenario ->
                                testCaseScenario.setPercentage(percentageItem.getPercentage().doubleValue())));
    }

    /**
     * Deletes only when all found scenarios belong to one test case and at least one scenario of
     * it remains. Returns false for an empty set, when none is found and for both refusals, and
     * true after deletion.
     */
    @Transactional
    @Override
    public boolean deleteTestCaseScenario(final Set<Long> ids, final boolean percentDistribution) {
        if (!ids.isEmpty()) {
            // Ids with no stored scenario are ignored, so the checks below only consider scenarios
            // that were actually found.
            List<TestCaseScenario> testCaseScenarios = testCaseScenarioRepository.findAllById(ids);
            if (testCaseScenarios.isEmpty()) {
                return false;
            }
            final Set<Long> testCaseIds = testCaseScenarios.stream()
                    .map(testCaseScenario -> testCaseScenario.getTestCase().getId()).collect(Collectors.toSet());
            // Scenarios from two or more test cases make up one of the refusals.
            if (testCaseIds.size() > 1) {
                return false;
            }
            final TestCase testCase = testCaseScenarios.get(0).getTestCase();
            // If the found scenarios are all the scenarios of the test case, deleting them would
            // leave it empty, so nothing is deleted.
            if (testCase.getTestCaseScenarios().size() == testCaseScenarios.size()) {
                return false;
            }
            testCaseScenarioRepository.deleteAll(testCaseScenarios);
            if (percentDistribution) {
                // Receives the requested ids so the deleted scenarios can be excluded from the
                // test case's own scenario collection.
                distributePercentages(testCaseScenarios, testCase, ids);
            }
            log.info("Сценарии с ids = {} успешно удалены", ids);
            return true;
        }
        return false;
    }

    /**
     * Пагинационный поиск сущности.
     *
     * @return пагинационный ответ по поиску сценариев.
     */
    @Transactional(readOnly = true)
    @Override
    public FindTestCaseScenarioResponseDto find(final FindTestCaseScenarioRequestDto request) {
        // Resolves the test case first, so its id, not the raw request value, is passed to the
        // query.
        final TestCase testCase = testCaseService.findById(request.getTestCaseId());
        final Pageable pageable = PageUtils.toPageable(request.getPageable());
        final Page<TestCaseScenario> testCaseScenarioPage = testCaseScenarioRepository.findPage(testCase.getId(),
                ObjectUtils.isNotEmpty(request.getFilter()) ? request.getFilter().getName() : "", pageable);

        FindTestCaseScenarioResponseDto response = new FindTestCaseScenarioResponseDto();
        // Copies the page content into its own list before it is placed in the response.
        List<TestCaseScenario> testCaseScenarios = testCaseScenarioPage.getContent().stream().toList();
        response.setItems(testCaseScenarios).setHasNextPage(testCaseScenarioPage.hasNext())
                .setTotalCount(testCaseScenarioPage.getTotalElements());
        return response;
    }

    @Override
    public ScenarioDto<TestCaseResponseRestDto> getById(Long id) {
        TestCaseScenario testCaseScenario = findById(id);
        return testCaseScenarioMapper.toDto(testCaseScenario);
    }

    @Override
    public void checkOneActiveScenario(final List<ActiveItem> activeItems) {
        // An AtomicInteger is used because a local counter cannot be changed from inside the
        // lambda.
        AtomicInteger activeItemCount = new AtomicInteger(0);
        activeItems.forEach(activeItem -> {
            if (activeItem.isActive()) {
                activeItemCount.getAndIncrement();
            }
        });
        // Zero active items also throw, not only several. For example, [true, false, true] counts
        // 2, while [false, false] and an empty list count 0, and all three are rejected.
        if (activeItemCount.get() != 1) {
            throw new EmulatorException("Не может быть несколько активных сценариев!");
        }
    }

    private void checkScenarioTypeByTestCaseType(final TestCaseScenario testCaseScenario,
                                                 final TestCase testCase) {
        final ResponseType responseType = testCase.getResponseType();
        // A null response type makes the switch throw NullPointerException. Any other enum value
        // passes without a check.
        switch (responseType) {
            case PERCENTAGE -> {
                // In a percentage test case any non-null flag is rejected, even false.
                if (Objects.nonNull(testCaseScenario.getActive())) {
                    throw new EmulatorException("Попытка добавить активный сценарий в процентный тест-кейс.");
                }
            }
            case ACTIVE -> {
                // In an active test case any non-null percentage is rejected, even zero.
                if (Objects.nonNull(testCaseScenario.getPercentage())) {
                    throw new EmulatorException("Попытка добавить процентный сценарий в непроцентный тест-кейс.");
                }
            }
        }
    }

    /**
     * При удалении процентного сценария, проценты распределяются по оставшимся сценариям в тест-кейсе
     */
    private void distributePercentages(List<TestCaseScenario> deletedScenarios, TestCase testCase, final Set<Long> ids) {
        // Scenarios with a null percentage add nothing to the total.
        double deletedPercentage = deletedScenarios.stream()
                .map(TestCaseScenario::getPercentage)
                .filter(Objects::nonNull)
                .reduce(0D, Double::sum);
        // The test case's collection can still hold the deleted scenarios, so they are filtered
        // out by the requested ids. Scenarios with no percentage get no share.
        List<TestCaseScenario> withoutDeletedScenarios = testCase.getTestCaseScenarios().stream()
                .filter(testCaseScenario -> !ids.contains(testCaseScenario.getId()))
                .filter(testCaseScenario -> Objects.nonNull(testCaseScenario.getPercentage()))
                .collect(Collectors.toList());
        int scenariosCount = withoutDeletedScenarios.size();
        // Example: 25 removed over 3 remaining scenarios gives 8 each, since 25 / 3 is 8.33 and
        // the cast truncates it. A fractional remainder below one is not given to anyone.
        int incPercentage = (int) (deletedPercentage / scenariosCount);
        withoutDeletedScenarios.forEach(testCaseScenario -> testCaseScenario.setPercentage(testCaseScenario.getPercentage() + incPercentage));
        // The sorted list holds the same entity objects, so the +1 steps below are added on top of
        // the even share, going to the lowest ids in order.
        List<TestCaseScenario> sortedTestCaseScenarios = withoutDeletedScenarios.stream()
                .sorted(Comparator.comparingLong(TestCaseScenario::getId))
                .collect(Collectors.toList());
        // In the example, 25 % 3 leaves 1, so the lowest-id scenario gets 9 and the total stays
        // 25. With no remaining scenarios the list is empty, the cast NaN gives 0, and nothing
        // changes.
        int modPercentage = (int) (deletedPercentage % scenariosCount);
        int index = 0;
        // The remainder is always smaller than the scenario count, so the index stays inside the
        // list.
        while (modPercentage > 0) {
            TestCaseScenario testCaseScenario = sortedTestCaseScenarios.get(index);
            testCaseScenario.setPercentage(testCaseScenario.getPercentage() + 1);
            modPercentage--;
            index++;
        }
    }

    public ScenarioServiceImpl(final TestCaseScenarioRepository testCaseScenarioRepository, final TestCaseService testCaseService, final FileService fileService, final TestCaseScenarioMapper testCaseScenarioMapper, final TestCaseResponseService testCaseResponseService, final TestCaseResponseMapper testCaseResponseMapper, final ValidatorService validatorService) {
        this.testCaseScenarioRepository = testCaseScenarioRepository;
        this.testCaseService = testCaseService;
        this.fileService = fileService;
        this.testCaseScenarioMapper = testCaseScenarioMapper;
        this.testCaseResponseService = testCaseResponseService;
        this.testCaseResponseMapper = testCaseResponseMapper;
        this.validatorService = validatorService;
    }
}
