/*
 * Finds the stored responses for an incoming call. It takes the first test case, in ordering
 * order, whose Groovy condition matches the supplied values, then chooses one scenario of that
 * test case and returns that scenario's responses. REST calls narrow candidates by service,
 * endpoint, transport type and HTTP method, while broker messages narrow only by transport type.
 * Each candidate's condition text is wrapped and evaluated against the value maps, and any
 * evaluation error counts as no match.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import static java.util.Objects.nonNull;

import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.model.TestCaseResponse;
import com.calralor.javax.emulator.model.TestCaseScenario;
import com.calralor.javax.emulator.repository.TestCaseRepository;
import com.calralor.javax.emulator.repository.TestCaseResponseRepository;
import com.calralor.javax.emulator.service.testcase.TestCaseSearchService;
import com.calralor.javax.emulator.util.GroovyUtil;
import com.calralor.javax.emulator.util.MathUtil;
import com.calralor.javax.emulator.util.TestCaseWrapper;

import jakarta.persistence.EntityNotFoundException;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Service;

/**
 * Реализация сервиса поиска тест-кейса и первого подходящего тест-кейса сценария для получения соответствующего ответа.
 */
@RequiredArgsConstructor
@Service
public class TestCaseSearchServiceImpl implements TestCaseSearchService {

    private static final Logger log = LoggerFactory.getLogger(TestCaseSearchServiceImpl.class);

    private final TestCaseResponseRepository testCaseResponseRepository;
    private final TestCaseRepository testCaseRepository;

    /**
     * Поиск ответа.
     *
     * @param valueMaps             карта всех полей для подстановки
     * @param service               сервис
     * @param endpoint              эндпоинт
     * @param transportType         тип транспорта
     * @param httpMethodType        метод http
     * @return                      ответ
     */
    @Override
    public List<TestCaseResponse> searchResponse(final Map<String, Map<String, Object>> valueMaps,
                                                 final String service, final String endpoint,
                                                 final TransportType transportType,
                                                 final HttpMethodType httpMethodType) {

        // The REST search needs service, endpoint and HTTP method all non-null; if any is null the
        // broker search runs instead. transportType is dereferenced in both branches, so it must
        // not be null.
        TestCase testCase;
        //для REST
        if (nonNull(service) && nonNull(endpoint) && nonNull(httpMethodType)) {
            log.info("Поиск ответа по service - {} и endpoint - {}", service, endpoint);
            // Candidates arrive sorted by ordering, so findFirst returns the lowest-ordered match;
            // header terms in the condition are lowercased first, which the broker branch does not
            // do. No match raises EmulatorException with the ENTITY_NOT_FOUND code.
            testCase = testCaseRepository
                    .findByServiceAndEndpointAndTypeAndHttpMethodTypeOrderByOrdering(service,
                            endpoint, transportType.name(), httpMethodType.name())
                    .stream()
                    .filter(tc -> check(tc.getId(), lowercaseHeader(tc.getValue()), valueMaps))
                    .findFirst()
                    .orElseThrow(() -> new EmulatorException(EmulatorErrorCode
                            .ENTITY_NOT_FOUND.getErrorCode(),
                            String.format("Не удалось найти сценарий тесткейса по service - %s и endpoint - %s",
                                    service, endpoint)));
            //для MQ/KAFKA
        } else {
            log.info("Поиск ответа по MQ/KAFKA тест-кейсу со свойствами {}", valueMaps);
            //из настроечного справочника MQ в дерево подставляем параметры теста и ищем нужный тест-кейс
            testCase = testCaseRepository.findByTypeOrderByOrdering(transportType.name()).stream()
                    .filter(tc -> check(tc.getId(), tc.getValue(), valueMaps))
                    .findFirst()
                    .orElseThrow(() -> new EmulatorException(EmulatorErrorCode
                            .ENTITY_NOT_FOUND.getErrorCode(),
                            "Не удалось найти сценарий тесткейса по MQ"));
        }

        //находим все сценарии в тесткейсе
        Optional<TestCase> optionalTestCaseWithScenarios = testCaseRepository
                .findByIdTestCaseScenarios(testCase.getId());

        // The entity is reloaded with its scenarios; if the reload finds nothing, the matched
        // entity is kept as is.
        if (optionalTestCaseWithScenarios.isPresent()) {
            testCase = optionalTestCaseWithScenarios.get();
        }

        // The switch has no default, so ACTIVE and PERCENTAGE are the only response types it
        // handles; ACTIVE takes the first scenario flagged active and throws
        // EntityNotFoundException when none is.
        TestCaseScenario scenario = switch (testCase.getResponseType()) {
            case ACTIVE -> testCase.getTestCaseScenarios().stream()
                    .filter(TestCaseScenario::getActive)
                    .findFirst()
                    .orElseThrow(() ->
                            new EntityNotFoundException(String
                                    .format("Не удалось найти активный сценарий тесткейса по service - %s и endpoint " +
                                                    "- %s", service, endpoint)));
            case PERCENTAGE -> {
                // Each scenario is paired with its percentage weight, and MathUtil chooses one
                // scenario from these pairs.
                List<Pair<Double, TestCaseScenario>> pairs = testCase.getTestCaseScenarios()
                        .stream()
                        .map(testCaseScenario -> Pair.of(testCaseScenario.getPercentage(), testCaseScenario))
                        .toList();
                yield MathUtil.getItemByPercentage(pairs);
            }
        };

        // The result is every response stored for the chosen scenario.
        return testCaseResponseRepository.findByTestCaseScenarioId(scenario.getId());
    }

    /**
     * Matches header. followed by a name, an opening parenthesis, any characters other than a
     * backslash or closing parenthesis, and the closing parenthesis, then lowercases the whole
     * match including the argument; header.Content-Type('X') becomes header.content-type('x'), and
     * text outside matches is kept.
     */
    private String lowercaseHeader(final String value) {
        /* Для правильной обработки критериев из поля value заголовок "header.SOMETHING(" должен быть на нижнем
         * регистре. Ищет термы header.(любые символы до первой закрывающей скобки) и приводит к нижнему регистру
         */
        return Pattern.compile("(header\\..+?\\([^\\\\)]*+\\))").matcher(value)
                .replaceAll((MatchResult m) -> m.group().toLowerCase());
    }

    /*
     * Проверка тест-кейса с наборами входных данных.
     */
    private boolean check(final Long id, final String value, final Map<String, Map<String, Object>> valueMaps) {
        // Any exception, from wrapping or from the Groovy run, is logged with the test case id and
        // turned into false, so one broken condition only drops that candidate and the search
        // moves on to the next one.
        try {
            // The raw value is wrapped by TestCaseWrapper before GroovyUtil evaluates it with the
            // value maps; the boolean result decides the match.
            String wrappedTestCaseValue = TestCaseWrapper.wrapTestCaseValue(value);
            return GroovyUtil.runWithGroovyShell(wrappedTestCaseValue, valueMaps);
        } catch (Exception e) {
            log.error("Ошибка в groovy-выражении поля value: {} для тест-кейса с id: {}", value, id);
            return false;
        }
    }

}
