/*
 * Declares the MapStruct conversions between FileTable entities and FileTableDto, singly and as
 * lists toward the DTO.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.FileTableDto;
import com.calralor.javax.emulator.model.FileTable;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring", uses = DictionaryRecordMapper.class)
public interface FileTableMapper {

    /**
     * testCaseResponse is not read from the DTO, so a converted FileTable has no link to a test
     * case response.
     */
    @Mapping(target = "testCaseResponse", ignore = true)
    FileTable fromDto(FileTableDto fileTableDto);

    FileTableDto toDto(FileTable fileTable);

    List<FileTableDto> toDto(List<FileTable> fileTables);

}
