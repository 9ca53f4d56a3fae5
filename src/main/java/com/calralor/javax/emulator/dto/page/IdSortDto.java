/*
 * Sort settings whose property name defaults to id in the schema. The field shadows the parent's,
 * and the overridden accessors make every read and write use this copy.
 */
package com.calralor.javax.emulator.dto.page;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Настройки сортировки, по умолчанию по id
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class IdSortDto extends SortDto {

    /**
     * Because callSuper is false, equals and hashCode compare only this name and not the inherited
     * direction.
     */
    @Schema(description = "Имя свойства, по которому идет сортировка", required = true,
            defaultValue = "id")
    private String sortPropertyName;

    @Override
    public String getSortPropertyName() {
        return sortPropertyName;
    }

    @Override
    public IdSortDto setSortPropertyName(String sortPropertyName) {
        this.sortPropertyName = sortPropertyName;
        return this;
    }

}
