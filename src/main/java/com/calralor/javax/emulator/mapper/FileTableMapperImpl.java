/*
 * Copies a stored file's id, bytes, name and type between FileTableDto and FileTable, and converts
 * entity lists to DTO lists element by element.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.FileTableDto;
import com.calralor.javax.emulator.model.FileTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class FileTableMapperImpl implements FileTableMapper {

    @Override
    public FileTable fromDto(FileTableDto fileTableDto) {
        if ( fileTableDto == null ) {
            return null;
        }

        FileTable fileTable = new FileTable();

        fileTable.setId( fileTableDto.getId() );
        // The byte array is cloned with Arrays.copyOf so the entity and the DTO never share one
        // buffer; changing one side's bytes leaves the other's intact.
        byte[] data = fileTableDto.getData();
        // When data is null the setter is skipped, so the field keeps whatever value the new
        // FileTable starts with.
        if ( data != null ) {
            fileTable.setData( Arrays.copyOf( data, data.length ) );
        }
        fileTable.setName( fileTableDto.getName() );
        fileTable.setType( fileTableDto.getType() );

        return fileTable;
    }

    @Override
    public FileTableDto toDto(FileTable fileTable) {
        if ( fileTable == null ) {
            return null;
        }

        FileTableDto fileTableDto = new FileTableDto();

        fileTableDto.setId( fileTable.getId() );
        byte[] data = fileTable.getData();
        if ( data != null ) {
            fileTableDto.setData( Arrays.copyOf( data, data.length ) );
        }
        fileTableDto.setName( fileTable.getName() );
        fileTableDto.setType( fileTable.getType() );

        return fileTableDto;
    }

    @Override
    public List<FileTableDto> toDto(List<FileTable> fileTables) {
        if ( fileTables == null ) {
            return null;
        }

        // The result has the same size and order as the input, and null elements become null
        // entries.
        List<FileTableDto> list = new ArrayList<FileTableDto>( fileTables.size() );
        for ( FileTable fileTable : fileTables ) {
            list.add( toDto( fileTable ) );
        }

        return list;
    }
}
