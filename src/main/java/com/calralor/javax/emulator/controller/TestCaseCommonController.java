/*
 * Handles POST /common, which creates a test case together with its response message. The body is
 * checked against the OnCreate validation group, passed to TestCaseRestService, and the result is
 * mapped by TestCaseMapper and serialized to a JSON string by hand. A null result from the service
 * becomes an ErrorDto JSON with status 500.
 */
package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.dto.ErrorDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.CreateTestCaseRestRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.CreateTestCaseResponseDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.mapper.TestCaseMapper;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.TestCaseRestService;
import com.calralor.javax.emulator.util.JsonUtil;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RequiredArgsConstructor
@RestController
@RequestMapping(path = "/common")
public class TestCaseCommonController {
  private final TestCaseRestService testCaseRestService;
  private final TestCaseMapper testCaseMapper;

  /**
   * Сохранение тест-кейса.
   *
   * @param testCaseCommonRequestDto тест-кейс для сохранения.
   * @return JSON с данными созданного тест-кейса либо JSON с ошибкой
   */
  @PostMapping
  public ResponseEntity<String> addTestCase(@RequestBody @Validated(ValidatorService.OnCreate.class)
                                                CreateTestCaseRestRequestDto testCaseCommonRequestDto) {
    log.info("Сохранение тест кейса включая ответное сообщение");
    // By this point the body has passed only the constraints of the ValidatorService.OnCreate
    // group and any groups it extends, because @Validated names that group explicitly.
    TestCase testCase = testCaseRestService.addTestCase(testCaseCommonRequestDto);
    // A null TestCase is the service's failure signal; the error text below ties that case to a
    // nonexistent service.
    if (testCase != null) {
      CreateTestCaseResponseDto createTestCaseResponseDto =
          testCaseMapper.toCreateTestCaseResponseDto(testCase);
      // Serializing here with JsonUtil keeps both branches returning a String body, so success and
      // error share one response type.
      String body = JsonUtil.toJson(createTestCaseResponseDto);
      return new ResponseEntity<>(body, HttpStatus.OK);
    }
    // The error pairs the ENTITY_NOT_FOUND code with fixed text and is sent with status 500, not
    // 404.
    return new ResponseEntity<>(JsonUtil.toJson(new ErrorDto(EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorCode(),
                                                                 "Невозможно создать тест-кейс с несуществующим сервисом")
    ),
                                HttpStatus.INTERNAL_SERVER_ERROR);
  }
}
