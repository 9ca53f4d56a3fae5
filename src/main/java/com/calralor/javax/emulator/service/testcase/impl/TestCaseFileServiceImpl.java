package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.constant.BrokerSettingIdentity;
import com.calralor.javax.emulator.constant.BrokerType;
import com.calralor.javax.emulator.constant.ExamplesMode;
import com.calralor.javax.emulator.constant.Extension;
import com.calralor.javax.emulator.constant.Format;
import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.constant.ResponseType;
import com.calralor.javax.emulator.constant.TestCaseSource;
import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.constant.ValueMap;
import com.calralor.javax.emulator.dto.TestCasesFile;
import com.calralor.javax.emulator.dto.file.CreateFileDto;
import com.calralor.javax.emulator.dto.servicetable.rest.UploadOpenApiResponseDto;
import com.calralor.javax.emulator.dto.testcase.PathVariableTemplateDto;
import com.calralor.javax.emulator.dto.testcase.RequestPathVariableTemplateDto;
import com.calralor.javax.emulator.dto.testcase.ScenarioDto;
import com.calralor.javax.emulator.dto.testcase.ServiceDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.CreateTestCaseRestRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.UpdateTestCaseRestRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.TestCaseFullResponseDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.TestCaseRestResponseDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.exception.OpenApiException;
import com.calralor.javax.emulator.mapper.TestCaseScenarioMapper;
import com.calralor.javax.emulator.model.RequestPathVariableTemplate;
import com.calralor.javax.emulator.model.ServiceTable;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.model.TestCaseBrokerInfo;
import com.calralor.javax.emulator.service.FunctionService;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.FileService;
import com.calralor.javax.emulator.service.testcase.RequestPathVariableService;
import com.calralor.javax.emulator.service.testcase.ServiceTableService;
import com.calralor.javax.emulator.service.testcase.TestCaseBrokerInfoService;
import com.calralor.javax.emulator.service.testcase.TestCaseFileService;
import com.calralor.javax.emulator.service.testcase.TestCaseRestService;
import com.calralor.javax.emulator.service.testcase.TestCaseService;
import com.calralor.javax.emulator.util.JsonUtil;
import com.calralor.javax.emulator.util.StringUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.parser.OpenAPIParser;
import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import jakarta.validation.ConstraintViolationException;
import jakarta.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Implementation of {@link TestCaseFileService} for working with test case file operations.
 */
@Service
@RequiredArgsConstructor
public class TestCaseFileServiceImpl implements TestCaseFileService {
    private static final Logger log = LoggerFactory.getLogger(TestCaseFileServiceImpl.class);
    private final        ServiceTableService serviceTableService;
    private final        TestCaseRestService testCaseRestService;
    private final TestCaseService testCaseService;
    private final        ObjectMapper                objectMapper;
    private final        ValidatorService            validatorService;
    private final        TestCaseBrokerInfoService   testCaseBrokerInfoService;
    private final        TestCaseScenarioMapper testCaseScenarioMapper;
    private final        RequestPathVariableService  requestPathVariableService;
    private final        FileService                 fileService;
    private final FunctionService functionService;
    /**
     * Extensions accepted for OpenAPI uploads.
     */
    private static final Set<Extension>              allowedOpenApiExtension = Set.of(
            Extension.JSON, Extension.YAML, Extension.YML);

    /**
     * Builds file from selected test cases.
     *
     * @param ids list of test case IDs
     * @return file as byte array
     */
    @Override
    @SneakyThrows
    public byte[] buildFileFromTestCases(List<Long> ids) {
        TestCasesFile testCasesFile = new TestCasesFile();

        List<TestCaseRestResponseDto> testCaseRestResponseDtos = new ArrayList<>();
        // Test cases are exported in the order of the given ids.
        ids.forEach(id -> testCaseRestResponseDtos.add(testCaseRestService.getById(id)));
        testCasesFile.setTestCases(testCaseRestResponseDtos);

        testCaseRestResponseDtos.forEach(testCaseRestResponseDto -> {
            PathVariableTemplateDto pathVariableTemplateDto = requestPathVariableService
                    .findLinkedByTestCaseId(testCaseRestResponseDto.getTestCase().getId());
            if (pathVariableTemplateDto != null) {
                // A template shared by several test cases is added once for each of them.
                testCasesFile.getPathVariableTemplates().add(pathVariableTemplateDto);
            }
        });
        return objectMapper.writeValueAsBytes(testCasesFile);
    }

    /**
     * Builds file from the test cases of all selected services.
     *
     * @param ids list of services IDs
     * @return file as byte array
     */
    @Override
    @SneakyThrows
    public byte[] buildFile(List<Long> ids) {
        TestCasesFile testCasesFile = new TestCasesFile();
        List<ServiceTable> serviceTables = serviceTableService.findAllById(ids);
        serviceTables.forEach(serviceTable ->
            testCaseService
                    .findAllByServiceAndTypeRest(serviceTable.getService())
                    .forEach(testCase -> {
                        // Each test case is loaded again by id to get its full DTO with scenarios.
                        TestCaseRestResponseDto testCaseRestResponseDto = testCaseRestService.getById(testCase.getId());
                        testCasesFile.getTestCases().add(testCaseRestResponseDto);
                        PathVariableTemplateDto pathVariableTemplateDto = requestPathVariableService
                                .findLinkedByTestCaseId(testCase.getId());
                        if (pathVariableTemplateDto != null) {
                            testCasesFile.getPathVariableTemplates().add(pathVariableTemplateDto);
                        }
                    })
        );
        return objectMapper.writeValueAsBytes(testCasesFile);
    }

    /**
     * Uploads test cases from file.
     *
     * @param bytes data as byte array
     * @throws IOException if file reading fails
     */
    @Override
    @Transactional
    public void uploadFromFile(byte[] bytes) throws IOException {
        TestCasesFile testCasesFile;
        // Only validation failures are turned into VALIDATION_ERROR. A Jackson parse failure
        // propagates as IOException before anything is written.
        try {
            testCasesFile = objectMapper.readValue(bytes, TestCasesFile.class);
            validatorService.validateTestCasesFile(testCasesFile);
        } catch (ConstraintViolationException e) {
            log.error(e.getMessage(), e);
            throw new EmulatorException(EmulatorErrorCode.VALIDATION_ERROR.getErrorCode(),
                    EmulatorErrorCode.VALIDATION_ERROR.getErrorDescription());
        }
        // Template ids in the file refer to the exporting database and are used only to look
        // templates up by a test case's maskId. A template shared by several test cases comes once
        // per test case; the first of them is kept.
        Map<Long, PathVariableTemplateDto> requestPathVariableTemplateDtoMap =
                testCasesFile.getPathVariableTemplates()
                .stream().collect(Collectors.toMap(PathVariableTemplateDto::getId, Function.identity(), (first, second) -> first));

        testCasesFile.getTestCases().forEach(testCaseRestResponseDto -> {
            TestCaseFullResponseDto testCaseFullResponseDto = testCaseRestResponseDto.getTestCase();
            testCaseFullResponseDto.setSource(TestCaseSource.UPLOAD);

            // Creates the service row on first sight of its name, so later test cases in the same
            // file find it.
            // Broker test cases may have no service, and then get no row.
            ServiceTable serviceTable = serviceTableService.findByService(testCaseFullResponseDto.getService());
            if (serviceTable == null && testCaseFullResponseDto.getService() != null) {
                ServiceDto serviceDto = new ServiceDto().setService(testCaseFullResponseDto.getService());
                serviceTableService.save(serviceDto);
            }

            CreateTestCaseRestRequestDto createTestCaseRestRequestDto = new CreateTestCaseRestRequestDto();
            createTestCaseRestRequestDto.setTestCase(testCaseFullResponseDto);
            createTestCaseRestRequestDto.getScenarios().addAll(
                    testCaseScenarioMapper.toBaseScenario(testCaseRestResponseDto.getScenarios())
            );

            // Broker test cases are checked first, so a Kafka or Artemis test case never has its
            // mask remapped.
            if (testCaseFullResponseDto.getType().equals(TransportType.KAFKA)) {
                uploadBrokerInfo(testCaseFullResponseDto, BrokerType.KAFKA);
            } else if (testCaseFullResponseDto.getType().equals(TransportType.ACTIVEMQ_ARTEMIS)) {
                uploadBrokerInfo(testCaseFullResponseDto, BrokerType.ACTIVEMQ_ARTEMIS);
            } else if (testCaseFullResponseDto.getMaskId() != null) {
                // Remaps the mask to a template in this database, matched by readable template. An
                // existing template is reused. Otherwise the template is saved with its id
                // cleared, so a new id is assigned. If the file has no template for the maskId,
                // the maskId is kept as it came in the file.
                PathVariableTemplateDto pathVariableTemplateDto =
                        requestPathVariableTemplateDtoMap.get(testCaseFullResponseDto.getMaskId());
                if (pathVariableTemplateDto != null) {
                    RequestPathVariableTemplate requestPathVariableTemplate = requestPathVariableService
                            .findByReadableTemplate(pathVariableTemplateDto.getReadableTemplate());
                    if (requestPathVariableTemplate != null) {
                        createTestCaseRestRequestDto.getTestCase().setMaskId(requestPathVariableTemplate.getId());
                    } else {
                        pathVariableTemplateDto.setId(null);
                        RequestPathVariableTemplateDto requestPathVariableTemplateDto =
                                requestPathVariableService.save(pathVariableTemplateDto);
                        createTestCaseRestRequestDto.getTestCase().setMaskId(requestPathVariableTemplateDto.getId());
                    }
                }
            }

            testCaseRestService.addTestCase(createTestCaseRestRequestDto);
        });
    }

    /**
     * Uploads attachment file.
     *
     * @param file attachment as multipart file
     * @return id of saved attachment file
     * @throws IOException if file reading fails
     */
    @Override
    public Long uploadAttachment(MultipartFile file) throws IOException {
        Long fileId = null;
        // A null file stores nothing and returns null.
        if (file != null) {
            String attachmentName = file.getOriginalFilename();
            String attachmentExtension = StringUtil.getFileExtension(attachmentName, false);
            byte[] attachmentData = file.getBytes();
            CreateFileDto createFileDto = new CreateFileDto();
            createFileDto.setName(attachmentName);
            createFileDto.setType(attachmentExtension);
            createFileDto.setData(attachmentData);
            fileId = fileService.create(createFileDto);
        }
        return fileId;
    }

    /**
     * Uploads test cases from Open API file.
     *
     * @param file open api file (allowed formats: JSON, YAML, YML)
     * @param examplesMode selected mode for examples:
     *                    - IGNORE_EXAMPLES: all example fields will be ignored. The example will always be generated
     *                    using the function.
     *                    - USE_ALL_EXCEPT_ENUMS: all example fields (properties 'example' and nested 'schema.example')
     *                    will be used for example, except enums.
     *                    - any other mode: all example fields (properties 'example' and nested 'schema.example')
     *                    will be used for example.
     * @return dto object with service name and amount of imported test cases
     */
    @Override
    @Transactional
    public UploadOpenApiResponseDto uploadOpenApi(MultipartFile file, ExamplesMode examplesMode) {
        String fileExtension = StringUtil.getFileExtension(file.getOriginalFilename(), true);
        validatorService.validateExtension(fileExtension, allowedOpenApiExtension);

        OpenAPI openAPI = parseOpenApiFile(file);
        validatorService.validateOpenApi(openAPI);

        String title = openAPI.getInfo().getTitle();
        // Creates the service named by the spec title before importing, so the test cases have a
        // service to belong to.
        ServiceTable serviceTable = serviceTableService.findByService(title);
        if (serviceTable == null) {
            ServiceDto serviceDto = new ServiceDto().setService(title);
            serviceTableService.save(serviceDto);
        }

        // Math.toIntExact throws ArithmeticException if the count exceeds the int range.
        return new UploadOpenApiResponseDto(title, Math.toIntExact(createOpenApiTestCases(openAPI, examplesMode)));
    }

    /**
     * Parses OpenAPI file to the {@link OpenAPI} instance.
     *
     * @param file file data
     * @return instance of {@link OpenAPI}
     */
    private OpenAPI parseOpenApiFile(MultipartFile file) {
        try {
            OpenAPIParser parser = new OpenAPIParser();
            // The file bytes are always decoded as UTF-8.
            String content = new String(file.getBytes(), StandardCharsets.UTF_8);
            validatorService.validateOpenApiVersion(content);
            OpenAPI openAPI = parser.readContents(content, null, null).getOpenAPI();
            // The parser returns a null model when the content cannot be read as OpenAPI.
            if (openAPI == null) {
                throw new OpenApiException(
                        EmulatorErrorCode.PARSING_ERROR, EmulatorErrorCode.PARSING_ERROR.getErrorDescription());
            }
            return openAPI;
        } catch (OpenApiException e) {
            // OpenApiException is rethrown as it is, keeping its own code and message. Any other
            // failure is logged and reported as PARSING_ERROR.
            throw e;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new OpenApiException(
                    EmulatorErrorCode.PARSING_ERROR, EmulatorErrorCode.PARSING_ERROR.getErrorDescription());
        }
    }

    /**
     * Compares broker info for existence and equality.
     *
     * @param brokerInfoInDb      broker info in database
     * @param brokerInfoForSave   broker info to save
     * @return identity status
     */
    private BrokerSettingIdentity compareBrokerInfoIdentity(@Nullable TestCaseBrokerInfo brokerInfoInDb,
                                                            @NotNull TestCaseBrokerInfo brokerInfoForSave) {
        // Returns DIFFERENT when nothing is stored or when the stored row is not equal to the
        // candidate by TestCaseBrokerInfo.equals. Otherwise it returns FULL.
        if (brokerInfoInDb == null) {
            return BrokerSettingIdentity.DIFFERENT;
        }
        if (!brokerInfoForSave.equals(brokerInfoInDb)) {
            return BrokerSettingIdentity.DIFFERENT;
        }
        return BrokerSettingIdentity.FULL;
    }

    /**
     * Uploads broker info.
     *
     * @param testCaseFullResponseDto test case to save broker info
     * @param brokerType              type of broker
     */
    private void uploadBrokerInfo(TestCaseFullResponseDto testCaseFullResponseDto, BrokerType brokerType) {
        TestCaseBrokerInfo testCaseBrokerInfoInDb = testCaseBrokerInfoService
                .getByReplyToAndBroker(testCaseFullResponseDto.getReplyTo(), brokerType);
        TestCaseBrokerInfo testCaseBrokerInfoForSave = new TestCaseBrokerInfo()
                .setBroker(brokerType)
                .setReplyTo(testCaseFullResponseDto.getReplyTo());
        switch (compareBrokerInfoIdentity(testCaseBrokerInfoInDb, testCaseBrokerInfoForSave)) {
            // FULL is returned only when a stored row exists, so the stored id is available here.
            case FULL: testCaseFullResponseDto.setSettingId(testCaseBrokerInfoInDb.getId()); break;
            case PARTIAL:
                throw new EmulatorException(
                        EmulatorErrorCode.VALIDATION_ERROR.getErrorCode(),
                        EmulatorErrorCode.VALIDATION_ERROR.getErrorDescription()
                );
            // Saves the candidate, which holds only broker and replyTo, and links the test case to
            // the new row.
            case DIFFERENT: testCaseFullResponseDto.setSettingId(
                    testCaseBrokerInfoService.save(testCaseBrokerInfoForSave).getId()
            );
        }
    }

    /**
     * Creates test cases from the Open API endpoints.
     * Each http method of an endpoint becomes a test case.
     *
     * @param openAPI instance of {@link OpenAPI}
     * @param examplesMode mode for considering examples
     * @return amount of imported test cases
     */
    private long createOpenApiTestCases(OpenAPI openAPI, ExamplesMode examplesMode) {
        String service = openAPI.getInfo().getTitle();
        Paths paths = openAPI.getPaths();
        // Falls back to an empty map so that references to absent components look up as null
        // instead of failing on missing components.
        Map<String, Schema> schemas = openAPI.getComponents() == null
                || openAPI.getComponents().getSchemas() == null ? Map.of()
                : openAPI.getComponents().getSchemas();
        // Responses and request bodies given by reference are replaced with their components.
        if (openAPI.getComponents() != null) {
            paths.values().forEach(pathItem -> pathItem.readOperations()
                    .forEach(operation -> resolveReferences(openAPI.getComponents(), operation)));
        }
        TestCaseSource testCaseSource = TestCaseSource.OPEN_API;
        // One timestamp is shared by every test case of a single import.
        LocalDateTime createdAt = LocalDateTime.now();
        List<TestCaseRestResponseDto> testCaseRestResponseDtos = new ArrayList<>();

        paths.forEach((endpoint, pathItem) ->
                addTestCaseFullResponseDtos(service, endpoint, pathItem, testCaseSource, createdAt,
                        testCaseRestResponseDtos, schemas, examplesMode));

        // Results that addOrUpdateTestCase returns as null are not counted as imported.
        return testCaseRestResponseDtos.stream()
                .map(testCaseRestResponseDto -> {
                    TestCaseFullResponseDto testCaseFullResponseDto = testCaseRestResponseDto.getTestCase();
                    UpdateTestCaseRestRequestDto updateTestCaseRestRequestDto = new UpdateTestCaseRestRequestDto();
                    updateTestCaseRestRequestDto.setTestCase(testCaseFullResponseDto);
                    updateTestCaseRestRequestDto.setScenarios(testCaseRestResponseDto.getScenarios());

                    // A test case is matched on service, endpoint, value, type and HTTP method.
                    // Re-importing the same spec updates an existing test case instead of adding a
                    // second one, as long as the generated endpoint and value come out identical.
                    TestCase testCaseForUpdate = testCaseService
                            .findByServiceAndEndpointAndValueAndTypeAndHttpMethodType(
                                    testCaseFullResponseDto.getService(),
                                    testCaseFullResponseDto.getEndpoint(),
                                    testCaseFullResponseDto.getValue(),
                                    testCaseFullResponseDto.getType(),
                                    testCaseFullResponseDto.getHttpMethodType()
                            );

                    return testCaseRestService.addOrUpdateTestCase(testCaseForUpdate, updateTestCaseRestRequestDto);
                })
                .filter(Objects::nonNull)
                .count();
    }

    /**
     * Replaces the responses and the request body of the operation that are references to
     * "#/components/responses/" or "#/components/requestBodies/" with the components themselves.
     * A name with no entry keeps its reference.
     *
     * @param components components of the Open API object
     * @param operation operation of an endpoint
     */
    private void resolveReferences(Components components, Operation operation) {
        if (operation.getResponses() != null && components.getResponses() != null) {
            operation.getResponses().replaceAll((statusCode, apiResponse) -> apiResponse.get$ref() == null ? apiResponse
                    : components.getResponses().getOrDefault(
                            apiResponse.get$ref().replaceFirst("#/components/responses/", ""), apiResponse));
        }
        RequestBody requestBody = operation.getRequestBody();
        if (requestBody != null && requestBody.get$ref() != null && components.getRequestBodies() != null) {
            operation.setRequestBody(components.getRequestBodies().getOrDefault(
                    requestBody.get$ref().replaceFirst("#/components/requestBodies/", ""), requestBody));
        }
    }

    /**
     * Adds {@link TestCaseRestResponseDto} to the list.
     * Each test case has one scenario per http code, each with a single response.
     * Percent values of the scenarios are distributed equally.
     *
     * @param service test case service
     * @param endpoint test case endpoint
     * @param pathItem object with info about http method types
     * @param testCaseSource test case source
     * @param createdAt test case creation time
     * @param testCaseRestResponseDtos list for adding test cases
     * @param schemas all schemas in Open API object
     * @param examplesMode mode for considering examples
     */
    private void addTestCaseFullResponseDtos(String service, String endpoint, PathItem pathItem,
                                             TestCaseSource testCaseSource, LocalDateTime createdAt,
                                             List<TestCaseRestResponseDto> testCaseRestResponseDtos,
                                             Map<String, Schema> schemas, ExamplesMode examplesMode) {
        // Map.of has no defined iteration order, so test cases for the methods of one endpoint are
        // produced in no fixed order.
        Map<Supplier<Operation>, HttpMethodType> operations = Map.of(
                pathItem::getPost, HttpMethodType.POST,
                pathItem::getGet, HttpMethodType.GET,
                pathItem::getPut, HttpMethodType.PUT,
                pathItem::getDelete, HttpMethodType.DELETE,
                pathItem::getPatch, HttpMethodType.PATCH,
                pathItem::getOptions, HttpMethodType.OPTIONS,
                pathItem::getHead, HttpMethodType.HEAD
        );

        operations.entrySet().stream()
                .map(entry -> {
                    Operation operation = entry.getKey().get();
                    return operation != null ? Map.entry(operation, entry.getValue()) : null;
                })
                .filter(Objects::nonNull)
                .forEach(entry -> {
                    Operation operation = entry.getKey();
                    TestCaseFullResponseDto testCaseFullResponseDto = createTestCaseFullResponseDto(
                            service, endpoint, testCaseSource, createdAt, operation, entry.getValue(), schemas);
                    List<ScenarioDto<TestCaseResponseRestDto>> scenarios = createScenarios(
                            operation.getResponses(), schemas, examplesMode);
                    testCaseRestResponseDtos.add(new TestCaseRestResponseDto(testCaseFullResponseDto, scenarios));
                });
    }

    /**
     * Creates list of the {@link ScenarioDto} with {@link TestCaseResponseRestDto}.
     * Equal percent values are distributed among all scenarios.
     * If there are provided by Open API examples of fields (properties 'example' and nested 'schema.example')
     * and recursively in the arrays lists and objects (properties 'items' and nested 'properties'),
     * then they will be used as the response value of function. Otherwise, it will be generated.
     * If response is not JSON (checked by the first content type),
     * then function will return "null" without examples & transformation into string value.
     * The order of choosing a response value:
     * 1) Example from content 2) Function generated from schema 3) Status and description of http code.
     *
     * @param apiResponses instance of {@link ApiResponses}, has info about all http codes
     * @param schemas global Open API schemas
     * @param examplesMode mode for considering examples
     * @return list of the {@link ScenarioDto}
     */
    private List<ScenarioDto<TestCaseResponseRestDto>> createScenarios(ApiResponses apiResponses,
                                                                       Map<String, Schema> schemas,
                                                                       ExamplesMode examplesMode) {
        int size = apiResponses.size();
        // Percentages are rounded to one decimal and the last scenario absorbs the rounding
        // remainder, so the shares always add up to 100. With 6 responses each gets 16.7 and the
        // last gets 16.7 + 100 - 100.2 = 16.5. With 7 responses each gets 14.3 and the last gets
        // 14.2. The responses map must not be empty: with size 0, 100d / 0 is infinity and
        // BigDecimal.valueOf throws NumberFormatException.
        double percentage = BigDecimal.valueOf(100d / size)
                .setScale(1, RoundingMode.HALF_UP)
                .doubleValue();
        double lastScenarioPercentage = BigDecimal.valueOf(percentage + 100d - (percentage * size))
                .setScale(1, RoundingMode.HALF_UP)
                .doubleValue();
        List<ScenarioDto<TestCaseResponseRestDto>> scenarios = apiResponses.entrySet().stream()
                .map(entry -> {
                    ScenarioDto<TestCaseResponseRestDto> scenarioDto = new ScenarioDto<>();
                    scenarioDto.setPercentage(percentage);
                    String statusCode = entry.getKey();
                    String responseName = "Ответ " + statusCode;
                    scenarioDto.setName(responseName);
                    TestCaseResponseRestDto testCaseResponseRestDto = new TestCaseResponseRestDto();
                    testCaseResponseRestDto.setResponseName(responseName);
                    // A range key such as "2XX" takes the first code of its range, and "default"
                    // (any other code) answers 500.
                    testCaseResponseRestDto.setHttpResponseCode("default".equals(statusCode)
                            ? HttpStatus.INTERNAL_SERVER_ERROR.value() : Integer.valueOf(statusCode.replace('X', '0')));
                    testCaseResponseRestDto.setOrdering(0L);
                    testCaseResponseRestDto.setDelay(0L);

                    ApiResponse apiResponse = entry.getValue();
                    ContentParameters contentParameters = getContentParameters(
                            schemas, apiResponse.getContent(), apiResponse.get$ref());
                    testCaseResponseRestDto.setResponse(
                            getResponse(schemas, contentParameters, statusCode,
                                    apiResponse.getDescription(), examplesMode));
                    testCaseResponseRestDto.setFormat(getFormat(contentParameters.format));

                    scenarioDto.setResponses(List.of(testCaseResponseRestDto));
                    return scenarioDto;
                })
                .toList();

        // Overwrites the equal share on the last scenario with the remainder computed above. It
        // relies on the list being non-empty.
        scenarios.get(scenarios.size() - 1).setPercentage(lastScenarioPercentage);
        return scenarios;
    }

    /**
     * Gets content parameters (format, schema and example) of the provided {@link ApiResponse}.
     *
     * @param schemas global Open API schemas
     * @param content instance of the {@link Content}, has parameters of Open API
     * @param ref reference usage in the {@link ApiResponse}
     * @return parameters of {@link Content}
     */
    private ContentParameters getContentParameters(Map<String, Schema> schemas, Content content, String ref) {
        Format format = null;
        Schema<?> schema = null;
        Object example = null;

        if (content == null) {
            // Without content, a $ref is looked up among the component schemas and the format
            // defaults to JSON. A name with no entry leaves the schema null.
            if (ref != null && !ref.isEmpty()) {
                schema = schemas.get(ref.replaceFirst("#/components/schemas/", ""));
                format = getFormat(format);
            }
        } else {
            // Only the first media type of the content is used for the example, schema and format.
            Optional<MediaType> mediaType = content.values().stream().findFirst();
            example = mediaType.map(MediaType::getExample).orElse(null);
            format = getContentFormat(content);
            schema = mediaType.map(MediaType::getSchema).orElse(null);
        }

        return new ContentParameters(format, schema, example);
    }

    /**
     * Gets scenario response.
     * The order of choosing a value:
     * 1) Example 2) Function generated from schema 3) Message from http code.
     *
     * @param schemas global Open API schemas
     * @param contentParameters instance of {@link ContentParameters}
     * @param statusCode http code of response
     * @param description message of http code
     * @param examplesMode mode for considering examples
     * @return generated response as string
     */
    private String getResponse(Map<String, Schema> schemas, ContentParameters contentParameters, String statusCode,
                               String description, ExamplesMode examplesMode) {
        Format format = contentParameters.format;
        Schema<?> schema = contentParameters.schema;
        Object example = contentParameters.example;

        // An example takes precedence over schema generation unless examples are ignored. The type
        // is passed as null, so the example is always JSON-serialised: a string example "abc"
        // becomes "\"abc\"".
        if (examplesMode != ExamplesMode.IGNORE_EXAMPLES && example != null) {
            return transformExample(example, getFormat(format), null).toString();
        } else if (schema != null && format != null) {
            return generateScenarioResponse(schemas, schema, format, examplesMode, 0).toString();
        }
        // The fallback yields, for example, {"status":"404","message":"Not Found"}. A response
        // without a description gets an empty message.
        return generateObjectString(Map.of("status", statusCode, "message", Objects.toString(description, "")), Format.JSON);
    }

    /**
     * Gets instance of {@link Format} from the keys of {@link Content}.
     *
     * @param content instance of the {@link Content}, has content types as keys
     * @return instance of {@link Format}
     */
    private Format getContentFormat(Content content) {
        return content.keySet().stream()
                .findFirst()
                .map(Format::getFormatFromString)
                .orElse(null);
    }

    /**
     * Gets format from the {@link Content} behaviour.
     *
     * @param format instance of {@link Format}
     * @return {@link Format#JSON} if other format is null, otherwise other format
     */
    private Format getFormat(Format format) {
        return format != null ? format : Format.JSON;
    }

    /**
     * Returns the response of the scenario.
     * At the beginning, the schema is checked for a reference.
     * If there is reference, then schema will be taken from global schemas of the {@link OpenAPI} object.
     * If an example is provided, the transformed example value will be returned.
     * Otherwise, the response is generated by the scenario function.
     * If response is not JSON, ignore examples and return "null".
     * Examples will be used in the arrays and objects, including the arrays and objects inside
     * lists and objects respectively.
     *
     * @param schemas global Open API schemas
     * @param currentSchema current schema for getting ref or type
     * @param format response format
     * @param examplesMode mode for considering examples
     * @param depth current recursion's depth level
     * @return response value as the {@link Object} instance
     */
    private Object generateScenarioResponse
            (Map<String, Schema> schemas, Schema<?> currentSchema, Format format,
             ExamplesMode examplesMode, int depth) {
        // Caps recursion at depth 5 and emits the literal "null" for anything deeper. Because of
        // this cap, resolveSchema's own limit of 10 is never reached from this path.
        if (depth >= 5) {
            return "null";
        }
        Schema<?> schema = resolveSchema(schemas, currentSchema, depth);
        String type = schema.getType();
        // In USE_ALL_EXCEPT_ENUMS mode, a schema with a non-empty enum ignores its example and
        // generates a choice from the enum values.
        if (examplesMode != ExamplesMode.IGNORE_EXAMPLES && schema.getExample() != null
                && (examplesMode != ExamplesMode.USE_ALL_EXCEPT_ENUMS
                || schema.getEnum() == null || schema.getEnum().isEmpty())) {
            return transformExample(schema.getExample(), format, type);
        }
        // A schema without a type is still treated as an object when it has properties or a
        // composition keyword. Otherwise it produces "null".
        if (type == null) {
            if (schema.getProperties() != null || schema.getAllOf() != null
                    || schema.getOneOf() != null || schema.getAnyOf() != null) {
                return generateObject(schemas, schema, format, examplesMode, depth);
            }
            return "null";
        }
        return switch (type) {
            case "string" -> generateString(schema);
            case "integer" -> generateInteger(schema);
            case "number" -> generateNumber(schema);
            case "boolean" -> generateBoolean();
            case "array" -> generateArray(schemas, schema, format, examplesMode, depth);
            case "object" -> generateObject(schemas, schema, format, examplesMode, depth);
            default -> "null";
        };
    }

    /**
     * Transforms example to the {@link Object} instance.
     *
     * @param example example (can be array, object or list)
     * @param format response format
     * @param type response type
     * @return transformed example
     */
    @SneakyThrows
    private Object transformExample(Object example, Format format, String type) {
        if (example == null) {
            return "null";
        }
        // Any non-JSON format discards the example and yields the literal "null".
        if (format != Format.JSON) {
            return "null";
        }
        if (type == null) {
            return objectMapper.writeValueAsString(example);
        }
        return switch (type) {
            // Scalars are returned as the raw example object. Arrays and objects, and examples of
            // unknown type, are serialised to JSON text.
            case "string", "integer", "number", "boolean" -> example;
            case "array", "object" -> objectMapper.writeValueAsString(example);
            default -> "null";
        };
    }

    /**
     * Takes enums if exists, otherwise format.
     * If there are no enums or format, then returns default string.
     *
     * @param schema schema property info
     * @return string value
     */
    private String generateString(Schema<?> schema) {
        List<?> enums = schema.getEnum();
        if (enums != null && !enums.isEmpty()) {
            return functionService.buildChoiceFunction(enums);
        }

        if (schema.getFormat() != null) {
            String byFormat = switch (schema.getFormat()) {
                // Random dates fall between 2000-01-01 and 2024-01-01.
                case "date" -> functionService.buildRandDateFunction(
                        LocalDate.of(2000, 1, 1), LocalDate.of(2024, 1, 1));
                case "date-time" -> functionService.buildRandDateTimeFunction(
                        LocalDateTime.of(2000, 1, 1,
                                0, 0, 0),
                        LocalDateTime.of(2024, 1, 1, 23, 59, 59));
                case "uuid" -> functionService.buildRandGuidFunction();
                // The address is a random 5 to 10 lowercase letters joined with the literal
                // "'@example.com'".
                case "email" ->
                        functionService.buildRandStringFunction(5, 10, "[a-z]")
                                + "'@example.com'";
                // An unknown string format falls through to length-based generation.
                default -> null;
            };
            if (byFormat != null) {
                return byFormat;
            }
        }

        // Defaults to a length of 3 to 10. If only maxLength is given and it is below 3, min ends
        // up above max and is passed on unchanged.
        int minLength = schema.getMinLength() != null
                ? schema.getMinLength()
                : 3;
        int maxLength = schema.getMaxLength() != null
                ? schema.getMaxLength()
                : 10;

        return functionService.buildRandStringFunction(
                minLength, maxLength, "[а-яА-ЯёЁa-zA-Z0-9]");
    }

    /**
     * Generates integer with specific minimum and maximum limitation.
     * If there are no limitations, it will take values from 0 to 100.
     * Default values can be adjusted if there are exclusive prefixes.
     *
     * @param schema schema property info
     * @return integer value
     */
    private String generateInteger(Schema<?> schema) {
        // intValue drops fractions, so minimum 2.7 gives 2. Out-of-range values wrap, as
        // BigDecimal.intValue does.
        int min = schema.getMinimum() != null
                ? schema.getMinimum().intValue()
                : 0;

        // Exclusive bounds are shifted by one step, so an exclusive minimum of 0 gives 1. Without
        // a minimum, the default 0 becomes 1.
        if (Boolean.TRUE.equals(schema.getExclusiveMinimum())) {
            min++;
        }

        int max = schema.getMaximum() != null
                ? schema.getMaximum().intValue()
                : 100;

        if (Boolean.TRUE.equals(schema.getExclusiveMaximum())) {
            max--;
        }

        return functionService.buildRandIntFunction(min, max);
    }

    /**
     * Generates float with specific minimum and maximum limitation.
     * If there are no limitations, it will take values from 0.01 to 9999.99.
     * Default values can be adjusted if there are exclusive prefixes.
     *
     * @param schema schema property info
     * @return float value
     */
    private String generateNumber(Schema<?> schema) {
        // Defaults to 0.01 to 9999.99. Exclusive bounds are shifted by 0.01.
        double min = schema.getMinimum() != null
                ? schema.getMinimum().doubleValue()
                : 0.01d;

        if (Boolean.TRUE.equals(schema.getExclusiveMinimum())) {
            min += 0.01;
        }

        double max = schema.getMaximum() != null
                ? schema.getMaximum().doubleValue()
                : 9999.99d;

        if (Boolean.TRUE.equals(schema.getExclusiveMaximum())) {
            max -= 0.01;
        }

        return functionService.buildRandFloatFunction(min, max);
    }

    /**
     * Generates boolean value.
     *
     * @return boolean value
     */
    private String generateBoolean() {
        return functionService.buildChoiceFunction(true, false);
    }

    /**
     * Generates array.
     *
     * @param schemas global Open API schemas
     * @param schema schema property info
     * @param format response format
     * @param examplesMode mode for considering examples
     * @param depth current recursion's depth level
     * @return array of values
     */
    private String generateArray(Map<String, Schema> schemas, Schema<?> schema,
                                 Format format, ExamplesMode examplesMode, int depth) {
        int minItems = schema.getMinItems() != null
                ? schema.getMinItems()
                : 1;

        int maxItems = schema.getMaxItems() != null
                ? schema.getMaxItems()
                : 5;

        Schema<?> items = schema.getItems();
        // A single item value is generated and then repeated between minItems and maxItems times,
        // by default 1 to 5.
        String itemValue = generateScenarioResponse(schemas, items, format, examplesMode, depth + 1).toString();
        if (format != Format.JSON || (itemValue == null)) {
            return "null";
        }
        String itemValueForRepeat;
        // Function expressions are passed to the repeat function unchanged. Literal values have
        // their quotes escaped so they survive as its argument.
        if (itemValue.startsWith("func.")) {
            itemValueForRepeat = itemValue;
        } else {
            itemValueForRepeat = itemValue.replace("\"", "\\\"");
        }

        return functionService.buildRepeatFunction(minItems, maxItems, itemValueForRepeat);
    }

    /**
     * Generates object.
     *
     * @param schemas global Open API schemas
     * @param schema schema property info
     * @param format response format
     * @param examplesMode mode for considering examples
     * @param depth current recursion's depth level
     * @return object with keys and values
     */
    private String generateObject(Map<String, Schema> schemas, Schema<?> schema, Format format,
                                  ExamplesMode examplesMode, int depth) {
        Map<String, Schema> properties = schema.getProperties();

        if (properties != null && !properties.isEmpty()) {
            // HashMap and JSONObject keep no key order, so generated fields may not follow the
            // order declared in the schema.
            Map<String, Object> fieldsMap = new HashMap<>();
            properties.forEach((propertyName, propertySchema) ->
                    fieldsMap.put(propertyName,
                            generateScenarioResponse(schemas, propertySchema, format, examplesMode, depth + 1)));
            return generateObjectString(fieldsMap, format);
        } else {
            return processComplexScheme(schemas, schema, format, examplesMode, depth);
        }
    }

    /**
     * Generates values of complex object.
     *
     * @param schemas global Open API schemas
     * @param schema schema property info
     * @param format response format
     * @param examplesMode mode for considering examples
     * @param depth current recursion's depth level
     * @return generated values as string
     */
    private String processComplexScheme(Map<String, Schema> schemas, Schema<?> schema,
            Format format, ExamplesMode examplesMode, int depth) {
        // An allOf merges only the required properties of each member, with later members
        // overwriting earlier keys. A member given by $ref is resolved against the component
        // schemas. An empty allOf falls through to oneOf.
        List<Schema> allOf = schema.getAllOf();
        if (allOf != null && !allOf.isEmpty()) {
            Map<String, Object> fieldsMap = new HashMap<>();
            allOf.forEach(s ->
                    fieldsMap.putAll(generateObjectProperties(schemas, resolveSchema(schemas, s, depth + 1), format, examplesMode, depth + 1)));
            return generateObjectString(fieldsMap, format);
        }

        List<Schema> oneOf = schema.getOneOf();
        if (oneOf != null) {
            // Only the first oneOf or anyOf alternative is generated. Empty lists fall through to
            // an empty object.
            Optional<Schema> first = oneOf.stream().findFirst();
            if (first.isPresent()) {
                return generateScenarioResponse(schemas, first.get(), format, examplesMode, depth + 1).toString();
            }
        }

        List<Schema> anyOf = schema.getAnyOf();
        if (anyOf != null) {
            Optional<Schema> first = anyOf.stream().findFirst();
            if (first.isPresent()) {
                return generateScenarioResponse(schemas, first.get(), format, examplesMode, depth + 1).toString();
            }
        }

        return "{}";
    }

    /**
     * Generates object values depending on required fields.
     *
     * @param schemas global Open API schemas
     * @param schema schema property info
     * @param format response format
     * @param examplesMode mode for considering examples
     * @param depth current recursion's depth level
     * @return object values as Map with keys and values
     */
    private Map<String, Object> generateObjectProperties(Map<String, Schema> schemas, Schema<?> schema, Format format,
                                                         ExamplesMode examplesMode, int depth) {
        Map<String, Schema> properties = schema.getProperties();
        if (properties != null && !properties.isEmpty()) {
            List<String> requiredFields = schema.getRequired();
            Map<String, Object> fieldsMap = new HashMap<>();
            properties.forEach((propertyName, propertySchema) -> {
                if (requiredFields != null && requiredFields.contains(propertyName)) {
                    fieldsMap.put(propertyName, generateScenarioResponse(schemas, propertySchema, format, examplesMode, depth + 1));
                }
            });
            return fieldsMap;
        } else {
            return Map.<String, Object>of();
        }
    }

    /**
     * Transforms object with values to the string instance.
     *
     * @param fieldsMap object with keys and values
     * @param format response format
     * @return object as string
     */
    private String generateObjectString(Map<String, Object> fieldsMap, Format format) {
        if (format == Format.JSON) {
            JSONObject jsonObject = new JSONObject();
            // Values that are JSON object text are parsed and embedded as structures, so nested
            // objects are not double-encoded as strings.
            fieldsMap.forEach((key, value) -> jsonObject.put(key,
                    JsonUtil.isJsonObject(value.toString())
                            ? JsonUtil.readValue(value.toString(), new TypeReference<Object>() {
                            })
                            : value));
            // Collapses every run of two or more backslashes into one. Quotes escaped in
            // generateArray as \" get their backslash escaped again by JSONObject, giving \\\";
            // this turns them back into \".
            return jsonObject.toString().replaceAll("\\\\\\\\+", "\\\\");
        }
        return "null";
    }

    /**
     * Creates instance of the {@link TestCaseFullResponseDto}.
     *
     * @param service test case service
     * @param endpoint test case endpoint
     * @param testCaseSource test case source
     * @param createdAt test case creation time
     * @param operation object with info about http method type
     * @param httpMethodType http method type
     * @param schemas global Open API schemas
     * @return instance of test case dto
     */
    private TestCaseFullResponseDto createTestCaseFullResponseDto(String service, String endpoint,
                                                                  TestCaseSource testCaseSource, LocalDateTime createdAt,
                                                                  Operation operation, HttpMethodType httpMethodType,
                                                                  Map<String, Schema> schemas) {
        TestCaseFullResponseDto testCaseFullResponseDto = new TestCaseFullResponseDto();
        testCaseFullResponseDto.setOrdering(0L);
        testCaseFullResponseDto.setValue(getTestCaseValue(operation.getParameters(), schemas, operation.getRequestBody()));
        testCaseFullResponseDto.setService(service);
        testCaseFullResponseDto.setTestCaseName(operation.getSummary());
        testCaseFullResponseDto.setType(TransportType.REST);
        // PERCENTAGE matches the per-scenario shares set in createScenarios.
        testCaseFullResponseDto.setResponseType(ResponseType.PERCENTAGE);
        testCaseFullResponseDto.setHttpMethodType(httpMethodType);
        // A template is saved for every operation, including several methods on the same endpoint.
        // The test case endpoint is derived from the saved readable template.
        RequestPathVariableTemplateDto requestPathVariableTemplateDto
                = requestPathVariableService.save(new PathVariableTemplateDto(null, endpoint));
        testCaseFullResponseDto.setMaskId(requestPathVariableTemplateDto.getId());
        testCaseFullResponseDto.setEndpoint(requestPathVariableService
                .transformToTCEndpointFromReadableTemplate(requestPathVariableTemplateDto.getReadableTemplate()));
        testCaseFullResponseDto.setSource(testCaseSource);
        testCaseFullResponseDto.setCreatedAt(createdAt);
        return testCaseFullResponseDto;
    }

    /**
     * Gets test case value.
     *
     * @param parameters test case conditions
     * @param schemas global Open API schemas
     * @param requestBody request body of Open API method
     * @return test case value as string
     */
    private String getTestCaseValue(List<Parameter> parameters,
                                    Map<String, Schema> schemas,
                                    RequestBody requestBody) {
        // Each condition is a not-null check, and they are joined with " && ". For example, path
        // id, required query q and required body field name give three checks in that order. With
        // no conditions the value is "true".
        String parametersValue = parameters == null
                ? null
                : parameters.stream()
                .map(this::mapParameter)
                .filter(Objects::nonNull)
                .collect(Collectors.joining(" && "));
        String bodyValue = getBodyValue(schemas, requestBody);

        if (parametersValue == null || parametersValue.isBlank()) {
            return bodyValue == null || bodyValue.isBlank() ? "true" : bodyValue;
        }
        return bodyValue == null || bodyValue.isBlank() ? parametersValue
                : parametersValue + " && " + bodyValue;
    }

    /**
     * Generates string with notNull functions of required fields from request body.
     * If request body is null or not required, returns empty string.
     *
     * @param schemas all schemas in the Open API object
     * @param requestBody recieved request body
     * @return string with notNull functions or empty string
     */
    private String getBodyValue(Map<String, Schema> schemas, RequestBody requestBody) {
        // Only a body marked required contributes conditions. The schema of its first media type
        // is used.
        if (requestBody == null || !Boolean.TRUE.equals(requestBody.getRequired())) {
            return "";
        }
        ContentParameters contentParameters = getContentParameters(
                schemas, requestBody.getContent(), requestBody.get$ref());
        Schema<?> schema = contentParameters.schema;

        if (schema == null) {
            return "";
        }

        List<String> requiredPaths = new ArrayList<>();
        collectRequiredFields(schemas, schema, "", requiredPaths, 0);

        return requiredPaths.stream()
                .map(p -> functionService.buildNotNullParamString("body", p))
                .collect(Collectors.joining(" && "));
    }

    /**
     * Collects required fields from schema as paths.
     * In the first iteration, parameter `pathPrefix` is empty string.
     * This method is recursive: if the required field has object type with
     * required properties (including nested objects), then the path prefix param
     * will be changed to name of this object.
     *
     * @param schemas all schemas in the Open API object
     * @param schema as object for parsing
     * @param pathPrefix prefix of the required field
     * @param requiredPaths result paths list
     * @param depth current recursion's depth level
     */
    private void collectRequiredFields(Map<String, Schema> schemas, Schema<?> schema,
                                       String pathPrefix, List<String> requiredPaths, int depth) {
        schema = resolveSchema(schemas, schema, depth);

        if (schema.getProperties() == null) {
            return;
        }

        List<String> requiredList = schema.getRequired();
        if (requiredList == null || requiredList.isEmpty()) {
            return;
        }

        for (Map.Entry<String, Schema> entry : schema.getProperties().entrySet()) {
            String propName = entry.getKey();
            Schema<?> propSchema = entry.getValue();

            // Nested paths are joined with dots. For example, a required "user" with a required
            // "name" yields "user.name".
            String fullPath = pathPrefix.isEmpty() ? propName : pathPrefix + "." + propName;

            // Names listed as required but absent from properties are ignored.
            if (requiredList.contains(propName)) {
                propSchema = resolveSchema(schemas, propSchema, depth);
                // Only objects that have required properties are descended into. A required object
                // with none is itself listed, for example "user". A required array or scalar is
                // listed by its own path.
                if ("object".equals(propSchema.getType()) && propSchema.getProperties() != null && !propSchema.getProperties().isEmpty()) {
                    if (propSchema.getRequired() != null && !propSchema.getRequired().isEmpty()) {
                        collectRequiredFields(schemas, propSchema, fullPath, requiredPaths, depth + 1);
                    } else {
                        requiredPaths.add(fullPath);
                    }
                } else {
                    requiredPaths.add(fullPath);
                }
            }
        }
    }

    /**
     * Resolves a single level of $ref against the component schemas by stripping the
     * "#/components/schemas/" prefix. A schema that is itself a $ref is not followed further.
     * Returns null when the name has no entry in schemas. Throws at depth 10, which bounds
     * circular references when collecting required fields.
     */
    private Schema<?> resolveSchema(Map<String, Schema> schemas, Schema<?> schema, int depth) {
        if (depth >= 10) {
            throw new OpenApiException(EmulatorErrorCode.PARSING_ERROR, "Circular reference or too deep");
        }
        String ref = schema.get$ref();
        if (ref != null && !ref.isEmpty()) {
            return schemas.get(ref.replaceFirst("#/components/schemas/", ""));
        }

        return schema;
    }

    /**
     * If parameter is a path parameter or a required query or header parameter,
     * then generates the not-null check function with parameter type and name.
     *
     * @param parameter test case condition property
     * @return not-null check function or null
     */
    private String mapParameter(Parameter parameter) {
        String in = parameter.getIn();
        String name = parameter.getName();

        // Path parameters always count. Query and header parameters count only when marked
        // required. Cookie parameters never count.
        if (ValueMap.PATH.getValue().equals(in) || (Boolean.TRUE.equals(parameter.getRequired())
                && (ValueMap.QUERY.getValue().equals(in) || ValueMap.HEADER.getValue().equals(in)))) {
            return functionService.buildNotNullParamString(in, name);
        }
        return null;
    }

    /**
     * Parameters parsed from the {@link ApiResponse},
     * used for generating response value from the test case or Open API scheme.
     * @param format request's format
     * @param schema request's schema
     * @param example request's example
     */
    private record ContentParameters(Format format, Schema<?> schema, Object example) {
    }
}
