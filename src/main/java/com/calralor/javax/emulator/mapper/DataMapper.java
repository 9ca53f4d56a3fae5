/*
 * Turns a raw test-case data string into a key/value map. The string's DataType is detected, the
 * resolver supplies the parsing function for that type, and the function's result is returned.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.constant.DataType;
import com.calralor.javax.emulator.resolver.TestCaseDataTypeResolver;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.springframework.stereotype.Component;

@Component
public class DataMapper {

    private final TestCaseDataTypeResolver testCaseDataTypeResolver;

    public Map<String, Object> dataMap(final String data) {
        return Optional.ofNullable(data)
                .map(innerData -> {
                    final DataType dataType = DataType.resolveType(innerData);
                    final Function<String, Map<String, Object>> responseFunction = testCaseDataTypeResolver.resolveType(dataType);
                    return responseFunction.apply(innerData);
                })
                .orElse(new HashMap<>());
    }

    public DataMapper(final TestCaseDataTypeResolver testCaseDataTypeResolver) {
        this.testCaseDataTypeResolver = testCaseDataTypeResolver;
    }
}
