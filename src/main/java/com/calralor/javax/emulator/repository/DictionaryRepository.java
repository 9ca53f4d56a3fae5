package com.calralor.javax.emulator.repository;

import com.calralor.javax.emulator.model.Dictionary;
import com.calralor.javax.emulator.model.DictionaryWithRecordTotal;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Repository for <CODE>Dictionary</CODE>.
 */
public interface DictionaryRepository extends JpaRepository<Dictionary, Long> {

    /**
     * Finds page of dictionary by param
     * @param code dictionary code
     * @param name dictionary name
     * @param pageable page info
     * @return page of dictionary
     */
    @Query(
            value = "SELECT * FROM (" +
                    "SELECT d.id AS id, d.code AS code, d.name AS name, d.description AS description, " +
                    " d.record_type AS recordType, count(dr.dictionary_id) AS recordTotal " +
                    "FROM dictionary d " +
                    " LEFT JOIN dictionary_record dr ON dr.dictionary_id = d.id " +
                    " WHERE (d.code ~* CONCAT('\\b', :code, '.*') OR :code IS NULL) " +
                    " AND (d.name ~* CONCAT('\\b', :name, '.*') OR :name IS NULL) " +
                    " GROUP BY d.id, d.code, d.name, d.description, d.record_type" +
                    ") as temp",
            countQuery = "SELECT count(*) FROM (" +
                    "SELECT d.id AS id, d.code AS code, d.name AS name, d.description AS description, " +
                    " d.record_type AS recordType, count(dr.dictionary_id) AS recordTotal " +
                    "FROM dictionary d " +
                    " LEFT JOIN dictionary_record dr ON dr.dictionary_id = d.id " +
                    " WHERE (d.code ~* CONCAT('\\b', :code, '.*') OR :code IS NULL) " +
                    " AND (d.name ~* CONCAT('\\b', :name, '.*') OR :name IS NULL) " +
                    " GROUP BY d.id, d.code, d.name, d.description, d.record_type" +
                    ") as temp",
            nativeQuery = true
    )
    Page<DictionaryWithRecordTotal> findPage(@Param("code") String code,
                                             @Param("name") String name,
                                             Pageable pageable);

    /**
     * Finds dictionary by dictionary code
     * @param code dictionary code
     * @return optional of dictionary
     */
    Optional<Dictionary> findByCode(String code);

    /**
     * Finds dictionary by id with loaded dictionary records
     * @param id dictionary id
     * @return optional of dictionary
     */
    @Query("FROM Dictionary d LEFT JOIN FETCH d.dictionaryRecords WHERE d.id = :id")
    Optional<Dictionary> findByIdWithDictionaryRecords(@Param("id") Long id);

    /**
     * Finds all dictionaries by list ids with loaded dictionary records
     * @param ids list ids
     * @return all dictionaries
     */
    @Query("""
            SELECT
                DISTINCT d
            FROM
                Dictionary d
            LEFT JOIN FETCH d.dictionaryRecords
            WHERE
                d.id IN :ids
            """)
    List<Dictionary> findAllByIdWithRecords(List<Long> ids);
}
