package com.calralor.javax.emulator.repository;

import com.calralor.javax.emulator.model.TestCaseChunkWrapper;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Repository for <CODE>TestCaseChunkWrapper</CODE>.
 */
public interface ChunkWrapperRepository extends JpaRepository<TestCaseChunkWrapper, Long> {
}
