/*
 * Runtime exception that carries a numeric code alongside its message; GlobalExceptionHandler
 * copies that code into the error body and also uses it as the HTTP status. Every constructor
 * except the (code, message) one sets the code to 500, and the constructors without a message use
 * the 500 reason phrase as the message.
 */
package com.calralor.javax.emulator.exception;

import org.springframework.http.HttpStatus;

/**
 * Собственное исключение для проекта
 */
public class EmulatorException extends RuntimeException {

    private Integer errorCode;

    public EmulatorException() {
        super(HttpStatus.INTERNAL_SERVER_ERROR.getReasonPhrase());
        this.errorCode = HttpStatus.INTERNAL_SERVER_ERROR.value();
    }


    public EmulatorException(String message) {
        super(message);
        this.errorCode = HttpStatus.INTERNAL_SERVER_ERROR.value();
    }

    public EmulatorException(Integer errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public EmulatorException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = HttpStatus.INTERNAL_SERVER_ERROR.value();
    }

    public EmulatorException(Throwable cause) {
        super(HttpStatus.INTERNAL_SERVER_ERROR.getReasonPhrase(), cause);
        this.errorCode = HttpStatus.INTERNAL_SERVER_ERROR.value();
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * Changes the code after construction; the handler reads it only when the exception is
     * handled.
     */
    public void setErrorCode(final Integer errorCode) {
        this.errorCode = errorCode;
    }
}
