/*
 * Declares the dictionary record operations: lookup by id or by dictionary id, create, two update
 * forms, filtered search, two delete forms and saving a list. The list-based methods work with
 * DictionaryRecord entities, and the others go through request and response DTOs.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.dto.dictionaryrecord.CreateDictionaryRecordRequestDto;
import com.calralor.javax.emulator.dto.dictionaryrecord.FilterDictionaryRecordRequestDto;
import com.calralor.javax.emulator.dto.dictionaryrecord.FilterDictionaryRecordResponseDto;
import com.calralor.javax.emulator.dto.dictionaryrecord.UpdateDictionaryRecordPercentageRequestDto;
import com.calralor.javax.emulator.dto.dictionaryrecord.UpdateDictionaryRecordRequestDto;
import com.calralor.javax.emulator.model.DictionaryRecord;

import java.util.List;
import java.util.Set;

public interface DictionaryRecordService {
    DictionaryRecord findById(Long id);

    /**
     * Returns a List of Long rather than a single value, so one create request can give several
     * results.
     */
    List<Long> create(CreateDictionaryRecordRequestDto request);

    Long update(UpdateDictionaryRecordRequestDto request);

    /**
     * This overload is chosen by the percentage request type and returns nothing, unlike the other
     * update, which returns a Long.
     */
    void update(UpdateDictionaryRecordPercentageRequestDto request);

    FilterDictionaryRecordResponseDto find(FilterDictionaryRecordRequestDto request);

    /**
     * The Set form takes percentDistribution and returns a boolean. The List overload takes
     * entities, has no flag and returns nothing.
     */
    boolean deleteDictionaryRecords(Set<Long> ids, boolean percentDistribution);

    List<DictionaryRecord> findAllByDictionaryId(Long dictionaryId);

    void deleteDictionaryRecords(List<DictionaryRecord> dictionaryRecords);

    void save(List<DictionaryRecord> currentRecord);
}
