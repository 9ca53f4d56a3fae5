package com.calralor.javax.emulator.service;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collection;

/**
 * The build methods produce only placeholder text. Values appear once replaceFuncs evaluates the
 * template that contains them.
 */
public interface FunctionService {
    /**
     * Replaces all function blocks in a template string with their values.
     */
    String replaceFuncs(String template);

    String buildNotNullParamString(String param, String name);

    String escapeParam(String param);

    /**
     * Generates a function placeholder for generating a random GUID/UUID.
     */
    String buildRandGuidFunction();

    /**
     * Generates a function placeholder for generating a random string.
     */
    String buildRandStringFunction(Integer minLength, Integer maxLength, String charset);

    /**
     * Generates a function placeholder for dictionary.
     */
    String buildDictFunction(String dictionaryName);

    /**
     * Generates a function placeholder for generating a random integer.
     */
    String buildRandIntFunction(Integer min, Integer max);

    /**
     * Generates a function placeholder for generating a random floating-point number.
     */
    String buildRandFloatFunction(Double min, Double max);

    /**
     * Generates a function placeholder for generating a random date.
     */
    String buildRandDateFunction(LocalDate startDate, LocalDate endDate);

    /**
     * Generates a function placeholder for generating a random date and time.
     */
    String buildRandDateTimeFunction(LocalDateTime startDateTime, LocalDateTime endDateTime);

    /**
     * Generates a function placeholder for making a random choice of values.
     */
    String buildChoiceFunction(Object... values);
    
    /**
     * Generates a function placeholder for making a random choice from a collection of values.
     */
    String buildChoiceFunction(Collection<?> values);

    /**
     * Generates a function placeholder for repeating a value between minCount and maxCount times.
     */
    String buildRepeatFunction(Integer minCount, Integer maxCount, String objectForRepeat);

    /**
     * Builds a concatenation placeholder from the given values. Like the other builders, it is not
     * evaluated until replaceFuncs runs.
     */
    String buildConcatFunction(String... values);

    /**
     * Collection form of the varargs overload above.
     */
    String buildConcatFunction(Collection<String> values);
}
