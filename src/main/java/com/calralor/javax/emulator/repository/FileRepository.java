package com.calralor.javax.emulator.repository;

import com.calralor.javax.emulator.model.FileTable;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Repository for <CODE>FileTable</CODE>.
 */
public interface FileRepository extends JpaRepository<FileTable, Long> {
}
