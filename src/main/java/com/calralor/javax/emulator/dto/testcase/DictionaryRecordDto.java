/*
 * Holds one dictionary value and its percentage, validated in the four listed groups.
 */
package com.calralor.javax.emulator.dto.testcase;

import com.calralor.javax.emulator.service.ValidatorService.OnCreate;
import com.calralor.javax.emulator.service.ValidatorService.OnUpdate;
import com.calralor.javax.emulator.service.ValidatorService.OnUpdateImplicit;
import com.calralor.javax.emulator.service.ValidatorService.OnUpload;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.PositiveOrZero;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Запись словаря
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DictionaryRecordDto {

    /**
     * A whitespace-only value such as " " fails NotBlank.
     */
    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank(groups = {OnUpload.class, OnUpdate.class, OnCreate.class, OnUpdateImplicit.class})
    private String value;

    /**
     * PositiveOrZero treats null as valid, so the percentage may be left out. For example, 0 and
     * 12.5 pass, while -0.5 fails.
     */
    @PositiveOrZero(groups = {OnUpload.class, OnUpdate.class, OnCreate.class, OnUpdateImplicit.class})
    private Double percentage;
}
