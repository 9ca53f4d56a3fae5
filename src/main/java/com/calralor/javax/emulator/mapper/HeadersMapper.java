/*
 * Parses headers stored as a JSON object string into a String-to-String map, and reshapes such
 * maps into two other forms: a Map with Object values and a Spring MultiValueMap. The two parse
 * methods, map and getHeaders, behave identically. Both fall back to a new empty HashMap for null
 * input or for a null parse result.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.util.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@Component
public class HeadersMapper {
    public Map<String, String> map(final String value) {
        return Optional.ofNullable(value)
                .map(innerValue -> JsonUtil.readValue(
                        innerValue,
                        new TypeReference<Map<String, String>>() {}
                ))
                .orElse(new HashMap<>());
    }

    /**
     * Requires a non-null map with non-null values, since Collectors.toMap rejects null values.
     * The result is a new map whose values are the same strings.
     */
    public Map<String, Object> transformHeadersToMap(final Map<String, String> headers) {
        return headers.entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    public MultiValueMap<String, String> transformHeadersToMultiValueMap(final Map<String, String> headers) {
        // Each header becomes a one-element list; for example, {"Accept": "json"} becomes
        // {"Accept": ["json"]}. The same non-null map and non-null value requirement applies here.
        Map<String, List<String>> transformedHeaders = headers.entrySet()
                .stream()
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        entry -> Collections.singletonList(entry.getValue())
                ));
        return new LinkedMultiValueMap<>(transformedHeaders);
    }


    public Map<String, String> getHeaders(final String headersString) {
        return Optional.ofNullable(headersString).map(innerHeaders -> JsonUtil.<Map<String, String>>readValue(
                        innerHeaders,
                        new TypeReference<Map<String, String>>() {}
                )
        ).orElse(new HashMap<>());
    }
}
