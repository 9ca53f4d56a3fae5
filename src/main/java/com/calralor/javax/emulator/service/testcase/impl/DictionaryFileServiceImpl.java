/*
 * Exports dictionaries with their records as JSON bytes and imports such a file back, merging by
 * dictionary code. Export loads the dictionaries with their records by id, maps them to DTOs
 * inside a DictionariesFile and serializes it with Jackson. Import parses and validates the whole
 * file before changing anything, then handles each dictionary in one transaction. A new code
 * creates the dictionary and its records, while a known code updates the dictionary and reconciles
 * its records by value.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.dto.dictionary.DictionariesFile;
import com.calralor.javax.emulator.dto.testcase.DictionaryRecordDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.mapper.DictionaryMapper;
import com.calralor.javax.emulator.mapper.DictionaryRecordMapper;
import com.calralor.javax.emulator.model.Dictionary;
import com.calralor.javax.emulator.model.DictionaryRecord;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.DictionaryFileService;
import com.calralor.javax.emulator.service.testcase.DictionaryRecordService;
import com.calralor.javax.emulator.service.testcase.DictionaryService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jakarta.validation.ConstraintViolationException;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class DictionaryFileServiceImpl implements DictionaryFileService {

    private static final Logger log = LoggerFactory.getLogger(DictionaryFileServiceImpl.class);
    private final ObjectMapper objectMapper;
    private final DictionaryService dictionaryService;
    private final ValidatorService validatorService;
    private final DictionaryMapper dictionaryMapper;
    private final DictionaryRecordService dictionaryRecordService;
    private final DictionaryRecordMapper dictionaryRecordMapper;

    /**
     * SneakyThrows lets a Jackson serialization error leave the method unchecked.
     */
    @Override
    @SneakyThrows
    public byte[] buildFile(final List<Long> ids) {
        final DictionariesFile dictionariesFile = new DictionariesFile();
        final List<Dictionary> dictionaries = dictionaryService.findAllByIdWithRecords(ids);
        dictionariesFile
                .getDictionaries()
                .addAll(dictionaryMapper.toDto(dictionaries));
        return objectMapper.writeValueAsBytes(dictionariesFile);
    }

    @Override
    @Transactional
    public void uploadFromFile(final byte[] bytes) throws IOException {
        final DictionariesFile dictionariesFile;

        try {
            // Only ConstraintViolationException from validation becomes a VALIDATION_ERROR with
            // the generic description, and its details are kept in the log; parse errors from
            // readValue propagate as IOException.
            dictionariesFile = objectMapper.readValue(bytes, DictionariesFile.class);
            validatorService.validateDictionaryFile(dictionariesFile);
        } catch (final ConstraintViolationException e) {
            log.error(e.getMessage(), e);
            throw new EmulatorException(
                    EmulatorErrorCode.VALIDATION_ERROR.getErrorCode(),
                    EmulatorErrorCode.VALIDATION_ERROR.getErrorDescription()
            );
        }
        dictionariesFile.getDictionaries().forEach(dictionaryDto -> {
            // A null result marks a code that is not yet stored.
            final Dictionary dictionary = dictionaryService.findByCode(dictionaryDto.getCode());
            if (dictionary == null) {
                // The id in the file belongs to the exporting database, so a new row is created.
                dictionaryDto.setId(null);
                final Dictionary savedDictionary = dictionaryService.save(dictionaryDto);
                // Records are linked to the newly saved dictionary before saving, so they
                // reference its generated id.
                final List<DictionaryRecord> dictionaryRecords =
                        dictionaryRecordMapper.fromDto(dictionaryDto.getRecords());
                dictionaryRecords.forEach(dictionaryRecord ->
                        dictionaryRecord.setDictionary(savedDictionary));
                dictionaryRecordService.save(dictionaryRecords);
            } else {
                // Taking the stored id makes this save update the existing dictionary instead of
                // inserting a second one with the same code.
                dictionaryDto.setId(dictionary.getId());
                dictionaryService.save(dictionaryDto);
                final List<DictionaryRecord> existingDictionaryValues =
                        dictionaryRecordService.findAllByDictionaryId(dictionary.getId());
                // The file's records are keyed by value; two records with the same value in one
                // dictionary make toMap throw IllegalStateException, which aborts the import.
                final Map<String, DictionaryRecord> dictionaryRecordMap = dictionaryDto
                        .getRecords()
                        .stream()
                        .collect(Collectors
                                .toMap(
                                        DictionaryRecordDto::getValue,
                                        dictionaryRecordDto -> dictionaryRecordMapper
                                                .fromDto(dictionaryRecordDto)
                                                .setDictionary(dictionary)));

                final List<DictionaryRecord> listRecordsForDelete = new ArrayList<>();

                // A stored record is deleted when its value is missing from the file, and takes the
                // file's percentage when its value is there, so that value is not added twice.
                existingDictionaryValues.forEach(dictionaryRecord -> {
                    if (!dictionaryRecordMap.containsKey(dictionaryRecord.getValue())) {
                        listRecordsForDelete.add(dictionaryRecord);
                    } else {
                        // Example: stored A at 10 and B at 20, file B at 30 and C at 40; A is
                        // queued for deletion, B takes 30 and leaves the map, and C is still in
                        // the map.
                        dictionaryRecord.setPercentage(dictionaryRecordMap.remove(dictionaryRecord.getValue()).getPercentage());
                    }
                });

                dictionaryRecordService.deleteDictionaryRecords(listRecordsForDelete);
                // Only values not already stored remain in the map, C in the example, and they are
                // appended before the whole record collection is saved.
                dictionary.getDictionaryRecords().addAll(dictionaryRecordMap.values());
                dictionaryRecordService.save(dictionary.getDictionaryRecords());
            }
        });
    }
}
