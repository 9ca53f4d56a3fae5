package com.calralor.javax.emulator.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.header.Headers;

/**
 * Утилитный класс для работы с Kafka-сообщениями.
 * Содержит методы для преобразования заголовков Kafka в удобные структуры данных.
 */
public final class KafkaUtils {

    /**
     * Преобразует заголовки Kafka в Map<String, Object> с автоматическим определением типа значения.
     *
     * @param headers заголовки Kafka, может быть null
     * @return Map с ключами-строками и значениями разных типов
     */
    public static Map<String, Object> headersToMap(Headers headers) {
        if (headers == null) {
            return new HashMap<>();
        }

        Map<String, Object> headerMap = new HashMap<>();
        for (Header header : headers) {
            String key = header.key();
            byte[] value = header.value();
            Object convertedValue = convertHeaderValue(value);
            headerMap.put(key, convertedValue);
        }

        return headerMap;
    }

    /**
     * Преобразует заголовки Kafka в Map<String, Object> с указанием кодировки для байтовых значений.
     *
     * @param headers  заголовки Kafka, может быть null
     * @param encoding кодировка для байтовых значений (по умолчанию UTF-8)
     * @return Map с ключами-строками и значениями разных типов
     */
    public static Map<String, Object> headersToMap(Headers headers, String encoding) {
        if (headers == null) {
            return new HashMap<>();
        }

        Map<String, Object> headerMap = new HashMap<>();
        String charset = encoding != null ? encoding : "UTF-8";

        for (Header header : headers) {
            String key = header.key();
            byte[] value = header.value();
            Object convertedValue = convertHeaderValue(value, charset);
            headerMap.put(key, convertedValue);
        }

        return headerMap;
    }

    /**
     * Преобразует заголовки Kafka в Map<String, String> с простым преобразованием байтовых значений в строки.
     *
     * @param headers заголовки Kafka, может быть null
     * @return Map с ключами и значениями-строками
     */
    public static Map<String, String> headersToStringMap(Headers headers) {
        if (headers == null) {
            return new HashMap<>();
        }

        Map<String, String> headerMap = new HashMap<>();
        for (Header header : headers) {
            String key = header.key();
            byte[] value = header.value();
            String stringValue = value != null ? new String(value) : null;
            headerMap.put(key, stringValue);
        }

        return headerMap;
    }

    /**
     * Преобразует заголовки Kafka в Map<String, String> с указанием кодировки.
     *
     * @param headers  заголовки Kafka, может быть null
     * @param encoding кодировка для преобразования байтового массива в строку
     * @return Map с ключами и значениями-строками
     * @throws UnsupportedEncodingException если кодировка не поддерживается
     */
    public static Map<String, String> headersToStringMap(Headers headers, String encoding)
            throws UnsupportedEncodingException {
        if (headers == null) {
            return new HashMap<>();
        }

        Map<String, String> headerMap = new HashMap<>();
        String charset = encoding != null ? encoding : "UTF-8";

        for (Header header : headers) {
            String key = header.key();
            byte[] value = header.value();
            String stringValue = value != null ? new String(value, charset) : null;
            headerMap.put(key, stringValue);
        }

        return headerMap;
    }

    /**
     * Пытается преобразовать байтовое значение в строку, а если это похоже на число - в число.
     *
     * @param value байтовый массив
     * @return Object преобразованное значение
     */
    private static Object convertHeaderValue(byte[] value) {
        if (value == null) {
            return null;
        }

        try {
            String stringValue = new String(value);

            // Проверяем, является ли строка числом
            if (isNumeric(stringValue)) {
                if (stringValue.contains(".")) {
                    return Double.parseDouble(stringValue);
                } else {
                    // Пытаемся определить: Integer или Long
                    long longValue = Long.parseLong(stringValue);
                    if (longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE) {
                        return Integer.parseInt(stringValue);
                    } else {
                        return longValue;
                    }
                }
            }

            return stringValue;
        } catch (NumberFormatException e) {
            return new String(value);
        }
    }

    /**
     * Пытается преобразовать байтовое значение в строку с указанной кодировкой,
     * а если это похоже на число - в число.
     *
     * @param value    байтовый массив
     * @param encoding кодировка для преобразования
     * @return Object преобразованное значение
     */
    private static Object convertHeaderValue(byte[] value, String encoding) {
        if (value == null) {
            return null;
        }

        try {
            String stringValue = new String(value, encoding);

            if (isNumeric(stringValue)) {
                if (stringValue.contains(".")) {
                    return Double.parseDouble(stringValue);
                } else {
                    long longValue = Long.parseLong(stringValue);
                    if (longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE) {
                        return Integer.parseInt(stringValue);
                    } else {
                        return longValue;
                    }
                }
            }

            return stringValue;
        } catch (NumberFormatException e) {
            return new String(value, Charset.forName(encoding));
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Проверяет, является ли строка числом.
     *
     * @param str строка для проверки
     * @return true если строка представляет число, иначе false
     */
    private static boolean isNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }

        String cleanStr = str.trim();

        // Обрабатываем знак
        if (cleanStr.startsWith("-") || cleanStr.startsWith("+")) {
            cleanStr = cleanStr.substring(1);
        }

        // Проверяем, что строка содержит только цифры и возможно одну точку
        return cleanStr.matches("\\d+(\\.\\d+)?");
    }

    /**
     * Приватный конструктор для предотвращения создания экземпляров класса.
     */
    private KafkaUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
