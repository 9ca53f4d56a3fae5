/*
 * Sort settings whose property name defaults to ordering in the schema. A shadowing field and
 * overridden accessors keep the name here, so these accessors never write the parent's own field.
 */
package com.calralor.javax.emulator.dto.page;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Настройки сортировки, по умолчанию по ordering
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class OrderingSortDto extends SortDto {

    @Schema(description = "Имя свойства, по которому идет сортировка", required = true,
            defaultValue = "ordering")
    private String sortPropertyName;

    @Override
    public String getSortPropertyName() {
        return sortPropertyName;
    }

    @Override
    public OrderingSortDto setSortPropertyName(String sortPropertyName) {
        this.sortPropertyName = sortPropertyName;
        return this;
    }

}
