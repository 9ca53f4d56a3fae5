/*
 * Manages dictionary records: finding them, creating them in bulk under an existing dictionary,
 * replacing one record, setting percentages for several records, paging through a dictionary's
 * records and deleting them. Create and the single-record update attach each record to its owning
 * dictionary, taken from the dictionary service or from the stored record. Deletion by ids
 * requires all found records to share one dictionary and to leave at least one record in it. After
 * that it can hand the freed percentage to the remaining records. The percentage update writes
 * through the running transaction instead of an explicit save.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.dto.dictionaryrecord.CreateDictionaryRecordRequestDto;
import com.calralor.javax.emulator.dto.dictionaryrecord.FilterDictionaryRecordRequestDto;
import com.calralor.javax.emulator.dto.dictionaryrecord.FilterDictionaryRecordResponseDto;
import com.calralor.javax.emulator.dto.dictionaryrecord.UpdateDictionaryRecordPercentageRequestDto;
import com.calralor.javax.emulator.dto.dictionaryrecord.UpdateDictionaryRecordRequestDto;
import com.calralor.javax.emulator.dto.filter.FilterDictionaryRecord;
import com.calralor.javax.emulator.mapper.DictionaryRecordMapper;
import com.calralor.javax.emulator.model.Dictionary;
import com.calralor.javax.emulator.model.DictionaryRecord;
import com.calralor.javax.emulator.repository.DictionaryRecordRepository;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.DictionaryRecordService;
import com.calralor.javax.emulator.service.testcase.DictionaryService;
import com.calralor.javax.emulator.util.MathUtil;
import com.calralor.javax.emulator.util.PageUtils;

import jakarta.persistence.EntityNotFoundException;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.ObjectUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Class implementing DictionaryRecord interface service
 *
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class DictionaryRecordServiceImpl implements DictionaryRecordService {

    private final DictionaryRecordRepository dictionaryRecordRepository;

    private final DictionaryRecordMapper dictionaryRecordMapper;

    /**
     * Resolves the parent dictionary in create; a missing dictionary ends creation before any
     * record is mapped or saved.
     */
    private final DictionaryService dictionaryService;
    private final ValidatorService validatorService;

    @Override
    public DictionaryRecord findById(Long id) {
        // Throws EntityNotFoundException with the id in its message instead of returning null; the
        // single-record update relies on this to reject unknown ids.
        return dictionaryRecordRepository.findById(id).orElseThrow(() ->
            new EntityNotFoundException(
                    String.format("Не удалось найти запись словаря с id - %s", id)));
    }

    @Override
    @Transactional
    public List<Long> create(CreateDictionaryRecordRequestDto createDictionaryRecordRequestDto) {
        Dictionary dictionary = dictionaryService.findById(createDictionaryRecordRequestDto.getDictionaryId());
        List<DictionaryRecord> dictionaryRecords = dictionaryRecordMapper
                .fromDto(createDictionaryRecordRequestDto.getItems());
        dictionaryRecords.forEach(dictionaryRecord -> dictionaryRecord.setDictionary(dictionary));
        // saveAll returns the saved entities, so the ids returned are the ones they were stored
        // under.
        return dictionaryRecordRepository.saveAll(dictionaryRecords).stream()
                .map(DictionaryRecord::getId).collect(Collectors.toList());
    }

    @Override
    @Transactional
    public Long update(UpdateDictionaryRecordRequestDto updateDictionaryRecordRequestDto) {
        // Loads the stored record only to prove it exists and to take its dictionary; the
        // dictionary is the only value copied from it.
        DictionaryRecord dictionaryRecord = findById(updateDictionaryRecordRequestDto.getId());
        Dictionary dictionary = dictionaryRecord.getDictionary();
        DictionaryRecord dictionaryRecordForUpdate = dictionaryRecordMapper.fromDto(updateDictionaryRecordRequestDto);
        // Giving the new entity the stored id makes save update that row instead of inserting a
        // new one.
        dictionaryRecordForUpdate.setId(updateDictionaryRecordRequestDto.getId())
                .setDictionary(dictionary);
        dictionaryRecordRepository.save(dictionaryRecordForUpdate);
        return dictionaryRecordForUpdate.getId();
    }

    @Override
    @Transactional
    public void update(UpdateDictionaryRecordPercentageRequestDto requestDto) {
        // Both checks run on the whole item list before any percentage is changed.
        validatorService.validateListForUnique(requestDto.getItems());
        MathUtil.checkPercentageSum(requestDto.getItems());
        // Ids with no stored record are skipped silently; found records are managed by the
        // transaction, so the new percentage is written on commit without a save call.
        requestDto.getItems().forEach(percentageItem -> dictionaryRecordRepository.findById(percentageItem.getId())
                .ifPresent(dictionaryRecord -> dictionaryRecord.setPercentage(percentageItem.getPercentage().doubleValue())));
    }

    @Override
    @Transactional
    public FilterDictionaryRecordResponseDto find(FilterDictionaryRecordRequestDto request) {
        Pageable pageable = PageUtils.toPageable(request.getPageable());
        FilterDictionaryRecord filterDictionaryRecord = request.getFilter();
        // A null filter is passed as an empty value string; the dictionary id and paging always
        // come from the request.
        Page<DictionaryRecord> dictionaryPage = dictionaryRecordRepository
                .findPage(request.getDictionaryId(),
                        ObjectUtils.isNotEmpty(filterDictionaryRecord) ? filterDictionaryRecord.getValue() : "",
                        pageable);
        FilterDictionaryRecordResponseDto response = new FilterDictionaryRecordResponseDto();
        response.setItems(dictionaryPage.getContent().stream().toList())
                .setHasNextPage(dictionaryPage.hasNext()).setTotalCount(dictionaryPage.getTotalElements());
        return response;
    }

    @Override
    @Transactional
    @SuppressWarnings("Duplicates")
    public boolean deleteDictionaryRecords(Set<Long> ids, boolean percentDistribution) {
        // Returns false, deleting nothing, for an empty id set, when none of the ids exist, when
        // the records span more than one dictionary, or when they make up the dictionary's whole
        // record list. For example, a dictionary with four records rejects a request covering all
        // four. Ids not found are dropped by findAllById and do not block deletion of the rest.
        if (!ids.isEmpty()) {
            List<DictionaryRecord> dictionaryRecords = dictionaryRecordRepository.findAllById(ids);
            if (dictionaryRecords.isEmpty()) {
                return false;
            }
            //Проверка на исключение удаления (дабы не удалить записи из разных словарей)
            if (dictionaryRecords.stream().map(dictionaryRecord -> dictionaryRecord.getDictionary().getId())
                    .collect(Collectors.toSet()).size() > 1) {
                return false;
            }
            Dictionary dictionary = dictionaryRecords.get(0).getDictionary();
            //Проверка на исключение удаления всех записей из справочника
            if (dictionary.getDictionaryRecords().size() == dictionaryRecords.size()) {
                return false;
            }
            dictionaryRecordRepository.deleteAll(dictionaryRecords);

            //Перераспределение процентов
            if (percentDistribution) {
                // The id set is passed along so the records just deleted are excluded even if the
                // dictionary's loaded record list still holds them.
                distributePercentages(dictionaryRecords, dictionary, ids);
            }

            log.info("Словарные записи с ids = {} успешно удалены", ids);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<DictionaryRecord> findAllByDictionaryId(Long id) {
        return dictionaryRecordRepository.findByDictionaryId(id);
    }

    @Transactional
    @Override
    public void deleteDictionaryRecords(List<DictionaryRecord> listRecordsForDelete) {
        // Unlike the id-based overload, this runs none of the checks and redistributes no
        // percentage.
        dictionaryRecordRepository.deleteAllInBatch(listRecordsForDelete);
    }

    @Override
    @Transactional
    public void save(List<DictionaryRecord> dictionaryRecords) {
        dictionaryRecordRepository.saveAll(dictionaryRecords);
    }

    /**
     * Spreads the summed percentage of the deleted records over the remaining records that have a
     * percentage. Each gets the integer quotient, and the remainder goes one point at a time to
     * the records with the lowest ids. For example, deleting 10 and 7 with three records left
     * gives 17, so each gains 5 and the two lowest ids gain 1 more, adding 17 in total.
     */
    private void distributePercentages(List<DictionaryRecord> deletedRecords, Dictionary dictionary, Set<Long> ids) {
        double deletedPercentage = deletedRecords.stream()
                .map(DictionaryRecord::getPercentage)
                .filter(Objects::nonNull)
                .reduce(0.0, Double::sum);
        // Records with a null percentage are left out, so they neither receive a share nor count
        // toward the divisor.
        List<DictionaryRecord> withoutDeletedRecords = dictionary.getDictionaryRecords().stream()
                .filter(dictionaryRecord -> !ids.contains(dictionaryRecord.getId()))
                .filter(dictionaryRecord -> Objects.nonNull(dictionaryRecord.getPercentage()))
                .collect(Collectors.toList());
        int dictionaryRecordCount = withoutDeletedRecords.size();

        int incPercentage = (int) (deletedPercentage / dictionaryRecordCount);
        withoutDeletedRecords.forEach(dictionaryRecord ->
                dictionaryRecord.setPercentage(dictionaryRecord.getPercentage() + incPercentage));
        // Sorting by id makes the remainder go to the same records for the same data.
        List<DictionaryRecord> sortedDictionaryRecords = withoutDeletedRecords.stream()
                .sorted(Comparator.comparingLong(DictionaryRecord::getId))
                .collect(Collectors.toList());

        int modPercentage = (int) (deletedPercentage % dictionaryRecordCount);
        int i = 0;

        // The remainder is smaller than the record count, so index i stays within the sorted list.
        while (modPercentage > 0) {
            DictionaryRecord dr = sortedDictionaryRecords.get(i);
            dr.setPercentage(dr.getPercentage() + 1);
            modPercentage--;
            i++;
        }
    }
}
