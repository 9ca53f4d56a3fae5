/*
 * Base sort settings that hold a property name and an ascending flag. Subclasses shadow the name,
 * or both fields, to give their own schema defaults.
 */
package com.calralor.javax.emulator.dto.page;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Настройки сортировки
 *
 */
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "Настройки сортировки")
public class SortDto {

    @Schema(description = "Имя свойства, по которому идет сортировка", required = true)
    private String sortPropertyName;

    /**
     * As a primitive this defaults to false, so the order is descending unless it is set.
     */
    @Schema(description = "Сортировка по возрастанию", required = true)
    private boolean sortDirectionAsc;

}
