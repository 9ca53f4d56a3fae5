/*
 * Serves path-variable templates under /request/template/path-variables, using URIs that carry the
 * id in the path. It uses the same RequestPathVariableService as the /path-variable endpoints, but
 * through other methods: findAllDeprecated, the DTO overload of save, update by id, and
 * deleteById. The handlers return plain values instead of ResponseEntity, so success is always
 * answered with status 200.
 */
package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.dto.testcase.RequestPathVariableTemplateDto;
import com.calralor.javax.emulator.service.testcase.RequestPathVariableService;

import java.util.List;

import jakarta.validation.Valid;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequiredArgsConstructor
@RestController
@RequestMapping("/request/template/path-variables")
public class RequestPathVariablesTemplateController {
    private static final Logger log = LoggerFactory.getLogger(RequestPathVariablesTemplateController.class);
    private final RequestPathVariableService requestPathVariableService;

    @GetMapping
    public List<RequestPathVariableTemplateDto> findAllTemplates() {
        // Returns the full list with no filtering or paging; the filterable variant is POST
        // /path-variable/filter.
        return requestPathVariableService.findAllDeprecated();
    }

    @GetMapping("/{id}")
    public RequestPathVariableTemplateDto findTemplate(@PathVariable Long id) {
        log.info("Получение шаблона для получения информации из параметров(path variable) URI id = {}", id);
        return requestPathVariableService.findById(id);
    }

    @PostMapping()
    public RequestPathVariableTemplateDto saveTemplate(@RequestBody @Valid RequestPathVariableTemplateDto templateDto) {
        log.info("Сохранение шаблона для получения информации из параметров(path variable) URI");

        return requestPathVariableService.save(templateDto);
    }

    @PutMapping("/{id}")
    public RequestPathVariableTemplateDto updateTemplate(@PathVariable Long id,
                                                  @Valid @RequestBody RequestPathVariableTemplateDto templateDto) {
        log.info("Обновление шаблона для получения информации из параметров(path variable) URI id = {}", id);
        // The path id and the validated body are passed to the service together, and the handler
        // does not compare the path id with any id the body may carry.
        return requestPathVariableService.update(id, templateDto);
    }


    @DeleteMapping("/{id}")
    public void deleteTemplate(@PathVariable Long id) {
        log.info("Удаление шаблона для получения информации из параметров(path variable) URI id = {}", id);
        requestPathVariableService.deleteById(id);
    }
}
