/*
 * Adds an id to a dictionary record. Equality covers the inherited value and percentage as well as
 * the id.
 */
package com.calralor.javax.emulator.dto.dictionaryrecord;

import com.calralor.javax.emulator.dto.testcase.DictionaryRecordDto;
import com.calralor.javax.emulator.service.ValidatorService.OnUpdateImplicit;

import jakarta.validation.constraints.NotNull;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Запрос на обновление записи словаря
 */
@Schema(description = "Запрос на обновление записи словаря")
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class UpdateDictionaryRecordRequestDto extends DictionaryRecordDto {

    /**
     * Required only in OnUpdateImplicit; under the other groups a null id passes.
     */
    @NotNull(groups = OnUpdateImplicit.class)
    private Long id;
}
