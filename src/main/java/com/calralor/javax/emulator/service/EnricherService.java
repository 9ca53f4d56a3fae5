package com.calralor.javax.emulator.service;

import com.calralor.javax.emulator.dto.testcase.MappingDto;
import com.calralor.javax.emulator.model.TestCase;

import java.util.List;
import java.util.Map;

public interface EnricherService {

    /**
     * Both methods take the mapping rules and the request values, along with the test case. They
     * return the enriched headers or body.
     */
    Map<String, String> checkAndEnrichHeaders(List<MappingDto> mappingHeadersRules,
                                              Map<String, Object> requestHeadersMap,
                                              Map<String, Object> objectResponseHeadersMap,
                                              Map<String, String> responseHeadersMap, TestCase testCase);

    String checkAndEnrichBody(List<MappingDto> mappingBodyRules,
                              Map<String, Object> requestMap,
                              String responseString,
                              TestCase testCase);
}
