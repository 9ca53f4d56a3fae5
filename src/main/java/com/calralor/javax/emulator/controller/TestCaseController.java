/*
 * Serves the test-case HTTP API under /test-case and hands each request to one of three injected
 * services. Listing, filtering and bulk deletion go to the general service; single-card reads,
 * full updates and reordering go to the REST service; JSON export and import go to the file
 * service. The controller keeps no state beyond these final references, which Lombok's generated
 * constructor fills. Spring validates annotated request bodies before any service call is made.
 */
package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.dto.ErrorDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.FindTestCaseRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.UpdateTestCaseOrderingRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.UpdateTestCaseRestRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.FindTestCaseResponseDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.TestCaseRestResponseDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.TestCaseFileService;
import com.calralor.javax.emulator.service.testcase.TestCaseRestService;
import com.calralor.javax.emulator.service.testcase.TestCaseService;
import com.calralor.javax.emulator.util.JsonUtil;

import io.swagger.v3.oas.annotations.Operation;

import java.io.IOException;
import java.util.List;

import jakarta.validation.Valid;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Singleton REST controller whose services arrive through the Lombok-generated constructor, one
 * per final field.
 */
@RequiredArgsConstructor
@RestController
@RequestMapping(path = "/test-case")
@Slf4j
public class TestCaseController {

    /**
     * Handles collection-level work: listing with optional filters, paged filtering and bulk
     * deletion.
     */
    private final TestCaseService testCaseService;

    /**
     * Converts between stored test cases and the bytes of a JSON file, in both directions.
     */
    private final TestCaseFileService testCaseFileService;

    /**
     * Handles a single test case: reading its card, saving a full update and changing ordering.
     */
    private final TestCaseRestService testCaseRestService;



    /**
     * Both query parameters are optional and arrive as null when omitted, so the service receives
     * null for a missing service or endpoint filter.
     */
    @GetMapping
    public ResponseEntity<List<TestCaseDto>> findAll(@RequestParam(required = false) String service,
                                                     @RequestParam(required = false) String endpoint) {
        log.info("Получение всех тест кейсов");
        List<TestCaseDto> testCaseDtos = testCaseService.findAll(service, endpoint);
        return new ResponseEntity<>(testCaseDtos, HttpStatus.OK);
    }

    /**
     * A single id returns the REST card built by the REST service, always with status 200.
     */
    @GetMapping("/{id}")
    @Operation(description = "Получить карточку тест-кейса по идентификатору")
    public ResponseEntity<TestCaseRestResponseDto> get(@PathVariable Long id) {
        log.info("Получение карточки тест-кейса по id = {}", id);
        TestCaseRestResponseDto testCaseRestResponseDto = testCaseRestService.getById(id);
        return new ResponseEntity<>(testCaseRestResponseDto, HttpStatus.OK);
    }

    /**
     * Ids come as a JSON array and are kept as a List, so [5,5,7] reaches the service with the
     * duplicate intact; on return the response is 200 with an empty body.
     */
    @DeleteMapping
    public ResponseEntity<Boolean> deleteTestCase(@RequestBody List<Long> ids) {
        log.info("Удаление тест кейсов по id's = {}", ids);
        testCaseService.deleteTestCase(ids);
        return new ResponseEntity<>(HttpStatus.OK);
    }


    @PostMapping("/filter")
    public FindTestCaseResponseDto filter(@RequestBody @Valid FindTestCaseRequestDto request) {
        log.info("Получение списка тесткейсов по фильтру");
        return testCaseService.find(request);
    }

    /**
     * Only the constraints in the OnUpdateImplicit group are checked here, not the default group,
     * and the result is serialised to a JSON string by hand, which is why the body type is String.
     */
    @PutMapping
    public ResponseEntity<String> updateTestCase(@RequestBody @Validated(ValidatorService.OnUpdateImplicit.class) UpdateTestCaseRestRequestDto testCaseCommonRequestDto) {
        log.info("Обновление тест кейса включая ответное сообщение");
        TestCase testCase = testCaseRestService.updateTestCase(testCaseCommonRequestDto);
        // A null result from the REST service is the only failure signal this method checks.
        if (testCase != null) {
            String body = JsonUtil.toJson(testCase);
            return new ResponseEntity<>(body, HttpStatus.OK);
        } else {
            // The error body carries the ENTITY_NOT_FOUND code but is sent with status 500, not
            // 404.
            return new ResponseEntity<>(JsonUtil.toJson(new ErrorDto(EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorCode(), "Невозможно обновить тест-кейс с сервисом")),
                    HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @PutMapping("/ordering")
    public ResponseEntity<Boolean> updateOrdering(@RequestBody @Valid UpdateTestCaseOrderingRequestDto requestDto) {
        log.info("Обновление приоритета тест-кейса(-ов)");
        testCaseRestService.updateTestCaseOrdering(requestDto);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * POST is used so that the id list can travel in the request body.
     */
    @PostMapping(path = "/download")
    public ResponseEntity<Resource> getTestCaseJsonFile(@RequestBody List<Long> ids) {
        log.info("Скачать в файл тест кейсы с идентификаторами {}", ids);
        // The file service returns the complete file as a byte array, held in memory and wrapped
        // without streaming.
        ByteArrayResource res = new ByteArrayResource(testCaseFileService.buildFileFromTestCases(ids));
        HttpHeaders headers = new HttpHeaders();
        // The "attachment" disposition makes browsers save the body as TestCases.json instead of
        // displaying it.
        headers.setContentDisposition(ContentDisposition.builder("attachment").filename("TestCases.json").build());
        // Content-Length equals the array size, so a 1024-byte export sends Content-Length 1024.
        return ResponseEntity.ok()
                .headers(headers)
                .contentLength(res.contentLength())
                .contentType(MediaType.APPLICATION_OCTET_STREAM)
                .body(res);

    }

    /**
     * The multipart part must be named "file"; a void return gives 200 with an empty body when the
     * upload succeeds.
     */
    @PostMapping(path = "/upload")
    public void loadFromTestCaseJsonFile(@RequestPart("file") MultipartFile file) {
        log.info("Загрузить тест-кейсы из файла {}", file.getOriginalFilename());
        try {
            testCaseFileService.uploadFromFile(file.getBytes());
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            // Any IOException raised in the try block is logged with its stack and turned into an
            // EmulatorException carrying the WRONG_FILE code and description.
            throw new EmulatorException(EmulatorErrorCode.WRONG_FILE.getErrorCode(),
                    EmulatorErrorCode.WRONG_FILE.getErrorDescription());
        }
    }
}
