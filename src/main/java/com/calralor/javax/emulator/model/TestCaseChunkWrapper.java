/*
 * JPA entity that stores one ChunkWrapperDto per test case as JSON in a jsonb column, keyed by the
 * test case id and linked one-to-one to that TestCase.
 */
package com.calralor.javax.emulator.model;

import com.calralor.javax.emulator.dto.testcase.ChunkWrapperDto;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

@Entity
@Table(name = "TEST_CASE_CHUNK_WRAPPER")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class TestCaseChunkWrapper {

    /**
     * There is no generated value, so the caller must set the key before saving.
     */
    @Id
    private Long testCaseId;
    /**
     * Removing this wrapper through JPA also removes the linked TestCase, which is joined on
     * TEST_CASE_ID.
     */
    @OneToOne(cascade = CascadeType.REMOVE)
    @JoinColumn(name = "TEST_CASE_ID", referencedColumnName = "id")
    private TestCase testCase;

    @Column(name = "WRAPPER", columnDefinition = "jsonb")
    @JdbcTypeCode(SqlTypes.JSON)
    private ChunkWrapperDto wrapper;
}
