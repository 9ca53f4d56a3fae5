/*
 * Serves the /chunk-wrapper endpoints, which store and list the wrapping rules used to emulate
 * chunked messages. Both handlers log the call and delegate to TestCaseChunkWrapperService, the
 * controller's only dependency, and answer with status 200.
 */
package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.dto.testcase.ChunkWrapperDto;
import com.calralor.javax.emulator.service.testcase.TestCaseChunkWrapperService;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequiredArgsConstructor
@RequestMapping(path = "/chunk-wrapper")
public class TestCaseChunkWrapperController {

  private final TestCaseChunkWrapperService testCaseChunkWrapperService;

  /**
   * Сохранить правила обертки чанкованного сообщения, для эмуляции
   * @param request Правила обертки чанкованного сообщения
   * @param testCaseId айди тест-кейса которому принадлежат данные правила
   * @return ответ с кодом состояния 200 (OK)
   */
  @PostMapping
  public ResponseEntity<Void> addWrapper(@RequestBody ChunkWrapperDto request,
                                         @RequestParam Long testCaseId) {
    log.info("Сохранение правила обертки чанкованного сообщения для тест кейса id = {}",
             testCaseId
    );
    // testCaseId comes from the query string and is required by default, so a request without it
    // is rejected with 400 before save runs.
    testCaseChunkWrapperService.save(request, testCaseId);
    return new ResponseEntity<>(HttpStatus.OK);
  }

  /**
   * Returns every rule the service yields, not only those of one test case; an empty result still
   * gives 200.
   */
  @GetMapping
  public ResponseEntity<List<ChunkWrapperDto>> getWrappers() {
    log.info("Получение правил обертки для чанкованного сообщения");
    List<ChunkWrapperDto> chunkWrapperDtos = testCaseChunkWrapperService.getWrappers();
    return new ResponseEntity<>(chunkWrapperDtos, HttpStatus.OK);
  }
}
