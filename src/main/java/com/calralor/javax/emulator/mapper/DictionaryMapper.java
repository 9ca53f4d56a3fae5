/*
 * Declares the MapStruct conversions between Dictionary entities and DictionaryDto, delegating
 * record conversion to DictionaryRecordMapper.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.DictionaryDto;
import com.calralor.javax.emulator.model.Dictionary;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring", uses = DictionaryRecordMapper.class)
public interface DictionaryMapper {
    /**
     * The entity's dictionaryRecords field and the DTO's records field carry the same data under
     * different names, so each direction maps them explicitly.
     */
    @Mapping(source = "records", target = "dictionaryRecords")
    Dictionary fromDto(DictionaryDto dictionaryDto);

    @Mapping(source = "dictionaryRecords", target = "records")
    DictionaryDto toDto(Dictionary dictionary);

    List<DictionaryDto> toDto(List<Dictionary> dictionary);
}
