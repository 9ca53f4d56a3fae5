/*
 * Checks inputs before test cases, dictionaries and OpenAPI specs are accepted, and filters
 * mapping rules down to those that can apply. Each check either returns normally or throws.
 * Test-case and request rules throw EmulatorException, and file types and OpenAPI content throw
 * OpenApiException with an error code. validateTestCaseCommonDto runs the type-specific checks
 * first and then the percentage and active-scenario checks, so the first rule that fails decides
 * the message. The compiled version pattern is the only state the class holds.
 */
package com.calralor.javax.emulator.service.impl;

import com.calralor.javax.emulator.constant.Extension;
import com.calralor.javax.emulator.constant.ResponseType;
import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.dto.TestCasesFile;
import com.calralor.javax.emulator.dto.dictionary.DictionariesFile;
import com.calralor.javax.emulator.dto.testcase.BaseScenarioDto;
import com.calralor.javax.emulator.dto.testcase.MappingDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseCommonDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.ActiveItem;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.exception.OpenApiException;
import com.calralor.javax.emulator.service.ValidatorService;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.info.Info;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.validation.annotation.Validated;

@Service
@Validated
public class ValidatorServiceImpl implements ValidatorService {

    private static final Logger log = LoggerFactory.getLogger(ValidatorServiceImpl.class);

    /**
     * Matches an openapi key with optional quotes and optional spaces around the colon, as in JSON
     * "openapi": "3.0.3" or YAML openapi: 3.1.0. Groups 1 to 3 capture major, minor and patch, and
     * group 5 captures an optional hyphen suffix that is not used.
     */
    private static final Pattern OPEN_API_VERSION_PATTERN =
            Pattern.compile("\"?openapi\"? *?: *?\"?(\\d+)\\.(\\d+)\\.(\\d+)(-([^\"]+))?\"?");

    /**
     * Keeps a rule only when its target key is already in the response map and its source key is
     * in the request map. Order is kept, and an empty rule list gives an empty result. For
     * example, a rule from id to userId survives only if requestMap has id and responseMap has
     * userId.
     */
    @Override
    public List<MappingDto> getValidListRules(List<MappingDto> mappingRules, Map<String, Object> requestMap,
                                        Map<String, Object> responseMap) {
        return mappingRules.stream()
                .filter(rule -> responseMap.containsKey(rule.getTo())
                        && requestMap.containsKey(rule.getFrom())).toList();
    }

    @Override
    @Validated(value = ValidatorService.OnUpload.class)
    public void validateTestCasesFile(@Valid TestCasesFile testCasesFile) {

    }

    /**
     * Works like the test-cases file check, through the same OnUpload validation group.
     */
    @Override
    @Validated(value = ValidatorService.OnUpload.class)
    public void validateDictionaryFile(@Valid DictionariesFile dictionariesFile) {

    }

    /**
     * A test case whose type is not REST, including a null type, only needs a settingId. A REST
     * test case needs a non-blank endpoint and service and well-formed scenarios. The percentage
     * and active-scenario checks then run for every type, and each acts only when the response
     * type matches.
     */
    @Override
    public <T extends TestCaseResponseDto> void validateTestCaseCommonDto(TestCaseCommonDto<T> testCaseCommonDto) {
        List<BaseScenarioDto<T>> scenariosList = testCaseCommonDto.getScenarios();
        TestCaseDto testCaseDto = testCaseCommonDto.getTestCase();
        if (!TransportType.REST.equals(testCaseDto.getType())) {
            if (testCaseDto.getSettingId() == null) {
                throw new EmulatorException("В тест-кейсе c типом KAFKA/MQ не задан settingId настройки!");
            }

        } else {
            if (StringUtils.isBlank(testCaseDto.getEndpoint())) {
                throw new EmulatorException("В тест-кейсе c типом REST не задан endpoint тест-кейса!");
            }
            if (StringUtils.isBlank(testCaseDto.getService())) {
                throw new EmulatorException("В тест-кейсе c типом REST не задан service!");
            }
            checkRestScenarios(scenariosList);
        }

        checkPercentageSum(testCaseDto, scenariosList);
        checkOneActiveScenario(testCaseDto, scenariosList);
    }

    @Override
    public void validateListForUnique(List<?> list) {

        // distinct uses equals, so [1, 2, 2] has size 3 against 2 distinct values and fails, while
        // an empty list passes.
        if (list.size() != list.stream().distinct().toList().size()) {
            throw new EmulatorException("В запросе присутствуют повторяющиеся идентификаторы!");
        }
    }

    @Override
    public void validateActiveConnections(List<ActiveItem> items) {
        // Zero, one or two items pass, and a third item fails.
        if (items.size() > 2) {
            throw new EmulatorException("В запросе может быть указано максимум два активных соединения!");
        }
    }

    @Override
    public void validateExtension(String fileExtension, Set<Extension> allowedExtensions) {
        // Each Extension value is compared exactly and case-sensitively. A null or unlisted
        // extension, or an empty allowed set, throws UNSUPPORTED_FILE_TYPE with the allowed values
        // joined by ", ".
        allowedExtensions.stream()
                .filter(allowedExtension -> allowedExtension.getValue().equals(fileExtension))
                .findFirst()
                .orElseThrow(() ->
                        new OpenApiException(EmulatorErrorCode.UNSUPPORTED_FILE_TYPE,
                                EmulatorErrorCode.UNSUPPORTED_FILE_TYPE.getErrorDescription(),
                                "Поддерживаемые форматы: " + allowedExtensions.stream()
                                        .map(Extension::getValue)
                                        .collect(Collectors.joining(", "))
                        ));
    }


    @Override
    public void validateOpenApi(OpenAPI openAPI) {
        // Info is checked before paths, so a spec missing both reports the info error.
        validateOpenApiInfo(openAPI.getInfo());
        validateOpenApiPaths(openAPI.getPaths());
    }

    @Override
    public void validateOpenApiVersion(String content) {
        // A null content and a text with no openapi key both give VERSION_ERROR. find takes the
        // first match anywhere in the content.
        if (content == null) {
            throw new OpenApiException(EmulatorErrorCode.VERSION_ERROR,
                    EmulatorErrorCode.VERSION_ERROR.getErrorDescription());
        }
        Matcher matcher = OPEN_API_VERSION_PATTERN.matcher(content);
        if (!matcher.find()) {
            throw new OpenApiException(EmulatorErrorCode.VERSION_ERROR,
                    EmulatorErrorCode.VERSION_ERROR.getErrorDescription());
        }

        // Only the numeric groups are compared, so a suffix such as -rc1 doesn't change the
        // result.
        int major = Integer.parseInt(matcher.group(1));
        int minor = Integer.parseInt(matcher.group(2));
        int patch = Integer.parseInt(matcher.group(3));

        // Versions from 3.0.0 upward are accepted. 4.0.0 passes on major, 3.1.0 on minor and 3.0.2
        // on the minor-zero branch, while 2.9.9 falls through to the error.
        if (major > 3) {
            return;
        }
        if (major == 3) {
            if (minor > 0) {
                return;
            }
            if (minor == 0 && patch >= 0) {
                return;
            }
        }
        throw new OpenApiException(EmulatorErrorCode.VERSION_ERROR,
                EmulatorErrorCode.VERSION_ERROR.getErrorDescription());
    }

    private void validateOpenApiInfo(Info info) {
        if (info == null) {
            throw new OpenApiException(EmulatorErrorCode.REQUIRED_FIELD_ERROR,
                    EmulatorErrorCode.REQUIRED_FIELD_ERROR.getErrorDescription());
        }

        // A title made only of whitespace counts as missing.
        if (info.getTitle() == null || info.getTitle().isBlank()) {
            throw new OpenApiException(EmulatorErrorCode.REQUIRED_FIELD_ERROR,
            "Отсутствует обязательное поле 'info.title' в OpenAPI спецификации");
        }
    }

    private void validateOpenApiPaths(Paths paths) {
        // A spec must declare at least one path, so null and an empty map both fail.
        if (paths == null || paths.isEmpty()) {
            throw new OpenApiException(EmulatorErrorCode.STRUCTURE_ERROR,
                    EmulatorErrorCode.STRUCTURE_ERROR.getErrorDescription());
        }
    }


    /**
     * Applies only to PERCENTAGE. Percentages are summed as decimals and compared with 100
     * exactly, for example 50 + 30 + 20 or 33.4 + 33.3 + 33.3.
     */
    private <T extends TestCaseResponseDto> void checkPercentageSum(TestCaseDto testCaseDto, List<BaseScenarioDto<T>> scenariosList) {
        if (ResponseType.PERCENTAGE.equals(testCaseDto.getResponseType())) {
            BigDecimal percentageSum = scenariosList.stream()
                    .map(scenario -> BigDecimal.valueOf(scenario.getPercentage()))
                    .reduce(BigDecimal.ZERO, BigDecimal::add);

            // compareTo ignores scale, so a sum of 100.0 counts as equal to 100.
            if (percentageSum.compareTo(BigDecimal.valueOf(100)) != 0) {
                throw new EmulatorException("Сумма всех вероятностей сценариев должна равняться 100 процентам!");
            }
        }
    }

    private <T extends TestCaseResponseDto> void checkOneActiveScenario(TestCaseDto testCaseDto, List<BaseScenarioDto<T>> scenariosList) {
        // For ACTIVE test cases exactly one scenario must have active set, so none and two both
        // throw. For example, flags true, false, true count 2 and fail.
        if (ResponseType.ACTIVE.equals(testCaseDto.getResponseType()) && scenariosList.stream()
                .filter(BaseScenarioDto::getActive)
                .toList().size() != 1) {
            throw new EmulatorException("Невозможно создать тест-кейс с несколькими активными сценариями!");
        }
    }

    private <T extends TestCaseResponseDto> void checkRestScenarios(List<BaseScenarioDto<T>> scenariosList) {
        scenariosList.forEach(scenario -> {

            // Each REST scenario needs exactly one response, so the get(0) below always has an
            // element.
            if (scenario.getResponses().size() != 1) {
                throw new EmulatorException("В REST тест-кейсе для сценария должен быть задан только один респонс!");
            }

            // The scenario name must equal its single response's name exactly, by String.equals.
            if (!scenario.getName().equals(scenario.getResponses().get(0).getResponseName())) {
                throw new EmulatorException("Для REST тест-кейса наименование сценария отличается от наименования респонса!");
            }
        });
    }
}
