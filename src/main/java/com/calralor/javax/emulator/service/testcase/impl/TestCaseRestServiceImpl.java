/*
 * Exposes the REST-facing operations on test cases. Create and update requests are mapped to a
 * common DTO, validated, and handed to the common test-case service. Reads load a test case with
 * its scenarios, then enrich the result with transport-specific settings. Ordering updates rewrite
 * the ordering value of each listed test case inside one transaction. In every write path
 * validation runs first, so a rejected request reaches no lookup or persistence call.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseCommonDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.CreateTestCaseRestRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.UpdateTestCaseOrderingRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.UpdateTestCaseRestRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.TestCaseFullResponseDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.TestCaseRestResponseDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.mapper.TestCaseCommonMapper;
import com.calralor.javax.emulator.mapper.TestCaseResponseMapper;
import com.calralor.javax.emulator.model.PathVariableLink;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.model.TestCaseBrokerInfo;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.PathVariableLinkService;
import com.calralor.javax.emulator.service.testcase.TestCaseBrokerInfoService;
import com.calralor.javax.emulator.service.testcase.TestCaseBrokerLinkService;
import com.calralor.javax.emulator.service.testcase.TestCaseCommonService;
import com.calralor.javax.emulator.service.testcase.TestCaseRestService;
import com.calralor.javax.emulator.service.testcase.TestCaseService;

import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Сервис для работы с рест тест-кейсами.
 */
@RequiredArgsConstructor
@Service
public class TestCaseRestServiceImpl implements TestCaseRestService {

    private static final Logger log = LoggerFactory.getLogger(TestCaseRestServiceImpl.class);

    private final TestCaseResponseMapper testCaseResponseMapper;
    private final TestCaseCommonService testCaseCommonService;
    private final TestCaseCommonMapper testCaseCommonMapper;
    private final TestCaseBrokerLinkService testCaseBrokerLinkService;
    private final TestCaseBrokerInfoService testCaseBrokerInfoService;
    private final TestCaseService testCaseService;
    private final ValidatorService validatorService;
    private final PathVariableLinkService pathVariableLinkService;

    @Override
    public TestCase addTestCase(final CreateTestCaseRestRequestDto testCaseRestRequestDto) {
        // Converts the create request into the generic common DTO so that the shared validator and
        // the common service can work on it.
        TestCaseCommonDto<TestCaseResponseDto> testCaseCommonDto =
                testCaseCommonMapper.toTestCaseCommonDto(testCaseRestRequestDto);
        // Validation runs before the common service is called, so an invalid request stops here
        // without creating anything.
        validatorService.validateTestCaseCommonDto(testCaseCommonDto);
        return testCaseCommonService.addTestCase(testCaseCommonDto);
    }

    @Override
    public TestCaseRestResponseDto getById(final Long id) {
        // Loads the test case together with its scenarios; the mapper builds the response from the
        // scenario collection only, and the nested test-case part is then filled with transport
        // settings by enrichTestCase.
        TestCase testCase = testCaseService.findByIdWithScenarios(id);
        TestCaseRestResponseDto testCaseRestResponseDto = testCaseResponseMapper.toRestResponseDto(testCase.getTestCaseScenarios());
        enrichTestCase(testCaseRestResponseDto.getTestCase());
        return testCaseRestResponseDto;
    }

    @Override
    public TestCase updateTestCase(UpdateTestCaseRestRequestDto testCaseRestRequestDto) {
        TestCaseCommonDto<TestCaseResponseRestDto> testCaseCommonDto =
                testCaseCommonMapper.toTestCaseCommonDto(testCaseRestRequestDto);
        validatorService.validateTestCaseCommonDto(testCaseCommonDto);
        // The target is looked up by the id carried in the mapped DTO; findById throws
        // EntityNotFoundException when no test case has that id, so the common update is never
        // reached for a missing record.
        TestCase testCaseForUpdate = testCaseService.findById(testCaseCommonDto.getTestCase().getId());
        return testCaseCommonService.updateTestCase(testCaseForUpdate, testCaseCommonDto);
    }

    /**
     * Unlike updateTestCase, the caller supplies the entity and no lookup by id happens here; the
     * common service decides between creating and updating it.
     */
    @Override
    public TestCase addOrUpdateTestCase(final TestCase testCaseForUpdate,
                                        final UpdateTestCaseRestRequestDto testCaseCommonRequestDto) {
        TestCaseCommonDto<TestCaseResponseRestDto> testCaseCommonDto =
                testCaseCommonMapper.toTestCaseCommonDto(testCaseCommonRequestDto);
        validatorService.validateTestCaseCommonDto(testCaseCommonDto);
        return testCaseCommonService.addOrUpdateTestCase(testCaseForUpdate, testCaseCommonDto);
    }

    /**
     * Обновить очередность.
     *
     * @param requestDto DTO запрос
     */
    @Transactional
    @Override
    public void updateTestCaseOrdering(final UpdateTestCaseOrderingRequestDto requestDto) {
        // Rejects the request when the validator finds the items not unique, before any entity is
        // loaded.
        validatorService.validateListForUnique(requestDto.getItems());
        // Each item's test case is loaded by id, with EntityNotFoundException if absent, and its
        // ordering is set on the loaded entity; no explicit save follows, so the changes depend on
        // the entities being managed within this transaction and written on commit.
        requestDto.getItems().forEach(orderingItem -> testCaseService
                .findById(orderingItem.getId())
                .setOrdering(orderingItem.getOrdering()));
    }

    /*
     * Обогатить тест кейс.
     */
    private void enrichTestCase(final TestCaseFullResponseDto testCaseFullResponseDto) {
        // A null type leaves the DTO unchanged.
        TransportType transportType = testCaseFullResponseDto.getType();
        if (Objects.nonNull(transportType)) {
            switch (transportType) {
                // For broker transports the link of this test case points to broker settings; when
                // those settings exist, their id becomes settingId and their replyTo is copied,
                // otherwise both fields stay as mapped.
                case ACTIVEMQ_ARTEMIS, KAFKA:
                    Long brokerInfoId = testCaseBrokerLinkService
                            .getLinkByTestCaseId(testCaseFullResponseDto.getId())
                            .getTestCaseBrokerInfoId();
                    TestCaseBrokerInfo testCaseBrokerInfo = testCaseBrokerInfoService.getById(brokerInfoId);
                    if (testCaseBrokerInfo != null) {
                        testCaseFullResponseDto.setSettingId(testCaseBrokerInfo.getId());
                        testCaseFullResponseDto.setReplyTo(testCaseBrokerInfo.getReplyTo());
                    }
                    break;
                // For REST the path-variable link, if one exists, supplies the request path
                // variable template id as maskId.
                case REST:
                    PathVariableLink pathVariableLink = pathVariableLinkService
                            .getLinkByTestCaseId(testCaseFullResponseDto
                                    .getId());
                    if (pathVariableLink != null) {
                        testCaseFullResponseDto.setMaskId(pathVariableLink.getRequestPathVariableTemplateId());
                    }
                    break;
                // Other transport types get no extra fields.
                default:
                    break;
            }
        }
    }
}
