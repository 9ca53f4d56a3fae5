package com.calralor.javax.emulator.dto.testcase;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Правило маппинга: значение из запроса по ключу from переносится в ответ по ключу to
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MappingDto {

    private String from;

    private String to;
}
