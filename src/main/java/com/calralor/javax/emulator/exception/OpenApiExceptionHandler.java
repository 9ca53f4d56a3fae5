/*
 * Maps an OpenApiException raised in the controller package to an ErrorDetailedDto holding the
 * error-code enum, the message and the details. The HTTP status is taken from that enum's numeric
 * code.
 */
package com.calralor.javax.emulator.exception;

import com.calralor.javax.emulator.dto.ErrorDetailedDto;

import java.util.Objects;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

/**
 * Глобальный обработчик исключений контроллеров приложения
 */
@ControllerAdvice(basePackages = "com.calralor.javax.emulator.controller")
public class OpenApiExceptionHandler {

    /**
     * Обработчик ошибок парсинга OpenApi спецификаций
     *
     * @param openApiException исключение парсинга openapi
     * @return ответ с описанием ошибки и телом ответа
     */
    @ExceptionHandler(OpenApiException.class)
    public ResponseEntity<ErrorDetailedDto> handleException(OpenApiException openApiException) {

        ErrorDetailedDto response = ErrorDetailedDto.builder()
                .error(openApiException.getEmulatorErrorCode())
                .message(openApiException.getMessage())
                .details(openApiException.getDetails())
                .build();

        // For PARSING_ERROR the code 400 resolves to BAD_REQUEST; a number with no matching
        // HttpStatus yields null, and requireNonNull then throws.
        HttpStatus httpStatus = HttpStatus.resolve(openApiException.getEmulatorErrorCode().getErrorCode());

        return new ResponseEntity<>(response, Objects.requireNonNull(httpStatus));
    }
}
