/*
 * Wraps a shared Jackson mapper for reading and pretty-printing JSON, and flattens org.json
 * objects or arrays into single-level maps whose keys are paths. flatten walks the tree
 * recursively, extending a path string with .key for object members and [i] for list elements. It
 * emits one entry per leaf.
 */
package com.calralor.javax.emulator.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    public static final String LEFT_JSON_BRACKET = "{";
    public static final String RIGHT_JSON_BRACKET = "}";
    public static final String LEFT_JSON_SQUARE_BRACKET = "[";
    public static final String RIGHT_JSON_SQUARE_BRACKET = "]";
    public static final String EMPTY_JSON = "{}";
    /**
     * Matches an object or array written as a quoted string, with an optional backslash before
     * each quote. The opening bracket may not be directly followed by an escaped quote.
     */
    public static final String JSON_STRING_REGEX = "\\\\?\"(\\{(?!\\\\\").+}|\\[(?!\\\\\").+])\\\\?\"";
    public static final Pattern JSON_STRING_PATTERN = Pattern.compile(JSON_STRING_REGEX);

    /**
     * The JavaTimeModule lets java.time values be read and written.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper().registerModule(new JavaTimeModule());

    public static <T> T readValue(String content, TypeReference<T> valueType) {
        try {
            return objectMapper.readValue(content, valueType);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> String toJson(T object) {
        try {
            return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public static Map<String, Object> fromObjectToMap(String json) {
        // Collectors.toMap throws IllegalStateException on duplicate paths. This can happen when a
        // key itself contains a dot, as in {"a.b":1,"a":{"b":2}}, where both entries flatten to
        // a.b.
        return new JSONObject(json).toMap().entrySet().stream().flatMap(entry -> flatten(new StringBuilder(), entry))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    public static Map<String, Object> fromArrayToMap(String json) {
        JSONArray jsonArray = new JSONArray(json);
        // Array paths start at the index, so ["x",[true]] gives [0] = x and [1][0] = true.
        return flatten(new StringBuilder(), jsonArray.toList())
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    public static boolean isJsonObject(String stringObject) {
        // Only the first and last characters are checked, so {x} passes without being parsed.
        return (stringObject.startsWith(LEFT_JSON_BRACKET) && stringObject.endsWith(RIGHT_JSON_BRACKET)) ||
                (stringObject.startsWith(LEFT_JSON_SQUARE_BRACKET) && stringObject.endsWith(RIGHT_JSON_SQUARE_BRACKET));
    }

    private static Stream<Map.Entry<String, Object>> flatten(StringBuilder stringBuilder, Object object) {
        // Top-level entries from fromObjectToMap arrive here, so their key starts the path without
        // a leading dot.
        if (object instanceof Map.Entry<?, ?> entry) {
            stringBuilder.append(entry.getKey());
            return flatten(stringBuilder, entry.getValue());
        }

        if (object instanceof Map<?, ?>) {
            return ((Map<?, ?>) object).entrySet().stream().flatMap(entry -> {
                StringBuilder innerStringBuilder = new StringBuilder(stringBuilder);
                innerStringBuilder.append(".").append(entry.getKey());
                return flatten(innerStringBuilder, entry.getValue());
            });
        }

        if (object instanceof Collection) {
            // The lambda needs an effectively final counter, and the sequential stream numbers
            // elements in collection order. Empty maps and collections yield no entries at all.
            AtomicInteger atomicInteger = new AtomicInteger();
            Collection<?> collection = (Collection<?>) object;
            return collection.stream().flatMap(collectionElement -> {
                StringBuilder innerStringBuilder = new StringBuilder(stringBuilder);
                innerStringBuilder.append("[").append(atomicInteger.getAndIncrement()).append("]");
                return flatten(innerStringBuilder, collectionElement);
            });
        }

        // Null leaves become an empty string because Collectors.toMap rejects null values, so
        // {"a":[1,null]} flattens to a[0] = 1 and a[1] = "".
        if (object == null) {
            object = "";
        }
        return Stream.of(Map.entry(stringBuilder.toString(), object));
    }
}
