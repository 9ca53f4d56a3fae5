/*
 * Serves /dictionary-record endpoints to create, update, delete and filter dictionary records and
 * to set their trigger percentages. Every handler logs the request, then passes it to
 * DictionaryRecordService. Create and update bodies are checked against named validation groups,
 * and filter and percentage bodies against default constraints. There is no read-by-id endpoint
 * here, so records are found through the filter. The only state is the injected service.
 */
package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.dto.PercentageItem;
import com.calralor.javax.emulator.dto.dictionaryrecord.CreateDictionaryRecordRequestDto;
import com.calralor.javax.emulator.dto.dictionaryrecord.FilterDictionaryRecordRequestDto;
import com.calralor.javax.emulator.dto.dictionaryrecord.FilterDictionaryRecordResponseDto;
import com.calralor.javax.emulator.dto.dictionaryrecord.UpdateDictionaryRecordPercentageRequestDto;
import com.calralor.javax.emulator.dto.dictionaryrecord.UpdateDictionaryRecordRequestDto;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.DictionaryRecordService;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;
import java.util.Set;

import jakarta.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/dictionary-record")
public class DictionaryRecordController {

    private static final Logger log = LoggerFactory.getLogger(DictionaryRecordController.class);
    private final DictionaryRecordService dictionaryRecordService;

    @Operation(description = "Создать записи словаря")
    @PostMapping
    public ResponseEntity<List<Long>> createDictionaryRecord(@RequestBody @Validated(ValidatorService.OnCreate.class) CreateDictionaryRecordRequestDto createDictionaryRecordRequestDto) {
        log.info("Создание записей словаря");
        return new ResponseEntity<>(dictionaryRecordService.create(createDictionaryRecordRequestDto), HttpStatus.OK);
    }

    @Operation(description = "Обновить запись словаря")
    @PutMapping
    public ResponseEntity<Long> updateDictionaryRecord(@RequestBody @Validated(ValidatorService.OnUpdateImplicit.class) UpdateDictionaryRecordRequestDto updateDictionaryRecordRequestDto) {
        log.info("Обновление записи словаря с id = {}", updateDictionaryRecordRequestDto.getId());
        return new ResponseEntity<>(dictionaryRecordService.update(updateDictionaryRecordRequestDto), HttpStatus.OK);
    }

    @Operation(description = "Удалить записи словаря")
    @DeleteMapping
    public ResponseEntity<Boolean> deleteDictionaryRecords(@RequestBody Set<Long> ids) {
        log.info("Удаление записей словаря по id's = {}", ids);
        // This endpoint always passes true as the service's second argument, and the method
        // responds 200 with an empty body.
        dictionaryRecordService.deleteDictionaryRecords(ids, true);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @Operation(description = "Найти записи словаря по фильтру")
    @PostMapping("/filter")
    public FilterDictionaryRecordResponseDto filter(@RequestBody @Valid FilterDictionaryRecordRequestDto request) {
        log.info("Получение записей словаря по фильтру {}", request.getFilter());
        return dictionaryRecordService.find(request);
    }

    /**
     * Updates percentages for many records in one request; the argument type selects the update
     * overload for UpdateDictionaryRecordPercentageRequestDto.
     */
    @PutMapping(value = "/percentage")
    public ResponseEntity<Long> updateDictionaryRecordPercentage(@RequestBody @Valid UpdateDictionaryRecordPercentageRequestDto requestDto) {
        // The stream that collects ids runs before the log call, so it costs O(n) in the item
        // count even when info logging is off.
        log.info("Обновление процентов срабатывания записей словаря = {}", requestDto.getItems().stream().map(PercentageItem::getId).toList());
        dictionaryRecordService.update(requestDto);
        // Responds 200 with an empty body; nothing from the service is returned.
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Single constructor, so Spring injects the service through it.
     */
    public DictionaryRecordController(DictionaryRecordService dictionaryRecordService) {
        this.dictionaryRecordService = dictionaryRecordService;
    }
}
