package com.calralor.javax.emulator.constant;

/**
 * Разделы данных запроса, доступные в условии тест-кейса
 */
public enum ValueMap {
    BODY("body"),
    QUERY("query"),
    HEADER("header"),
    PATH("path");

    private final String value;

    public String getValue() {
        return value;
    }

    ValueMap(String value) {
        this.value = value;
    }
}
