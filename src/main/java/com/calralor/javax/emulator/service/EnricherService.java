package com.calralor.javax.emulator.service;

import com.calralor.javax.emulator.dto.testcase.MappingDto;
import com.calralor.javax.emulator.model.TestCase;

import java.util.List;
import java.util.Map;

public interface EnricherService {

    /**
     * Both methods take the mappings and the variables matched for the request, along with the
     * test case. They return the enriched headers or body.
     */
    Map<String, String> checkAndEnrichHeaders(List<MappingDto> mappings,
                                              Map<String, Object> exactMatchVariables,
                                              Map<String, Object> approvedVariables,
                                              Map<String, String> headers, TestCase testCase);

    String checkAndEnrichBody(List<MappingDto> mappings,
                              Map<String, Object> exactMatchVariables,
                              String body,
                              TestCase testCase);
}
