/*
 * Finds, pages through, creates, updates and deletes dictionaries through the dictionary
 * repository, with the mapper converting between request or transfer objects and entities. Lookups
 * by id throw EntityNotFoundException when nothing is stored, whereas lookup by code returns null.
 * The paged search works on DictionaryWithRecordTotal rows rather than plain entities.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.dto.dictionary.CreateDictionaryRequestDto;
import com.calralor.javax.emulator.dto.dictionary.FilterDictionaryRequestDto;
import com.calralor.javax.emulator.dto.dictionary.FilterDictionaryResponseDto;
import com.calralor.javax.emulator.dto.dictionary.UpdateDictionaryRequestDto;
import com.calralor.javax.emulator.dto.filter.FilterDictionary;
import com.calralor.javax.emulator.dto.testcase.DictionaryDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.mapper.DictionaryMapper;
import com.calralor.javax.emulator.model.Dictionary;
import com.calralor.javax.emulator.model.DictionaryWithRecordTotal;
import com.calralor.javax.emulator.repository.DictionaryRepository;
import com.calralor.javax.emulator.service.testcase.DictionaryService;
import com.calralor.javax.emulator.util.PageUtils;

import jakarta.persistence.EntityNotFoundException;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.ObjectUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class DictionaryServiceImpl implements DictionaryService {

    /**
     * Shared message for each lookup by id that finds nothing; the id fills the placeholder.
     */
    private static final String DICT_NOT_FOUND = "Не удалось найти словарь по id - %s";

    private final DictionaryRepository dictionaryRepository;

    private final DictionaryMapper dictionaryMapper;

    @Override
    public Dictionary findById(Long id) {
        return dictionaryRepository.findById(id).orElseThrow(() ->
                new EntityNotFoundException(String.format(DICT_NOT_FOUND, id)));
    }

    @Override
    @Transactional
    public FilterDictionaryResponseDto find(FilterDictionaryRequestDto filterDictionaryRequestDto) {
        Pageable pageable = PageUtils.toPageable(filterDictionaryRequestDto.getPageable());
        FilterDictionary filterDictionary = filterDictionaryRequestDto.getFilter();
        // When the filter is null, both code and name are passed as empty strings.
        Page<DictionaryWithRecordTotal> dictionaryPage = dictionaryRepository
                .findPage(ObjectUtils.isNotEmpty(filterDictionary) ? filterDictionary.getCode() : "",
                        ObjectUtils.isNotEmpty(filterDictionary) ? filterDictionary.getName() : "",
                        pageable);
        FilterDictionaryResponseDto response = new FilterDictionaryResponseDto();
        // Builds the response from the page's content, its next-page flag and the total element
        // count across all pages.
        response.setItems(dictionaryPage.getContent().stream().toList())
                .setHasNextPage(dictionaryPage.hasNext()).setTotalCount(dictionaryPage.getTotalElements());
        return response;
    }

    @Override
    public Long create(CreateDictionaryRequestDto createDictionaryRequestDto) {
        Dictionary dictionary = dictionaryMapper.fromDto(createDictionaryRequestDto);
        // save returns the stored entity, whose generated id is handed back to the caller.
        Dictionary createdDictionary = dictionaryRepository.save(dictionary);
        return createdDictionary.getId();
    }

    @Override
    @Transactional
    public Long update(UpdateDictionaryRequestDto updateDictionaryRequestDto) {
        // orElseThrow already fails for an unknown id, so the Optional built from its result is
        // never empty and the id copy below always runs.
        Optional<Dictionary> dictionaryOptional = Optional.ofNullable(dictionaryRepository
                .findById(updateDictionaryRequestDto.getId()).orElseThrow(() -> new EntityNotFoundException(
                        String.format(DICT_NOT_FOUND, updateDictionaryRequestDto.getId()))));
        // The dictionary is rebuilt from the request and takes the stored id, so save updates the
        // existing row rather than adding one.
        Dictionary dictionary = dictionaryMapper.fromDto(updateDictionaryRequestDto);
        dictionaryOptional.ifPresent(dictionaryLocal -> dictionary.setId(dictionaryLocal.getId()));
        dictionaryRepository.save(dictionary);
        return dictionary.getId();
    }

    @Override
    public void deleteDictionary(Set<Long> ids) {
        // Unknown ids are ignored as long as at least one dictionary is found; only a set with no
        // match at all raises EmulatorException with the ENTITY_NOT_FOUND code.
        List<Dictionary> dictionaries = dictionaryRepository.findAllById(ids);
        if (dictionaries.isEmpty()) {
            throw new EmulatorException(EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorCode(),
                        String.format("Не удалось найти словари для удаления по ids - %s", ids));
        }
        dictionaryRepository.deleteAll(dictionaries);
        log.info("Сервисы с id's = {} успешно удалены", ids);
    }

    @Override
    public DictionaryDto findDtoById(Long id) {
        // Same lookup and failure as findById, with the entity mapped to a DictionaryDto.
        return dictionaryMapper.toDto(dictionaryRepository.findById(id).orElseThrow(() ->
                new EntityNotFoundException(String.format(DICT_NOT_FOUND, id))));
    }

    @Override
    public List<Dictionary> findAllByIdWithRecords(List<Long> ids) {
        return dictionaryRepository.findAllByIdWithRecords(ids);
    }

    @Override
    public Dictionary findByCode(String code) {
        // Returns null rather than throwing when no dictionary has the code, so callers must check
        // the result.
        return dictionaryRepository.findByCode(code).orElse(null);
    }

    @Override
    public Dictionary save(DictionaryDto dictionaryDto) {
        // Whether this inserts or updates follows from the id the mapper puts on the entity.
        return dictionaryRepository.save(dictionaryMapper.fromDto(dictionaryDto));
    }
}
