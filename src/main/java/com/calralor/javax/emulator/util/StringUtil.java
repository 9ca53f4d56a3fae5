package com.calralor.javax.emulator.util;

import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Утилиты для работы со строками
 */
public final class StringUtil {

    /**
     * Мапа в виде строки, по одной паре ключ-значение на строку
     *
     * @param map мапа
     * @return строка
     */
    public static String getPrettyStringFromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        return map.entrySet().stream()
                .map(entry -> entry.getKey() + " = " + entry.getValue())
                .collect(Collectors.joining(System.lineSeparator(), System.lineSeparator(), ""));
    }

    /**
     * Расширение имени файла
     *
     * @param name    имя файла
     * @param withDot с точкой (".json") или без нее ("json")
     * @return расширение, пустая строка если его нет
     */
    public static String getFileExtension(String name, boolean withDot) {
        String extension = StringUtils.substringAfterLast(name, ".");
        if (extension.isEmpty()) {
            return extension;
        }
        return withDot ? "." + extension : extension;
    }

    private StringUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
