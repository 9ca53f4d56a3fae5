/*
 * Serves the HTTP API under /test-case-response for responses attached to test-case scenarios,
 * passing every call to one injected response service. Reads go by scenario id or response id;
 * filtering, creation, update and reordering take validated DTO bodies; deletion takes a set of
 * ids. Creation and update return the Long from the service, while reordering and deletion reply
 * with status codes only.
 */
package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.dto.TestCaseRestRequestResponseDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.OrderingItem;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.request.CreateTestCaseResponseRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.request.FindTestCaseResponseRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.request.UpdateTestCaseResponseOrderingRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.request.UpdateTestCaseResponseRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.response.FindTestCaseResponseResponseDto;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.TestCaseResponseService;

import java.util.List;
import java.util.Set;

import jakarta.validation.Valid;

import lombok.RequiredArgsConstructor;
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
 * Singleton REST controller with one dependency, supplied through the Lombok-generated
 * constructor.
 */
@RequiredArgsConstructor
@RestController
@RequestMapping(path = "/test-case-response")
@Slf4j
public class TestCaseResponseController {

    /**
     * Does all lookups, validation outcomes and persistence for test-case responses, so the
     * controller only maps HTTP onto its calls.
     */
    private final TestCaseResponseService testCaseResponseService;


    /**
     * The scenario id is taken from the path, and the list of that scenario's responses is
     * returned with status 200.
     */
    @GetMapping("/getAllByTestCaseScenarioId/{testCaseScenarioId}")
    public ResponseEntity<List<TestCaseResponseRestDto>> getAllByTestCaseScenarioId(@PathVariable Long testCaseScenarioId) {
        log.info("Получение всех ответов тест кейса по testCaseScenarioId = {}", testCaseScenarioId);
        return new ResponseEntity<>(testCaseResponseService.getAllByTestCaseScenarioId(testCaseScenarioId), HttpStatus.OK);
    }

    /**
     * A single response id yields the combined request/response DTO built by the service.
     */
    @GetMapping("/{id}")
    public ResponseEntity<TestCaseRestRequestResponseDto> getById(@PathVariable Long id) {
        log.info("Получение ответа на тест кейс по Id = {}", id);
        return new ResponseEntity<>(testCaseResponseService.getById(id), HttpStatus.OK);
    }

    /**
     * The scenario id is read only for the log line, and the service does the actual filtering of
     * the validated request.
     */
    @PostMapping("/filter")
    public FindTestCaseResponseResponseDto filter(@RequestBody @Valid FindTestCaseResponseRequestDto request) {
        log.info("Получение списка ответов на тесткейс по фильтру с id сценария = {}", request.getScenarioId());
        return testCaseResponseService.find(request);
    }

    /**
     * Only constraints in the OnCreate group are checked, and the Long the service returns is sent
     * back as the body.
     */
    @PostMapping
    public ResponseEntity<Long> createTestCaseResponse(@RequestBody @Validated(ValidatorService.OnCreate.class) CreateTestCaseResponseRequestDto createTestCaseResponseRequestDto) {
        log.info("Создание ответа для сценария с id = {}", createTestCaseResponseRequestDto.getScenarioId());
        return new ResponseEntity<>(testCaseResponseService.create(createTestCaseResponseRequestDto), HttpStatus.OK);
    }

    /**
     * Only constraints in the OnUpdate group are checked; this calls the update overload that
     * takes the full update DTO.
     */
    @PutMapping
    public ResponseEntity<Long> updateTestCaseResponse(@RequestBody @Validated(ValidatorService.OnUpdate.class) UpdateTestCaseResponseRequestDto updateTestCaseResponseRequestDto) {
        log.info("Обновление ответа на тесткейс с id = {}", updateTestCaseResponseRequestDto.getId());
        return new ResponseEntity<>(testCaseResponseService.update(updateTestCaseResponseRequestDto), HttpStatus.OK);
    }

    /**
     * Calls a different update overload, which takes the ordering DTO; the reply is 200 with an
     * empty body even though the declared type is Long.
     */
    @PutMapping("/ordering")
    public ResponseEntity<Long> updateTestCaseResponseOrdering(@RequestBody @Valid UpdateTestCaseResponseOrderingRequestDto requestDto) {
        // The id list is built eagerly for this log message on every call, whatever the log level.
        log.info("Обновление приоритета ответов на тесткейс с ids = {}", requestDto.getItems().stream().map(OrderingItem::getId).toList());
        testCaseResponseService.update(requestDto);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Binding to a Set collapses duplicates, so the body [5,5,7] reaches the service as {5,7}.
     */
    @DeleteMapping
    public ResponseEntity<String> deleteTestCaseResponse(@RequestBody Set<Long> ids) {
        log.info("Удаление ответов на тест кейс по id's = {}", ids);
        boolean deleteResult = testCaseResponseService.deleteTestCaseResponse(ids);
        // The service reports success as a boolean instead of throwing, so the status is chosen
        // here.
        if (deleteResult) {
            return new ResponseEntity<>(HttpStatus.OK);
        } else {
            // A false result gives status 500 with a plain-text Russian message as the body.
            return new ResponseEntity<>("Невозможно удалить все ответы у сценария.", HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
