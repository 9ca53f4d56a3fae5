package com.calralor.javax.emulator.repository;

import com.calralor.javax.emulator.model.DictionaryRecord;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Repository for <CODE>DictionaryRecord</CODE>.
 */
public interface DictionaryRecordRepository extends JpaRepository<DictionaryRecord, Long> {

    /**
     * Finds page of dictionary records by param
     * @param dictionaryId dictionary id
     * @param filter filter string
     * @param pageable page info
     * @return page of dictionary records
     */
    @Query(
            value = "SELECT dr.* FROM dictionary_record dr " +
                    " WHERE (dr.value ~* CONCAT('\\b', :filter , '.*') OR :filter IS NULL) " +
                    "AND dr.dictionary_id = :dictionaryId ",
            nativeQuery = true
    )
    Page<DictionaryRecord> findPage(Long dictionaryId, String filter, Pageable pageable);

    /**
     * Finds all dictionary records by dictionary id
     * @param id dictionary id
     * @return all dictionary records
     */
    List<DictionaryRecord> findByDictionaryId(Long id);
}
