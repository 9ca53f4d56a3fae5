/*
 * Turns exceptions thrown from the controller package into ErrorDto responses. Bean-validation
 * failures become a 400 whose message lists each rejected field. An EmulatorException becomes a
 * response whose body code and HTTP status are both the exception's own code.
 */
package com.calralor.javax.emulator.exception;

import com.calralor.javax.emulator.dto.ErrorDto;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

/**
 * Глобальный обработчик исключений контроллеров приложения
 */
@ControllerAdvice(basePackages = "com.calralor.javax.emulator.controller")
public class GlobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /**
     * Обработчик исключений, возникающих при валидации дто
     *
     * @param e исключение валидации аргумента метода
     * @return ответ с описанием ошибки и телом ответа
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public ResponseEntity<ErrorDto> handleException(MethodArgumentNotValidException e) {
        // Each binding error becomes "field message"; for example, field name with default message
        // "must not be null" gives "name must not be null".
        List<String> errors = e.getBindingResult().getAllErrors().stream()
                .map(error -> {
                    String fieldName = ((FieldError) error).getField();
                    String errorMessage = error.getDefaultMessage();
                    return fieldName + " " + errorMessage;
                })
                .collect(Collectors.toList());

        // Several entries are joined with ", ", as in "name must not be null, age must be
        // positive"; with no entries the generic VALIDATION_ERROR description is sent instead.
        String errorMessage = errors.isEmpty() ? EmulatorErrorCode.VALIDATION_ERROR.getErrorDescription() : String.join(", ", errors);

        ErrorDto response = ErrorDto.builder()
                .code(HttpStatus.BAD_REQUEST.value())
                .message(errorMessage)
                .build();

        return new ResponseEntity<>(response, HttpStatus.BAD_REQUEST);
    }

    /**
     * Обработчик прочих исключений приложения
     *
     * @param emulatorException исключение приложения
     * @return ответ с описанием ошибки и телом ответа
     */
    @ExceptionHandler(EmulatorException.class)
    public ResponseEntity<ErrorDto> handleException(EmulatorException emulatorException) {

        ErrorDto response = ErrorDto.builder()
                .code(emulatorException.getErrorCode())
                .message(emulatorException.getMessage())
                .build();

        // resolve returns null for a number outside the standard status codes, and requireNonNull
        // then throws instead of returning a response; a default-constructed exception gives 500
        // Internal Server Error.
        HttpStatus httpStatus = HttpStatus.resolve(emulatorException.getErrorCode());

        return new ResponseEntity<>(response, Objects.requireNonNull(httpStatus));
    }
}
