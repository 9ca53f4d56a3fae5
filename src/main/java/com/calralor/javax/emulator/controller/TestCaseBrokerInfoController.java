/*
 * Serves the /broker-info REST endpoints, which read, create, filter, update and delete broker
 * interaction settings for test cases and export or import test cases as a JSON file. Every
 * handler logs the call and then delegates to one of the two injected services:
 * TestCaseBrokerInfoService for the settings themselves, and TestCaseFileService for the download
 * and upload endpoints. The controller keeps no state of its own beyond those services, so
 * handlers can be called in any order. The download endpoint turns the service's bytes into an
 * attachment, and the upload endpoint reads the multipart bytes and reports a read failure as an
 * EmulatorException with the WRONG_FILE code.
 */
package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.dto.brokerinfo.CreateTestCaseBrokerInfoRequestDto;
import com.calralor.javax.emulator.dto.brokerinfo.FilterBrokerInfoRequestDto;
import com.calralor.javax.emulator.dto.brokerinfo.FilterBrokerInfoResponseDto;
import com.calralor.javax.emulator.dto.brokerinfo.UpdateTestCaseBrokerInfoRequestDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseBrokerInfoDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.service.testcase.TestCaseBrokerInfoService;
import com.calralor.javax.emulator.service.testcase.TestCaseFileService;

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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@RequiredArgsConstructor
@RestController
@RequestMapping(path = "/broker-info")
public class TestCaseBrokerInfoController {

  private final TestCaseBrokerInfoService testCaseBrokerInfoService;
  private final TestCaseFileService testCaseFileService;

  /**
   * Получение информации по брокеру
   */
  @GetMapping
  public ResponseEntity<List<TestCaseBrokerInfoDto>> getMapping() {
    log.info("Получение всей информации о тест кейсах передаваемых по брокерам");
    List<TestCaseBrokerInfoDto> mapping = testCaseBrokerInfoService.getMapping();
    // The status is 200 however many entries the service returns, so an empty list still comes
    // back as a successful response.
    return new ResponseEntity<>(mapping, HttpStatus.OK);
  }

  /**
   * Сохранение информации по брокеру
   * @param request Информация по брокеру
   * @return id новой сущности
   */
  @PostMapping
  public ResponseEntity<Long> addMapping(@RequestBody CreateTestCaseBrokerInfoRequestDto request) {
    log.info("Добавление информации о тест кейсе, передаваемого по брокерам");
    Long id = testCaseBrokerInfoService.addMapping(request);
    // The new entity's id is returned with status 200 rather than 201, so clients must not expect
    // a Location header or a Created status.
    return new ResponseEntity<>(id, HttpStatus.OK);
  }

  /**
   * POST is used so the filter criteria can travel in the request body; the returned DTO is
   * written out with Spring's default 200 status.
   */
  @PostMapping("/filter")
  public FilterBrokerInfoResponseDto filter(@RequestBody FilterBrokerInfoRequestDto request) {
    log.info("Получение информации о всех заведенных взаимодействиях по брокерам");
    return testCaseBrokerInfoService.find(request);
  }

  @Operation(description = "Получить настройки взаимодействия по брокерам по идентификатору")
  @GetMapping("/{id}")
  public ResponseEntity<TestCaseBrokerInfoDto> get(@PathVariable Long id) {
    log.info("Получение настройки взаимодействия по брокерам по id = {}", id);
    // No null check is done here, so the service alone decides what a missing id produces.
    TestCaseBrokerInfoDto testCaseBrokerInfoDto = testCaseBrokerInfoService.findDtoById(id);
    return new ResponseEntity<>(testCaseBrokerInfoDto, HttpStatus.OK);
  }

  @PutMapping
  @Operation(description = "Обновить настройки взаимодействия по брокерам по идентификатору")
  public ResponseEntity<Long> updateBrokerInfo(
      @RequestBody @Valid UpdateTestCaseBrokerInfoRequestDto updateTestCaseBrokerInfoRequestDto
  ) {
    log.info("Обновление информации о тест кейсе, передаваемого по брокеру с id = {}",
             updateTestCaseBrokerInfoRequestDto.getId());
    return new ResponseEntity<>(testCaseBrokerInfoService.update(updateTestCaseBrokerInfoRequestDto),
                                HttpStatus.OK);
  }

  @DeleteMapping
  public ResponseEntity<Boolean> deleteBrokerInfo(
      @RequestBody List<Long> ids
  ) {
    log.info("Удаление настроек по брокеру по id's = {}", ids);
    // The whole id list is handed over in one call; the response carries only the status, and its
    // body stays empty although it is typed Boolean.
    testCaseBrokerInfoService.deleteBrokerInfo(ids);
    return new ResponseEntity<>(HttpStatus.OK);
  }

  @PostMapping(path = "/download")
  public ResponseEntity<Resource> getTestCaseJsonFile(@RequestBody List<Long> ids) {
    log.info("Скачать в файл тест кейсы с идентификаторами {}", ids);
    // The entire export is built in memory as one byte array, so ByteArrayResource can report an
    // exact contentLength for the header below.
    ByteArrayResource res = new ByteArrayResource(testCaseFileService.buildFileFromTestCases(ids));
    String filename = "TestCases.json";
    HttpHeaders headers = new HttpHeaders();
    // An attachment disposition makes clients save rather than display the body, always under the
    // fixed name TestCases.json whichever ids were chosen.
    headers.setContentDisposition(ContentDisposition.builder("attachment").filename(filename).build());
    return ResponseEntity
        .ok()
        .headers(headers)
        .contentLength(res.contentLength())
        .contentType(MediaType.APPLICATION_OCTET_STREAM)
        .body(res);
  }

  /**
   * Expects a multipart request whose part is named "file"; without that part Spring rejects the
   * call before this method runs.
   */
  @PostMapping(path = "/upload")
  public void loadFromTestCaseJsonFile(@RequestPart("file") MultipartFile file) {
    log.info("Загрузить тест-кейсы из файла {}", file.getOriginalFilename());
    try {
      // getBytes reads the whole upload into memory before the service parses it.
      testCaseFileService.uploadFromFile(file.getBytes());
    } catch (IOException e) {
      log.error(e.getMessage(), e);
      // Only the log keeps the cause; the client receives just the WRONG_FILE code and
      // description.
      throw new EmulatorException(EmulatorErrorCode.WRONG_FILE.getErrorCode(),
                                  EmulatorErrorCode.WRONG_FILE.getErrorDescription()
      );
    }
  }
}
