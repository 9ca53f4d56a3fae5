/*
 * Copies a dictionary record's value and percentage between DictionaryRecordDto and
 * DictionaryRecord, and converts DTO lists to entity lists element by element; null input gives
 * null output at every level.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.DictionaryRecordDto;
import com.calralor.javax.emulator.model.DictionaryRecord;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class DictionaryRecordMapperImpl implements DictionaryRecordMapper {

    @Override
    public DictionaryRecord fromDto(DictionaryRecordDto dictionaryRecordDto) {
        if ( dictionaryRecordDto == null ) {
            return null;
        }

        DictionaryRecord dictionaryRecord = new DictionaryRecord();

        // Only value and percentage are set, so the new record's id and dictionary remain at their
        // defaults.
        dictionaryRecord.setValue( dictionaryRecordDto.getValue() );
        dictionaryRecord.setPercentage( dictionaryRecordDto.getPercentage() );

        return dictionaryRecord;
    }

    @Override
    public DictionaryRecordDto toDto(DictionaryRecord dictionaryRecord) {
        if ( dictionaryRecord == null ) {
            return null;
        }

        DictionaryRecordDto dictionaryRecordDto = new DictionaryRecordDto();

        dictionaryRecordDto.setValue( dictionaryRecord.getValue() );
        dictionaryRecordDto.setPercentage( dictionaryRecord.getPercentage() );

        return dictionaryRecordDto;
    }

    @Override
    public List<DictionaryRecord> fromDto(List<DictionaryRecordDto> dictionaryRecordDtos) {
        if ( dictionaryRecordDtos == null ) {
            return null;
        }

        // Presized and order-preserving. A null DTO in the list becomes a null record, and an
        // empty list gives an empty list.
        List<DictionaryRecord> list = new ArrayList<DictionaryRecord>( dictionaryRecordDtos.size() );
        for ( DictionaryRecordDto dictionaryRecordDto : dictionaryRecordDtos ) {
            list.add( fromDto( dictionaryRecordDto ) );
        }

        return list;
    }
}
