/*
 * Request to create records in one dictionary, naming the target dictionary by id and listing the
 * records to process.
 */
package com.calralor.javax.emulator.dto.dictionaryrecord;

import com.calralor.javax.emulator.dto.testcase.DictionaryRecordDto;
import com.calralor.javax.emulator.service.ValidatorService;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import lombok.Data;
import lombok.NoArgsConstructor;

@Schema(description = "Запрос на создание записей словаря")
@NoArgsConstructor
@Data
public class CreateDictionaryRecordRequestDto {
  /**
   * Id словаря
   */
  @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
  @NotNull(groups = ValidatorService.OnCreate.class)
  private Long dictionaryId;
  /**
   * Список элементов словаря для обработки
   */
  @Valid
  private List<DictionaryRecordDto> items;
}
