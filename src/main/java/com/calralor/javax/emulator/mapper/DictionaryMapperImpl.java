/*
 * Converts dictionaries between DictionaryDto and Dictionary, copying the scalar fields directly
 * and handing each record list to the injected DictionaryRecordMapper. Going to the entity uses
 * that mapper's list method. Going to the DTO uses a local loop over its single-record toDto,
 * since the record mapper offers no list toDto.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.DictionaryDto;
import com.calralor.javax.emulator.dto.testcase.DictionaryRecordDto;
import com.calralor.javax.emulator.model.Dictionary;
import com.calralor.javax.emulator.model.DictionaryRecord;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DictionaryMapperImpl implements DictionaryMapper {

    /**
     * Field-injected by Spring; it must be set before any conversion, or the record steps throw
     * NullPointerException.
     */
    @Autowired
    private DictionaryRecordMapper dictionaryRecordMapper;

    @Override
    public Dictionary fromDto(DictionaryDto dictionaryDto) {
        if ( dictionaryDto == null ) {
            return null;
        }

        Dictionary dictionary = new Dictionary();

        // Records converted here have no id and no dictionary link, because the record mapper
        // ignores both; only value and percentage carry over.
        dictionary.setDictionaryRecords( dictionaryRecordMapper.fromDto( dictionaryDto.getRecords() ) );
        dictionary.setId( dictionaryDto.getId() );
        dictionary.setCode( dictionaryDto.getCode() );
        dictionary.setName( dictionaryDto.getName() );
        dictionary.setDescription( dictionaryDto.getDescription() );
        dictionary.setRecordType( dictionaryDto.getRecordType() );

        return dictionary;
    }

    @Override
    public DictionaryDto toDto(Dictionary dictionary) {
        if ( dictionary == null ) {
            return null;
        }

        DictionaryDto dictionaryDto = new DictionaryDto();

        // A null record list stays null on the DTO, while an empty list becomes a new empty list.
        dictionaryDto.setRecords( dictionaryRecordListToDictionaryRecordDtoList( dictionary.getDictionaryRecords() ) );
        dictionaryDto.setId( dictionary.getId() );
        dictionaryDto.setCode( dictionary.getCode() );
        dictionaryDto.setName( dictionary.getName() );
        dictionaryDto.setDescription( dictionary.getDescription() );
        dictionaryDto.setRecordType( dictionary.getRecordType() );

        return dictionaryDto;
    }

    @Override
    public List<DictionaryDto> toDto(List<Dictionary> dictionary) {
        if ( dictionary == null ) {
            return null;
        }

        List<DictionaryDto> list = new ArrayList<DictionaryDto>( dictionary.size() );
        for ( Dictionary dictionary1 : dictionary ) {
            list.add( toDto( dictionary1 ) );
        }

        return list;
    }

    /**
     * Keeps list order and size. Each element goes through dictionaryRecordMapper.toDto, so a null
     * record becomes a null entry.
     */
    protected List<DictionaryRecordDto> dictionaryRecordListToDictionaryRecordDtoList(List<DictionaryRecord> list) {
        if ( list == null ) {
            return null;
        }

        List<DictionaryRecordDto> list1 = new ArrayList<DictionaryRecordDto>( list.size() );
        for ( DictionaryRecord dictionaryRecord : list ) {
            list1.add( dictionaryRecordMapper.toDto( dictionaryRecord ) );
        }

        return list1;
    }
}
