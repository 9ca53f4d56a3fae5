/*
 * Holds the test cases and URL templates of one upload. Each list is validated element by element
 * through @Valid.
 */
package com.calralor.javax.emulator.dto;

import com.calralor.javax.emulator.dto.testcase.PathVariableTemplateDto;
import com.calralor.javax.emulator.dto.testcase.rest.response.TestCaseRestResponseDto;
import com.calralor.javax.emulator.service.ValidatorService.OnUpload;

import java.util.ArrayList;
import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Файл выгрузки тест-кейсов вместе с шаблонами URL
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TestCasesFile {

    /**
     * Both lists start empty, so NotNull in OnUpload fails only if null is set explicitly; an
     * empty list passes.
     */
    @Valid
    @NotNull(groups = OnUpload.class)
    private List<TestCaseRestResponseDto> testCases = new ArrayList<>();

    @Valid
    @NotNull(groups = OnUpload.class)
    private List<PathVariableTemplateDto> pathVariableTemplates = new ArrayList<>();
}
