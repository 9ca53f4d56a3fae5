/*
 * Serves the REST endpoints under /test-case-scenario that create, update, toggle, reweight,
 * delete, filter and fetch test case scenarios. Each handler logs the ids it received and hands
 * the request DTO to the single injected ScenarioService, which does all the work. The controller
 * keeps no state between calls. Each constraint group is chosen per endpoint: creation checks
 * OnCreate, full update checks OnUpdateImplicit, and the remaining bodies use default @Valid
 * checks. Only deletion inspects the service result to pick the HTTP status.
 */
package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.dto.PercentageItem;
import com.calralor.javax.emulator.dto.testcase.ScenarioDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.ActiveItem;
import com.calralor.javax.emulator.dto.testcasescenario.request.CreateTestCaseScenarioRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.FindTestCaseScenarioRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.UpdateTestCaseScenarioActiveRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.UpdateTestCaseScenarioPercentageRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.UpdateTestCaseScenarioRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.response.FindTestCaseScenarioResponseDto;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.ScenarioService;

import io.swagger.v3.oas.annotations.Operation;

import java.util.Set;

import jakarta.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Контроллер для работы со сценариями тесткейса.
 */
@Slf4j
@RestController
@RequestMapping("/test-case-scenario")
@AllArgsConstructor
public class TestCaseScenarioController {

    /**
     * Filled through the Lombok all-args constructor and shared by every handler.
     */
    private final ScenarioService scenarioService;

    /**
     * Создание сценария для тесткейса.
     *
     * @param createTestCaseScenarioRequestDto данные для создания сценария для тесткейса
     * @return результат создания сценария
     */
    @PostMapping
    public ResponseEntity<Long> createTestCaseScenario(
            @RequestBody @Validated(ValidatorService.OnCreate.class)
            CreateTestCaseScenarioRequestDto createTestCaseScenarioRequestDto) {
        // Logs the owning test case id, because the new scenario has no id until the service
        // returns one.
        log.info("Создание сценария для тесткейса с id = {}", createTestCaseScenarioRequestDto.getTestCaseId());
        // Wraps the id returned by the service in a 200 response rather than 201.
        return new ResponseEntity<>(scenarioService.create(createTestCaseScenarioRequestDto), HttpStatus.OK);
    }

    /**
     * Обновление сценария тесткейса.
     *
     * @param updateTestCaseScenarioRequestDto данные для обновления сценария для тесткейса
     * @return результат обновления сценария
     */
    @PutMapping
    public ResponseEntity<Long> updateTestCaseScenario(
            @RequestBody @Validated(ValidatorService.OnUpdateImplicit.class)
            UpdateTestCaseScenarioRequestDto<TestCaseResponseRestDto> updateTestCaseScenarioRequestDto) {
        // Only constraints in the OnUpdateImplicit group are checked on this body, so rules tied
        // only to OnCreate do not apply here.
        log.info("Обновление сценария с id = {}", updateTestCaseScenarioRequestDto.getId());
        // The static type of the DTO selects which service update overload runs, and its id is
        // returned with 200.
        return new ResponseEntity<>(scenarioService.update(updateTestCaseScenarioRequestDto), HttpStatus.OK);
    }

    /**
     * Обновление признака активности сценариев.
     *
     * @param requestDto данные
     */
    @PutMapping("/active")
    public ResponseEntity<Long> updateTestCaseScenarioActive(
            @RequestBody @Valid UpdateTestCaseScenarioActiveRequestDto requestDto) {
        // Maps the items to their ids only for logging, so items with ids 3 and 7 log [3, 7]; the
        // items list must be non-null here.
        log.info("Обновление признака активности сценариев с ids = {}",
                requestDto.getItems().stream().map(ActiveItem::getId).toList());

        // Same service method name as the full update, but the active-flag DTO type picks a
        // different overload.
        scenarioService.update(requestDto);
        // The response carries status 200 and no body.
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Обновление процентов срабатывания сценариев.
     *
     * @param requestDto данные
     */
    @PutMapping(value = "/percentage")
    public ResponseEntity<Long> updateTestCaseScenarioPercentage(
            @RequestBody @Valid UpdateTestCaseScenarioPercentageRequestDto requestDto) {

        // Logs only the ids of the percentage items, not their new values.
        log.info("Обновление процентов срабатывания сценариев с ids = {}",
                requestDto.getItems().stream().map(PercentageItem::getId).toList());

        // The percentage DTO type routes this to its own update overload.
        scenarioService.update(requestDto);
        // Like the active-flag update, success yields 200 with an empty body.
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Удаление сценариев для тесткейса.
     *
     * @param ids идентификаторы сценариев
     * @return пустой ответ при успехе, иначе сообщение об ошибке
     */
    @DeleteMapping
    public ResponseEntity<String> deleteTestCaseScenario(@RequestBody Set<Long> ids) {
        // The body is a bare JSON array of ids with no validation annotation, so the set may be
        // empty.
        log.info("Удаление сценариев c ids = {}", ids);
        // The service outcome, not an exception, tells this handler whether deletion went through.
        boolean deleteResult = scenarioService.deleteTestCaseScenario(ids, true);
        if (deleteResult) {
            // On success the body is empty.
            return new ResponseEntity<>(HttpStatus.OK);
        }

        // A false result becomes a 500 whose body is a fixed text saying that all scenarios of the
        // test case cannot be deleted.
        return new ResponseEntity<>("Невозможно удалить все сценарии у тесткейса.", HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * Получение списка сценариев на тесткейс по фильтру.
     *
     * @param request данные для фильтрации запросов
     * @return список сценариев
     */
    @PostMapping(value = "/filter")
    public FindTestCaseScenarioResponseDto filter(@RequestBody @Valid FindTestCaseScenarioRequestDto request) {
        log.info("Получение списка сценариев на тесткейс по фильтру с id = {}", request.getTestCaseId());
        // Returned directly, so Spring serializes it with the default 200 status.
        return scenarioService.find(request);
    }

    /**
     * Получить карточку сценария по идентификатору.
     *
     * @param id id сценария
     * @return карточка сценария
     */
    @Operation(description = "Получить карточку сценария по идентификатору")
    @GetMapping(value = "/{id}")
    public ResponseEntity<ScenarioDto<TestCaseResponseRestDto>> get(@PathVariable Long id) {
        log.info("Получение карточки сценария по id = {}", id);

        // Any handling of an unknown id is left to the service.
        ScenarioDto<TestCaseResponseRestDto> scenarioDto = scenarioService.getById(id);

        return new ResponseEntity<>(scenarioDto, HttpStatus.OK);
    }

}
