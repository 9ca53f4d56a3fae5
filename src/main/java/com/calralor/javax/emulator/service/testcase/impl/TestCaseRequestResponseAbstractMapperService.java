package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.dto.testcase.MappingDto;
import com.calralor.javax.emulator.service.testcase.TestCaseRequestResponseMapperService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class TestCaseRequestResponseAbstractMapperService implements TestCaseRequestResponseMapperService {


    /**
     * String.split takes a regex, so the dot is escaped; an unescaped "." would match every
     * character.
     */
    protected static final String DOT_REGEX = "\\.";

    @Override
    public String map(Map<String, Object> requestMap, List<MappingDto> mappingRules, String response) {
        Map<List<String>, Object> pathValues = getPathValues(requestMap, mappingRules);
        return enrichResponseFromRequest(pathValues, response);
    }

    protected abstract String enrichResponseFromRequest(Map<List<String>, Object> pathValues, String response);

    /**
     * Each rule's "to" becomes a key path, e.g. "a.b[0].c" gives [a, b[0], c], and its value is
     * read from requestMap by the whole "from" string. A rule whose source is missing or null is
     * skipped. Two rules with the same "to" make toMap throw IllegalStateException.
     */
    private Map<List<String>, Object> getPathValues(Map<String, Object> requestMap, List<MappingDto> mappingRules) {
        return mappingRules.stream()
                .filter(mappingDto -> requestMap.get(mappingDto.getFrom()) != null)
                .map(mappingDto -> Map.entry(List.of(mappingDto.getTo().split(DOT_REGEX)),
                        requestMap.get(mappingDto.getFrom())))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

}
