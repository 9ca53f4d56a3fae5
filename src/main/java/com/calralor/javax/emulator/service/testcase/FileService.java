/*
 * Declares create, lookup and delete for files. Lookups return either the FileTable entity or a
 * FileTableDto.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.dto.file.CreateFileDto;
import com.calralor.javax.emulator.dto.testcase.FileTableDto;
import com.calralor.javax.emulator.model.FileTable;

import java.util.Set;

public interface FileService {
    Long create(CreateFileDto request);

    void deleteFile(Set<Long> ids);

    FileTableDto findDtoById(Long fileId);

    /**
     * Single-id overload of the Set-based deleteFile.
     */
    void deleteFile(Long fileId);

    FileTable findById(Long fileId);
}
