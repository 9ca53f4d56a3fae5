/*
 * Sort settings for dictionaries that shadow the parent's property-name field and override both
 * accessors. This lets the schema limit the name to id or recordTotal, while the direction flag is
 * still inherited.
 */
package com.calralor.javax.emulator.dto.page;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Настройки сортировки для справочников
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class DictionarySortDto extends SortDto {

    /**
     * Because callSuper is false, equals and hashCode compare only this name and ignore the
     * inherited direction flag.
     */
    @Schema(description = "Имя свойства, по которому идет сортировка", required = true,
            defaultValue = "id", allowableValues = {"id", "recordTotal"})
    private String sortPropertyName;

    @Override
    public String getSortPropertyName() {
        return sortPropertyName;
    }

    @Override
    public DictionarySortDto setSortPropertyName(String sortPropertyName) {
        this.sortPropertyName = sortPropertyName;
        return this;
    }

}
