/*
 * Carries a file's bytes, name and type, with constraints checked only in the OnCreate group.
 */
package com.calralor.javax.emulator.dto.testcase;

import com.calralor.javax.emulator.service.ValidatorService.OnCreate;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Файл
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FileTableDto {

    /**
     * Unconstrained, so null is allowed on create.
     */
    private Long id;

    /**
     * NotNull accepts an empty array, so a zero-length file passes; name and type must be
     * non-blank.
     */
    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotNull(groups = OnCreate.class)
    private byte[] data;

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank(groups = OnCreate.class)
    private String name;

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank(groups = OnCreate.class)
    private String type;
}
