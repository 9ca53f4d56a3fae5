/*
 * Offers create, read, update, delete and filter operations for path-variable templates under
 * /path-variable. Each handler is a thin wrapper that logs and forwards to
 * RequestPathVariableService. Create and update take their own request DTOs, which jakarta @Valid
 * checks before the handler runs, so a body that breaks its constraints is rejected without
 * reaching the service. Responses carry ids or DTOs with status 200, and filter returns its DTO
 * directly, which Spring also answers with 200.
 */
package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.dto.pathvariable.CreatePathVariableTemplateRequestDto;
import com.calralor.javax.emulator.dto.pathvariable.FilterPathVariableTemplateRequestDto;
import com.calralor.javax.emulator.dto.pathvariable.FilterPathVariableTemplateResponseDto;
import com.calralor.javax.emulator.dto.pathvariable.UpdatePathVariableTemplateDto;
import com.calralor.javax.emulator.dto.testcase.RequestPathVariableTemplateDto;
import com.calralor.javax.emulator.service.testcase.RequestPathVariableService;

import java.util.List;

import jakarta.validation.Valid;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/path-variable")
@RestController
@RequiredArgsConstructor
public class PathVariableTemplateController {
    private static final Logger log = LoggerFactory.getLogger(PathVariableTemplateController.class);

    private final RequestPathVariableService requestPathVariableService;

    @GetMapping("/{id}")
    public ResponseEntity<RequestPathVariableTemplateDto> findTemplate(@PathVariable Long id) {
        log.info("Получение шаблона для получения информации из параметров(path variable) URI id = {}", id);
        // The id comes from the URI segment, so GET /path-variable/7 looks up template 7. The
        // handler adds no not-found check of its own, so the service decides what happens for an
        // unknown id.
        return new ResponseEntity<>(requestPathVariableService.findById(id), HttpStatus.OK);
    }

    @PostMapping
    public ResponseEntity<Long> saveTemplate(@RequestBody @Valid CreatePathVariableTemplateRequestDto createPathVariableTemplateRequestDto) {
        log.info("Сохранение шаблона для получения информации из параметров(path variable) URI");
        // The service returns the whole saved template, but only its id is sent back. A client
        // that needs the other fields must call GET /path-variable/{id} afterwards.
        RequestPathVariableTemplateDto requestPathVariableTemplateDto = requestPathVariableService.save(createPathVariableTemplateRequestDto);
        return new ResponseEntity<>(requestPathVariableTemplateDto.getId(), HttpStatus.OK);
    }

    @PutMapping
    public ResponseEntity<Long> updateTemplate(@RequestBody @Valid UpdatePathVariableTemplateDto updatePathVariableTemplateDto) {
        log.info("Обновление шаблона для получения информации из параметров(path variable) URI id = {}", updatePathVariableTemplateDto.getId());
        // The id to update travels inside the body rather than the path, and the Long that the
        // service returns becomes the response body.
        return new ResponseEntity<>(requestPathVariableService.update(updatePathVariableTemplateDto), HttpStatus.OK);
    }

    @DeleteMapping
    public ResponseEntity<Boolean> deleteTemplate(@RequestBody List<Long> ids) {
        log.info("Удаление шаблонов для получения информации из параметров(path variable) URI id = {}", ids);
        // The ids arrive as a JSON list in the DELETE body, so unlike a Set, duplicates reach the
        // service unchanged. Only status 200 is returned, with no body.
        requestPathVariableService.deletePathVariableTemplate(ids);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @PostMapping("/filter")
    public FilterPathVariableTemplateResponseDto filter(@RequestBody FilterPathVariableTemplateRequestDto request) {
        log.info("Получение PathVariableTemplate по фильтру");
        return requestPathVariableService.find(request);
    }
}
