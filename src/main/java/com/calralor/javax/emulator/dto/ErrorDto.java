/*
 * Carries an error code and message; Lombok supplies the accessors, a builder and both
 * constructors.
 */
package com.calralor.javax.emulator.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Ответ с ошибкой
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ErrorDto {

    private Integer code;

    private String message;
}
