/*
 * Serves /dictionary endpoints for dictionary create, update, delete, filter and single read, plus
 * JSON file export and import. CRUD handlers log and delegate to DictionaryService; download and
 * upload delegate to DictionaryFileService, which turns dictionaries into bytes and bytes back
 * into stored dictionaries. Validation groups separate create rules from update rules, and filter
 * bodies use default constraints. Apart from the two injected services the controller keeps no
 * state, and no endpoint depends on another having been called first.
 */
package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.dto.dictionary.CreateDictionaryRequestDto;
import com.calralor.javax.emulator.dto.dictionary.FilterDictionaryRequestDto;
import com.calralor.javax.emulator.dto.dictionary.FilterDictionaryResponseDto;
import com.calralor.javax.emulator.dto.dictionary.UpdateDictionaryRequestDto;
import com.calralor.javax.emulator.dto.testcase.DictionaryDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.DictionaryFileService;
import com.calralor.javax.emulator.service.testcase.DictionaryService;

import io.swagger.v3.oas.annotations.Operation;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import jakarta.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/dictionary")
public class DictionaryController {

    private static final Logger log = LoggerFactory.getLogger(DictionaryController.class);
    /**
     * Handles the CRUD and filter operations on dictionaries.
     */
    private final DictionaryService dictionaryService;
    /**
     * Handles only the file round trip: buildFile for export and uploadFromFile for import.
     */
    private final DictionaryFileService dictionaryFileService;

    @Operation(description = "Создать словарь")
    @PostMapping
    public ResponseEntity<Long> createDictionary(@RequestBody @Validated(ValidatorService.OnCreate.class) CreateDictionaryRequestDto createDictionaryRequestDto) {
        log.info("Создание словаря");
        return new ResponseEntity<>(dictionaryService.create(createDictionaryRequestDto), HttpStatus.OK);
    }

    @Operation(description = "Обновить словарь")
    @PutMapping
    public ResponseEntity<Long> updateDictionary(@RequestBody @Validated(ValidatorService.OnUpdateImplicit.class) UpdateDictionaryRequestDto updateDictionaryRequestDto) {
        log.info("Обновление словаря с id = {}", updateDictionaryRequestDto.getId());
        return new ResponseEntity<>(dictionaryService.update(updateDictionaryRequestDto), HttpStatus.OK);
    }

    @Operation(description = "Удалить словарь")
    @DeleteMapping
    public ResponseEntity<Boolean> deleteDictionary(@RequestBody Set<Long> ids) {
        log.info("Удаление словарей по id's = {}", ids);
        dictionaryService.deleteDictionary(ids);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @Operation(description = "Найти словари по фильтру")
    @PostMapping("/filter")
    public FilterDictionaryResponseDto filter(@RequestBody @Valid FilterDictionaryRequestDto request) {
        log.info("Получение списка словарей по фильтру {}", request.getFilter());
        return dictionaryService.find(request);
    }

    @Operation(description = "Получить словарь по идентификатору")
    @GetMapping("/{id}")
    public ResponseEntity<DictionaryDto> get(@PathVariable Long id) {
        log.info("Получение словаря по id = {}", id);
        // What happens for an unknown id is left to findDtoById; this method only wraps the DTO.
        DictionaryDto dictionaryDto = dictionaryService.findDtoById(id);
        return new ResponseEntity<>(dictionaryDto, HttpStatus.OK);
    }

    @PostMapping(path = "/download")
    public ResponseEntity<Resource> getDictionaryJsonFile(@RequestBody List<Long> ids) {
        log.info("Скачать в файл словари с идентификаторами {}", ids);
        // The whole export is held in memory as one byte array, and contentLength below is its
        // length: a 2048-byte array gives Content-Length 2048.
        ByteArrayResource res = new ByteArrayResource(dictionaryFileService.buildFile(ids));
        HttpHeaders headers = new HttpHeaders();

        // An attachment disposition makes clients save the body under this fixed name, whatever
        // ids were asked for.
        headers.setContentDisposition(ContentDisposition.builder("attachment").filename("Emulator_dictionaries.json").build());

        return ResponseEntity.ok()
                .headers(headers)
                .contentLength(res.contentLength())
                .contentType(MediaType.APPLICATION_OCTET_STREAM)
                .body(res);
    }

    /**
     * Expects a multipart request whose part is named file; returning void makes Spring answer 200
     * with an empty body on success.
     */
    @PostMapping(path = "/upload")
    public void loadFromDictionaryJsonFile(@RequestPart("file") MultipartFile file) {
        log.info("Загрузить словари из файла {}", file.getOriginalFilename());
        try {
            // The whole upload is read into memory before parsing starts.
            dictionaryFileService.uploadFromFile(file.getBytes());
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new EmulatorException(EmulatorErrorCode.WRONG_FILE.getErrorCode(), EmulatorErrorCode.WRONG_FILE.getErrorDescription());
        }
    }

    /**
     * Single constructor, so Spring injects both services through it.
     */
    public DictionaryController(DictionaryService dictionaryService, DictionaryFileService dictionaryFileService) {
        this.dictionaryService = dictionaryService;
        this.dictionaryFileService = dictionaryFileService;
    }
}
