/*
 * Lombok data holder for one readable template string, built either empty or with the value.
 */
package com.calralor.javax.emulator.dto.filter;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Шаблон REST URL
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FilterPathVariableTemplate {

    private String readableTemplate;

}
