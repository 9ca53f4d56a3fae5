package com.calralor.javax.emulator.dto;

import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO для возврата клиенту подробной информации об ошибках.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ErrorDetailedDto {

    /**
     * Код ошибки.
     */
    private EmulatorErrorCode error;

    /**
     * Сообщение об ошибке.
     */
    private String message;

    /**
     * Дополнительная информация об ошибках.
     */
    private String[] details;
}
