/*
 * Wraps a list of dictionaries so a whole set can be handled as one object.
 */
package com.calralor.javax.emulator.dto.dictionary;

import com.calralor.javax.emulator.dto.testcase.DictionaryDto;

import java.util.ArrayList;
import java.util.List;

import jakarta.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Класс-обертка для списка словарей
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class DictionariesFile {
  @Valid
  private List<DictionaryDto> dictionaries = new ArrayList<>();

}
