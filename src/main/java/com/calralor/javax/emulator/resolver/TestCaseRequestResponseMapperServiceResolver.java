/*
 * Indexes every TestCaseRequestResponseMapperService that Spring injects by the DataType it
 * reports, so callers can fetch the mapper for a given data type.
 */
package com.calralor.javax.emulator.resolver;

import com.calralor.javax.emulator.constant.DataType;
import com.calralor.javax.emulator.service.testcase.TestCaseRequestResponseMapperService;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class TestCaseRequestResponseMapperServiceResolver {
  private Map<DataType, TestCaseRequestResponseMapperService> testCaseRequestResponseMapperServiceMap;

  public TestCaseRequestResponseMapperServiceResolver(List<TestCaseRequestResponseMapperService> services) {
    // Collectors.toMap throws IllegalStateException when two services report the same DataType, so
    // bean creation fails; each type may have at most one service.
    this.testCaseRequestResponseMapperServiceMap = services.stream()
        .collect(Collectors.toMap(
            TestCaseRequestResponseMapperService::dataType,
            Function.identity()
        ));
  }

  public TestCaseRequestResponseMapperService resolveType(DataType type) {
    // Yields null when no injected service reported the requested type.
    return testCaseRequestResponseMapperServiceMap.get(type);
  }
}
