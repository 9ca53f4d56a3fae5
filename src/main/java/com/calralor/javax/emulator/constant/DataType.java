/*
 * Payload kinds, with a guess from the text's first character.
 */
package com.calralor.javax.emulator.constant;

@SuppressWarnings("unused")
public enum DataType {
    XML, JSON_OBJECT, JSON_ARRAY;

    /**
     * '{' gives JSON_OBJECT, '[' JSON_ARRAY; anything else, including leading whitespace or empty
     * text, gives XML.
     */
    public static DataType resolveType(String data) {
        if (data.startsWith("{")) {
            return JSON_OBJECT;
        } else if (data.startsWith("[")) {
            return JSON_ARRAY;
        } else {
            return XML;
        }
    }
}
