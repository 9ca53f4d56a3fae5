/*
 * Batch of percentage changes for dictionary records. NotEmpty rejects a null or empty list, and
 * @Valid applies each PercentageItem's NotNull checks on id and percentage.
 */
package com.calralor.javax.emulator.dto.dictionaryrecord;

import com.calralor.javax.emulator.dto.PercentageItem;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Запрос на изменение процентов срабатывания записей словаря
 */
@Schema(description = "Запрос на изменение процентов срабатывания записей словаря")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateDictionaryRecordPercentageRequestDto {

    /**
     * Items that share an id compare equal under PercentageItem's equality.
     */
    @Valid
    @NotEmpty
    private List<PercentageItem> items;
}
