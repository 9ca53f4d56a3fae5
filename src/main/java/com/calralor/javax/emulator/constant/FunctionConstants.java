/*
 * Shared constants for template functions written as func.name(args): function names, the
 * call-finding pattern, condition fragments and date formatters.
 */
package com.calralor.javax.emulator.constant;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.regex.Pattern;

public final class FunctionConstants {

    // Шаблоны
    public static final String FUNC = "func.";
    /**
     * The lookahead forbids any later "func." in the rest of the text, so only the rightmost call
     * matches: in func.concat(a,func.rand_int(1,5)) it finds rand_int with arguments 1,5;
     * arguments end at the first ')'.
     */
    public static final Pattern FUNC_PATTERN = Pattern.compile("func\\.([a-z_]+?)\\(((?!.*?func\\.).*?)\\)");

    // Имена
    public static final String DICT = "dict";
    public static final String CONCAT = "concat";
    public static final String CHOICE = "choice";
    public static final String RAND_GUID = "rand_guid";
    public static final String RAND_STR = "rand_str";
    public static final String RAND_INT = "rand_int";
    public static final String RAND_FLOAT = "rand_float";
    public static final String NOW = "now";
    public static final String RAND_DATE = "rand_date";
    public static final String RAND_DATETIME = "rand_datetime";
    public static final String REPEAT = "repeat";

    // Пр. значения
    public static final String TRUE_VALUE = "true";

    // Операторы
    public static final String VALUES_JOINING_DELIMITER = " && ";
    /**
     * Filled with String.format, e.g. id gives .get('id') != null; such parts are joined with
     * VALUES_JOINING_DELIMITER.
     */
    public static final String GET_PARAM_NOT_NULL = ".get('%s') != null";

    // Даты
    public static final String YYYY_MM_DD_PATTERN = "yyyy-MM-dd";
    public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern(YYYY_MM_DD_PATTERN);
    public static final String YYYY_MM_DD_HH_MM_SS_PLUS_HH_MM_PATTERN = "yyyy-MM-dd'T'HH:mm:ssxxx";
    /**
     * The zone lets it format Instant values, printing the system offset like +03:00.
     */
    public static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern(
            YYYY_MM_DD_HH_MM_SS_PLUS_HH_MM_PATTERN).withZone(ZoneId.systemDefault());

}
