/*
 * Declares the dictionary operations keyed by a Long id or a String code: filtered search, create,
 * update, bulk delete and save. Save takes a DictionaryDto and returns the Dictionary entity,
 * while findDtoById returns the DTO form.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.dto.dictionary.CreateDictionaryRequestDto;
import com.calralor.javax.emulator.dto.dictionary.FilterDictionaryRequestDto;
import com.calralor.javax.emulator.dto.dictionary.FilterDictionaryResponseDto;
import com.calralor.javax.emulator.dto.dictionary.UpdateDictionaryRequestDto;
import com.calralor.javax.emulator.dto.testcase.DictionaryDto;
import com.calralor.javax.emulator.model.Dictionary;

import java.util.List;
import java.util.Set;

public interface DictionaryService {
    Dictionary findById(Long id);

    FilterDictionaryResponseDto find(FilterDictionaryRequestDto request);

    Long create(CreateDictionaryRequestDto request);

    Long update(UpdateDictionaryRequestDto request);

    /**
     * Takes a Set, so each id arrives at most once.
     */
    void deleteDictionary(Set<Long> ids);

    DictionaryDto findDtoById(Long id);

    List<Dictionary> findAllByIdWithRecords(List<Long> ids);

    Dictionary findByCode(String code);

    Dictionary save(DictionaryDto dictionaryDto);
}
