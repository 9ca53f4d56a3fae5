/*
 * Enumerates the application's error kinds, each pairing a numeric code with a Russian
 * description; OpenApiExceptionHandler turns the code into the response's HTTP status, and
 * GlobalExceptionHandler uses the validation description as a fallback message.
 */
package com.calralor.javax.emulator.exception;

/**
 * Коды ошибок приложения
 */
public enum EmulatorErrorCode {
    ENTITY_NOT_FOUND(404, "Не найдено"),
    VALIDATION_ERROR(400, "Ошибка валидации"),
    PARSING_ERROR(400, "Ошибка парсинга файла"),
    VERSION_ERROR(400, "Неверная версия OpenAPI"),
    REQUIRED_FIELD_ERROR(400, "Отсутствуют обязательные поля"),
    STRUCTURE_ERROR(400, "Ошибка структуры (отсутствует paths и т.д.)"),
    WRONG_FILE(400, "Некорректный файл для загрузки данных по тест-кейсам"),
    UNSUPPORTED_FILE_TYPE(415, "Неподдерживаемый формат файла"),
    KAFKA_GROUP_LISTENER_ERROR(1, "Ошибка группового kafka-листенера"),
    KAFKA_CONSUMER_ERROR(400, "Ошибка подключения к kafka-брокеру"),
    INTERNAL_SERVER_ERROR(500, "Внутренняя ошибка сервера");

    /**
     * OpenApiExceptionHandler resolves this number to an HttpStatus and requires a non-null result
     * before it builds the response.
     */
    private final Integer httpCode;
    private final String errorDescription;

    EmulatorErrorCode(Integer httpCode, String errorDescription) {
        this.httpCode = httpCode;
        this.errorDescription = errorDescription;
    }

    public Integer getErrorCode() {
        return httpCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
