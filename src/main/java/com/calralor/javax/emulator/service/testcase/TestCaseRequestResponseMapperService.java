/*
 * Declares a mapper that returns a String from a request map, a list of mappings and a response
 * String, and that reports its DataType.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.constant.DataType;
import com.calralor.javax.emulator.dto.testcase.MappingDto;

import java.util.List;
import java.util.Map;

public interface TestCaseRequestResponseMapperService {
    String map(Map<String, Object> request, List<MappingDto> mappings, String response);

    DataType dataType();
}
