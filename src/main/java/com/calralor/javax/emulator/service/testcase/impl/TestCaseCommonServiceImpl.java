/*
 * Creates or updates a test case together with its scenarios and their responses from one combined
 * DTO. The test case is saved through the test case service first, and then its transport type
 * decides which links are made. KAFKA and ACTIVEMQ_ARTEMIS cases get a broker link to the setting
 * id. REST cases with a mask id get a path variable link and an endpoint rebuilt from the mask's
 * readable template. Scenarios and responses are then saved and attached to the returned test
 * case. On update, stored scenarios and responses missing from the request are deleted, and
 * changing the service of a REST case is rejected.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.dto.testcase.BaseScenarioDto;
import com.calralor.javax.emulator.dto.testcase.RequestPathVariableTemplateDto;
import com.calralor.javax.emulator.dto.testcase.ScenarioDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseCommonDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.mapper.TestCaseCommonMapper;
import com.calralor.javax.emulator.mapper.TestCaseResponseMapper;
import com.calralor.javax.emulator.mapper.TestCaseScenarioMapper;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.model.TestCaseResponse;
import com.calralor.javax.emulator.model.TestCaseScenario;
import com.calralor.javax.emulator.service.testcase.FileService;
import com.calralor.javax.emulator.service.testcase.PathVariableLinkService;
import com.calralor.javax.emulator.service.testcase.RequestPathVariableService;
import com.calralor.javax.emulator.service.testcase.ScenarioService;
import com.calralor.javax.emulator.service.testcase.TestCaseBrokerLinkService;
import com.calralor.javax.emulator.service.testcase.TestCaseCommonService;
import com.calralor.javax.emulator.service.testcase.TestCaseResponseService;
import com.calralor.javax.emulator.service.testcase.TestCaseService;

import jakarta.transaction.Transactional;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

/**
 * Every public method runs in a transaction, so the saves and deletes made by one call commit or
 * roll back together.
 */
@Service
@Transactional
@RequiredArgsConstructor
public class TestCaseCommonServiceImpl implements TestCaseCommonService {

    private final TestCaseService testCaseService;
    private final TestCaseResponseMapper testCaseResponseMapper;
    private final TestCaseResponseService testCaseResponseService;
    private final TestCaseBrokerLinkService testCaseBrokerLinkService;
    private final PathVariableLinkService pathVariableLinkService;
    private final FileService fileService;
    private final TestCaseScenarioMapper testCaseScenarioMapper;
    private final TestCaseCommonMapper testCaseCommonMapper;
    private final ScenarioService scenarioService;
    private final RequestPathVariableService requestPathVariableService;

    @Override
    @Transactional
    public TestCase addTestCase(TestCaseCommonDto<TestCaseResponseDto> testCaseCommonDto) {
        TestCaseDto testCaseDto = testCaseCommonDto.getTestCase();
        // The test case is saved first so that its id exists for the links and scenarios created
        // below.
        TestCase testCase = testCaseService.save(testCaseDto);

        // A null type skips all link handling, and types not listed fall to the empty default
        // branch.
        TransportType transportType = testCase.getType();
        if (transportType != null) {
            switch (transportType) {
                case KAFKA, ACTIVEMQ_ARTEMIS -> testCaseBrokerLinkService.addBrokerLink(testCase.getId(), testCaseDto.getSettingId());
                case REST -> {
                    // Without a mask id, a REST case keeps the endpoint it was saved with.
                    if (testCaseDto.getMaskId() != null) {
                        pathVariableLinkService.addPathVariableLink(testCase.getId(), testCaseDto.getMaskId());
                        RequestPathVariableTemplateDto requestPathVariableTemplateDto = requestPathVariableService.findById(testCaseDto.getMaskId());
                        testCase.setEndpoint(requestPathVariableService.transformToTCEndpointFromReadableTemplate(requestPathVariableTemplateDto.getReadableTemplate()));
                    }
                }
                default -> {
                }
            }
        }

        // Each scenario is mapped, bound to the test case and saved before its responses, because
        // each response is mapped with the saved scenario.
        testCaseCommonDto.getScenarios().forEach(scenarioDto -> {
            TestCaseScenario testCaseScenario = scenarioService.save(testCaseScenarioMapper
                    .fromDto(scenarioDto)
                    .setTestCase(testCase));
            // Adding to the in-memory lists keeps the returned test case in step with what was
            // stored, without a reload.
            testCase.getTestCaseScenarios().add(testCaseScenario);
            scenarioDto.getResponses().forEach(testCaseResponseRestDto -> {
                TestCaseResponse testCaseResponse = testCaseResponseMapper.fromDto(testCaseScenario, testCaseResponseRestDto);
                // HTTP response codes are kept only for REST cases. For any other type, including
                // null, the code is cleared.
                if (!TransportType.REST.equals(testCase.getType())) {
                    testCaseResponse.setHttpResponseCode(null);
                }
                testCaseResponse.setTestCaseScenario(testCaseScenario);
                // A response references a stored file only when the request gives a file id.
                if (testCaseResponseRestDto.getFileId() != null) {
                    testCaseResponse.setFile(fileService.findById(testCaseResponseRestDto.getFileId()));
                }
                testCaseResponseService.save(testCaseResponse);
                testCaseScenario.getResponses().add(testCaseResponse);
            });
        });

        return testCase;
    }

    @Override
    @Transactional
    public TestCase updateTestCase(TestCase testCaseForUpdate, TestCaseCommonDto<TestCaseResponseRestDto> testCaseCommonDto) {
        TestCaseDto testCaseDto = testCaseCommonDto.getTestCase();

        // When the existing test case is null, nothing is saved and the method returns null.
        if (testCaseForUpdate != null) {
            // Id, creation time and, when the request omits it, source are copied from the stored
            // entity, so the save rewrites that row and keeps those fields.
            testCaseDto.setId(testCaseForUpdate.getId());
            testCaseDto.setCreatedAt(testCaseForUpdate.getCreatedAt());
            if (testCaseDto.getSource() == null) {
                testCaseDto.setSource(testCaseForUpdate.getSource());
            }
            // The stored service name is read before the save, which overwrites the same entity,
            // so the REST check compares against the value before this update.
            String serviceBeforeUpdate = testCaseForUpdate.getService();
            TestCase testCase = testCaseService.save(testCaseDto);
            // Link handling runs after the save and uses the saved entity's type and id.
            processTransportType(testCase, serviceBeforeUpdate, testCaseDto);
            updateScenarios(testCaseCommonDto.getScenarios(), testCase);
            return testCase;
        }
        return null;
    }

    @Override
    @Transactional
    public TestCase addOrUpdateTestCase(TestCase testCaseForUpdate, TestCaseCommonDto<TestCaseResponseRestDto> testCaseCommonDto) {
        if (testCaseForUpdate == null) {
            // With no stored test case, the request is converted to the create form and handled by
            // addTestCase.
            return addTestCase(testCaseCommonMapper.toTestCaseCommonDto(testCaseCommonDto));
        }
        return updateTestCase(testCaseForUpdate, testCaseCommonDto);
    }

    /**
     * Unlike addTestCase, a REST case with no mask id has its path variable link removed, and the
     * request's service must equal the stored one. With stored "orders" and requested "payments",
     * EmulatorException is thrown; a null requested service makes requireNonNull throw
     * NullPointerException.
     */
    private void processTransportType(TestCase testCase, String serviceNameForUpdate, TestCaseDto testCaseDto) {
        TransportType transportType = testCase.getType();
        if (transportType != null) {
            switch (transportType) {
                // On every update of a broker-type case, a broker link is saved using the setting
                // id from the request.
                case KAFKA, ACTIVEMQ_ARTEMIS -> testCaseBrokerLinkService.addBrokerLink(testCase.getId(), testCaseDto.getSettingId());
                case REST -> {
                    if (!Objects.requireNonNull(testCaseDto.getService()).equals(serviceNameForUpdate)) {
                        throw new EmulatorException("Нельзя обновлять поле service для REST тест-кейса!");
                    }
                    if (testCaseDto.getMaskId() != null) {
                        pathVariableLinkService.addPathVariableLink(testCase.getId(), testCaseDto.getMaskId());
                        RequestPathVariableTemplateDto requestPathVariableTemplateDto = requestPathVariableService.findById(testCaseDto.getMaskId());
                        testCase.setEndpoint(requestPathVariableService.transformToTCEndpointFromReadableTemplate(requestPathVariableTemplateDto.getReadableTemplate()));
                    } else {
                        pathVariableLinkService.deleteLinkByTCId(testCase.getId());
                    }
                }
                default -> {
                }
            }
        }
    }

    /**
     * Upserts each scenario and its responses by the ids carried in the request, then deletes the
     * stored responses and scenarios the request no longer lists.
     */
    private void updateScenarios(List<BaseScenarioDto<TestCaseResponseRestDto>> scenarios, TestCase testCase) {
        List<Long> updatedIds = new ArrayList<>();
        scenarios.forEach(scenarioDto -> {
            TestCaseScenario testCaseScenario = testCaseScenarioMapper.fromDto(scenarioDto);
            testCaseScenario.setTestCase(testCase);
            // Every entry must be a ScenarioDto, or this cast throws ClassCastException; its id
            // decides which stored scenario the save targets.
            testCaseScenario.setId(((ScenarioDto<TestCaseResponseRestDto>) scenarioDto).getId());

            scenarioService.save(testCaseScenario);

            // The id is read from this object after save, not from the save's return value, and it
            // is collected for the scenario cleanup at the end.
            updatedIds.add(testCaseScenario.getId());
            testCase.getTestCaseScenarios().add(testCaseScenario);

            List<TestCaseResponse> responses = new ArrayList<>();
            scenarioDto.getResponses().forEach(testCaseResponseRestDto -> {
                TestCaseResponse testCaseResponse = testCaseResponseMapper.fromDto(testCaseScenario, testCaseResponseRestDto);
                testCaseResponse.setTestCaseScenario(testCaseScenario);
                if (!TransportType.REST.equals(testCase.getType())) {
                    testCaseResponse.setHttpResponseCode(null);
                }
                // The response id from the request is kept so that saveAll targets the stored
                // response with that id.
                testCaseResponse.setId(testCaseResponseRestDto.getId());
                if (testCaseResponseRestDto.getFileId() != null) {
                    testCaseResponse.setFile(fileService.findById(testCaseResponseRestDto.getFileId()));
                }
                testCaseScenario.getResponses().add(testCaseResponse);
                responses.add(testCaseResponse);
            });
            // All responses of one scenario are saved together before the stale ones are worked
            // out.
            testCaseResponseService.saveAll(responses);

            // responses stored for the scenario but absent from the request are removed
            List<Long> responsesIdForDelete = testCaseResponseService.getAllByTestCaseScenarioId(testCaseScenario.getId())
                    .stream().map(TestCaseResponseRestDto::getId).collect(Collectors.toList());

            if (!responsesIdForDelete.isEmpty()) {
                // The stored ids minus the ids just saved are the ones to delete. For example,
                // stored 1, 2, 3 and requested 1, 3 leaves 2.
                responsesIdForDelete.removeAll(responses.stream().map(TestCaseResponse::getId).toList());
            }
            // deleteAll is called even when the list is empty.
            testCaseResponseService.deleteAll(responsesIdForDelete);
        });
        // The test case is reloaded with its scenarios so the cleanup sees every stored scenario,
        // not only those added in memory.
        TestCase testCaseInDb = testCaseService.findByIdWithScenarios(testCase.getId());

        // scenarios stored for the test case but absent from the request are removed
        List<Long> scenariosIdForDelete = testCaseInDb.getTestCaseScenarios().stream()
                .map(TestCaseScenario::getId)
                .collect(Collectors.toList());
        // If the request had no scenarios, no ids are removed, so every stored scenario is marked
        // for deletion.
        if (!updatedIds.isEmpty()) {
            scenariosIdForDelete.removeAll(updatedIds);
        }

        // Set.copyOf throws NullPointerException if any collected id is null. The false flag is
        // passed to the scenario service unchanged.
        scenarioService.deleteTestCaseScenario(Set.copyOf(scenariosIdForDelete), false);
    }

}
