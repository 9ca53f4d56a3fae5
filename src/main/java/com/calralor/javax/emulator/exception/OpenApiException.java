/*
 * Runtime exception for OpenAPI specification problems that carries an EmulatorErrorCode and
 * optional detail strings. OpenApiExceptionHandler turns it into an ErrorDetailedDto and an HTTP
 * status. Constructors that take no code use INTERNAL_SERVER_ERROR.
 */
package com.calralor.javax.emulator.exception;

/**
 * Собственное исключение для проекта
 */
public class OpenApiException extends RuntimeException {

    private final EmulatorErrorCode emulatorErrorCode;

    /**
     * Null unless the varargs constructor is used, so code reading it must allow for null.
     */
    private final String[] details;

    public OpenApiException() {
        super(EmulatorErrorCode.INTERNAL_SERVER_ERROR.getErrorDescription());
        this.emulatorErrorCode = EmulatorErrorCode.INTERNAL_SERVER_ERROR;
        this.details = null;
    }


    public OpenApiException(String message) {
        super(message);
        this.emulatorErrorCode = EmulatorErrorCode.INTERNAL_SERVER_ERROR;
        this.details = null;
    }

    /**
     * A call with only a code and a message binds to this constructor rather than the varargs one,
     * so details stays null instead of an empty array.
     */
    public OpenApiException(EmulatorErrorCode emulatorErrorCode, String message) {
        super(message);
        this.emulatorErrorCode = emulatorErrorCode;
        this.details = null;
    }

    /**
     * For example, (PARSING_ERROR, "bad file", "paths", "info") stores details ["paths", "info"];
     * the array reference is kept as passed.
     */
    public OpenApiException(EmulatorErrorCode emulatorErrorCode, String message, String... details) {
        super(message);
        this.emulatorErrorCode = emulatorErrorCode;
        this.details = details;
    }

    public OpenApiException(String message, Throwable cause) {
        super(message, cause);
        this.emulatorErrorCode = EmulatorErrorCode.INTERNAL_SERVER_ERROR;
        this.details = null;
    }

    public OpenApiException(Throwable cause) {
        super(EmulatorErrorCode.INTERNAL_SERVER_ERROR.getErrorDescription(), cause);
        this.emulatorErrorCode = EmulatorErrorCode.INTERNAL_SERVER_ERROR;
        this.details = null;
    }

    public EmulatorErrorCode getEmulatorErrorCode() {
        return emulatorErrorCode;
    }

    public String[] getDetails() {
        return details;
    }
}
