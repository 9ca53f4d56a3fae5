package com.calralor.javax.emulator.constant;

/**
 * Режим обработки параметра examples
 */
@SuppressWarnings({"unused", "SpringElInspection"})
public enum ExamplesMode {

    /**
     * Игнорировать все примеры, генерировать все по типу, значения в полях без каламбуров
     */
    IGNORE_EXAMPLES,
    /**
     * Использовать все примеры на основе типа данных, параметры с некорректным типом не будут выбраны
     */
    USE_ALL_EXAMPLES,
    /**
     * Использовать все примеры, кроме перечислений enum, на основе типа данных. Включая произвольные данные
     */
    USE_ALL_EXCEPT_ENUMS;

    /**
     * Уникальные идентификаторы
     */
    public class Names {
        /**
         * These must match the enum names exactly; they exist where a compile-time String constant
         * is required.
         */
        public static final String IGNORE_EXAMPLES = "IGNORE_EXAMPLES";
        public static final String USE_ALL_EXAMPLES = "USE_ALL_EXAMPLES";
        public static final String USE_ALL_EXCEPT_ENUMS = "USE_ALL_EXCEPT_ENUMS";
    }
}
