/*
 * Maps a MIME type to XML or JSON by exact, case-sensitive match; other strings give null, and a
 * null argument throws.
 */
package com.calralor.javax.emulator.constant;

@SuppressWarnings("unused")
public enum Format {
    XML, JSON;

    public static Format getFormatFromString(String format) {
        return switch (format) {
            case "application/xml", "text/xml" -> Format.XML;
            case "application/json", "text/json" -> Format.JSON;
            default -> null;
        };
    }
}
