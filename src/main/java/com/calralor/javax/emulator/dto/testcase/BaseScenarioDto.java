/*
 * Describes a named test-case scenario that holds a list of responses of type T, a subtype of
 * TestCaseResponseDto. This lets one class serve both plain and id-carrying responses.
 */
package com.calralor.javax.emulator.dto.testcase;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.service.ValidatorService.OnCreate;
import com.calralor.javax.emulator.service.ValidatorService.OnUpdate;
import com.calralor.javax.emulator.service.ValidatorService.OnUpdateImplicit;
import com.calralor.javax.emulator.service.ValidatorService.OnUpload;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Сценарий тест-кейса с ответами
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BaseScenarioDto<T extends TestCaseResponseDto> {

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank(groups = {OnUpload.class, OnUpdate.class, OnCreate.class, OnUpdateImplicit.class})
    private String name;

    /**
     * Active and percentage are boxed and unconstrained, so null is allowed for both.
     */
    private Boolean active;

    private Double percentage;

    @Valid
    private List<T> responses = new ArrayList<>();
}
