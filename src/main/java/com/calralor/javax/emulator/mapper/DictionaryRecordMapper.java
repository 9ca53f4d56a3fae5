/*
 * Declares the MapStruct conversions between dictionary records and their DTOs, both singly and
 * for lists going toward the entity.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.testcase.DictionaryRecordDto;
import com.calralor.javax.emulator.model.DictionaryRecord;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface DictionaryRecordMapper {
    /**
     * The id and the owning dictionary are not taken from the DTO, so a converted record has
     * neither until something else sets them.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "dictionary", ignore = true)
    })
    DictionaryRecord fromDto(DictionaryRecordDto dictionaryRecordDto);

    DictionaryRecordDto toDto(DictionaryRecord dictionaryRecord);

    List<DictionaryRecord> fromDto(List<DictionaryRecordDto> dictionaryRecordDtos);
}
