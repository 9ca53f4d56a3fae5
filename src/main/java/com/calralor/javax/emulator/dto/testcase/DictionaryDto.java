/*
 * Describes a dictionary with its records. Code, name and record type are required in every listed
 * group, while id is required only for updates.
 */
package com.calralor.javax.emulator.dto.testcase;

import com.calralor.javax.emulator.constant.RecordType;
import com.calralor.javax.emulator.service.ValidatorService.OnCreate;
import com.calralor.javax.emulator.service.ValidatorService.OnUpdate;
import com.calralor.javax.emulator.service.ValidatorService.OnUpdateImplicit;
import com.calralor.javax.emulator.service.ValidatorService.OnUpload;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Словарь с записями
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DictionaryDto {

    /**
     * Checked only in OnUpdate and OnUpdateImplicit; in OnCreate and OnUpload a null id passes.
     */
    @NotNull(groups = {OnUpdate.class, OnUpdateImplicit.class})
    private Long id;

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank(groups = {OnUpload.class, OnUpdate.class, OnCreate.class, OnUpdateImplicit.class})
    private String code;

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank(groups = {OnUpload.class, OnUpdate.class, OnCreate.class, OnUpdateImplicit.class})
    private String name;

    private String description;

    /**
     * The record type is an enum, so it uses NotNull rather than NotBlank.
     */
    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotNull(groups = {OnUpload.class, OnUpdate.class, OnCreate.class, OnUpdateImplicit.class})
    private RecordType recordType;

    @Valid
    private List<DictionaryRecordDto> records = new ArrayList<>();
}
