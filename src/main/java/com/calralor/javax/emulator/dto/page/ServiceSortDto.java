/*
 * Sort settings that declare both fields again, so the getters and setters Lombok generates
 * override the parent's. The schema defaults to testCaseTotal with a false ascending flag, which
 * means descending.
 */
package com.calralor.javax.emulator.dto.page;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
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
@EqualsAndHashCode(callSuper = false)
public class ServiceSortDto extends SortDto {

    @Schema(description = "Имя свойства, по которому идет сортировка", required = true,
            defaultValue = "testCaseTotal")
    private String sortPropertyName;

    /**
     * Because callSuper is false, equality covers only these two copies and never the parent's
     * fields.
     */
    @Schema(description = "Сортировка по возрастанию", required = true,
            defaultValue = "false")
    private boolean sortDirectionAsc;

}
