/*
 * Maps each DataType to the function that parses a raw string into a map, with one parser each for
 * JSON objects, JSON arrays and XML.
 */
package com.calralor.javax.emulator.resolver;

import com.calralor.javax.emulator.constant.DataType;
import com.calralor.javax.emulator.util.JsonUtil;
import com.calralor.javax.emulator.util.XmlUtil;

import java.util.Map;
import java.util.function.Function;

import org.springframework.stereotype.Component;

@Component
public class TestCaseDataTypeResolver {
  private final Map<DataType, Function<String, Map<String, Object>>> map = Map.of(
      DataType.JSON_OBJECT, JsonUtil::fromObjectToMap,
      DataType.JSON_ARRAY, JsonUtil::fromArrayToMap,
      DataType.XML, XmlUtil::toMap
  );

  public Function<String, Map<String, Object>> resolveType(DataType type) {
    // A type outside the three keys of the fixed Map.of table yields null instead of a parser.
    return map.get(type);
  }
}
