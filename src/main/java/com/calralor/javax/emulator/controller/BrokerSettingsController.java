/*
 * Exposes HTTP endpoints under /broker-settings to create, update, delete, filter, read and switch
 * the activity of broker settings. Each handler logs the request and passes its body or path id
 * straight to BrokerSettingsService. Bean validation checks the bodies before the service runs:
 * create and update use named validation groups, and filter and the activity update use default
 * constraints, while delete and get take raw ids with no checks. The controller holds no state
 * beyond the injected service, so its endpoints can be called in any order.
 */
package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.dto.brokersettings.BrokerSettingsDto;
import com.calralor.javax.emulator.dto.brokersettings.CreateBrokerSettingsRequestDto;
import com.calralor.javax.emulator.dto.brokersettings.FilterBrokerSettingsRequestDto;
import com.calralor.javax.emulator.dto.brokersettings.FilterBrokerSettingsResponseDto;
import com.calralor.javax.emulator.dto.brokersettings.UpdateBrokerActiveRequestDto;
import com.calralor.javax.emulator.dto.brokersettings.UpdateBrokerSettingsRequestDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.ActiveItem;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.BrokerSettingsService;

import io.swagger.v3.oas.annotations.Operation;

import java.util.Set;

import jakarta.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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

@RestController
@RequestMapping("/broker-settings")
public class BrokerSettingsController {

    private static final Logger log = LoggerFactory.getLogger(BrokerSettingsController.class);
    /**
     * Set once by the constructor and used by every handler; all lookup and persistence logic
     * lives behind this service.
     */
    private final BrokerSettingsService brokerSettingsService;

    /**
     * Only constraints in the OnCreate group are checked on the body, so rules tagged for other
     * groups do not apply here. Responds 200 with the Long that the service's create returns.
     */
    @Operation(description = "Создать настройки брокера")
    @PostMapping
    public ResponseEntity<Long> createBrokerSettings(@RequestBody @Validated(ValidatorService.OnCreate.class) CreateBrokerSettingsRequestDto createBrokerSettingsRequestDto) {
        log.info("Создание настроек брокера");
        return new ResponseEntity<>(brokerSettingsService.create(createBrokerSettingsRequestDto), HttpStatus.OK);
    }

    /**
     * Validation uses the OnUpdateImplicit group rather than OnCreate, so the same fields can
     * carry different rules on update. The id is read here only for the log line; the service
     * decides which record changes.
     */
    @Operation(description = "Обновить настройки брокера")
    @PutMapping
    public ResponseEntity<Long> updateBrokerSettings(@RequestBody @Validated(ValidatorService.OnUpdateImplicit.class) UpdateBrokerSettingsRequestDto updateBrokerSettingsRequestDto) {
        log.info("Обновление настроек брокера с id = {}", updateBrokerSettingsRequestDto.getId());
        return new ResponseEntity<>(brokerSettingsService.update(updateBrokerSettingsRequestDto), HttpStatus.OK);
    }

    /**
     * The ids come as a JSON array in the DELETE body and are bound into a Set, so duplicates
     * collapse before the service sees them: for example, [3, 3, 7] becomes {3, 7}.
     */
    @Operation(description = "Удалить настройки брокера")
    @DeleteMapping
    public ResponseEntity<Boolean> deleteBrokerSettings(@RequestBody Set<Long> ids) {
        log.info("Удаление настроек брокера по id's = {}", ids);
        brokerSettingsService.deleteBrokerSettings(ids);
        // Responds 200 with an empty body; the declared Boolean is never filled.
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Uses POST so the filter can travel in the request body; the service's response DTO is
     * returned as is, with status 200.
     */
    @Operation(description = "Найти настройки брокера по фильтру")
    @PostMapping("/filter")
    public FilterBrokerSettingsResponseDto filter(@RequestBody @Valid FilterBrokerSettingsRequestDto request) {
        log.info("Получение настроек брокеров по фильтру {}", request.getFilter());
        return brokerSettingsService.find(request);
    }

    @Operation(description = "Получить настройки брокера по идентификатору")
    @GetMapping("/{id}")
    public ResponseEntity<BrokerSettingsDto> get(@PathVariable Long id) {
        log.info("Получение словаря по id = {}", id);
        // Behaviour for an id with no stored settings is decided inside findDtoById; this method
        // only wraps the result in a 200.
        BrokerSettingsDto brokerSettingsDto = brokerSettingsService.findDtoById(id);
        return new ResponseEntity<>(brokerSettingsDto, HttpStatus.OK);
    }

    /**
     * Changes the activity flag for several brokers in one request; the argument type selects the
     * service's update overload for UpdateBrokerActiveRequestDto.
     */
    @PutMapping(value = "/active")
    public ResponseEntity<Long> updateBrokerActive(@RequestBody @Valid UpdateBrokerActiveRequestDto requestDto) {
        // The id list is built by a stream before the log call, whether or not info logging is
        // enabled, so a request with n items always costs O(n) here.
        log.info("Обновление признака активности брокера с ids = {}", requestDto.getItems().stream().map(ActiveItem::getId).toList());
        brokerSettingsService.update(requestDto);
        // Responds 200 with an empty body; the service call's outcome is not returned.
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Single constructor, so Spring injects the service through it.
     */
    public BrokerSettingsController(BrokerSettingsService brokerSettingsService) {
        this.brokerSettingsService = brokerSettingsService;
    }
}
