/*
 * Describes one stored response of a test case. The response text and name are checked in the
 * OnUpload, OnUpdate, OnCreate and OnUpdateImplicit groups, and the other fields are optional,
 * some with defaults.
 */
package com.calralor.javax.emulator.dto;

import static io.swagger.v3.oas.annotations.media.Schema.RequiredMode.REQUIRED;

import com.calralor.javax.emulator.constant.Format;
import com.calralor.javax.emulator.model.TestCaseRequestResponseMapping;
import com.calralor.javax.emulator.service.ValidatorService.OnCreate;
import com.calralor.javax.emulator.service.ValidatorService.OnUpdate;
import com.calralor.javax.emulator.service.ValidatorService.OnUpdateImplicit;
import com.calralor.javax.emulator.service.ValidatorService.OnUpload;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Ответ на тест-кейс
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TestCaseResponseDto {

    /**
     * The constraint is NotNull, not NotBlank, so an empty string passes and an empty response
     * body is allowed.
     */
    @Schema(requiredMode = REQUIRED)
    @NotNull(groups = {OnUpload.class, OnUpdate.class, OnCreate.class, OnUpdateImplicit.class})
    private String response;

    @Schema(requiredMode = REQUIRED)
    @NotBlank(groups = {OnUpload.class, OnUpdate.class, OnCreate.class, OnUpdateImplicit.class})
    private String responseName;

    /**
     * Defaults to JSON when the object is built through the no-args constructor.
     */
    private Format format = Format.JSON;

    private Map<String, String> headers;

    private String description;

    private Integer httpResponseCode;

    /**
     * Ordering and delay start at 0 through the no-args constructor; the all-args constructor
     * takes them from its arguments instead.
     */
    private Long ordering = 0L;

    private Long delay = 0L;

    private TestCaseRequestResponseMapping mapping;

    private Long fileId;
}
