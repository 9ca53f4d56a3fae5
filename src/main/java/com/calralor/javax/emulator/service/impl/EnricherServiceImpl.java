/*
 * Applies a test case's mapping rules to an emulated response, copying values from the request
 * into the response body or headers. Rules are first filtered by ValidatorService against the
 * request and response maps, and only the rules that pass are applied. Body rewriting is handed to
 * a mapper picked by the response's detected DataType, while header values are written straight
 * into the given response header map. When no rule passes, the response comes back unchanged and a
 * warning with the test case id is logged.
 */
package com.calralor.javax.emulator.service.impl;

import com.calralor.javax.emulator.constant.DataType;
import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.dto.testcase.MappingDto;
import com.calralor.javax.emulator.mapper.DataMapper;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.resolver.TestCaseRequestResponseMapperServiceResolver;
import com.calralor.javax.emulator.service.EnricherService;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.util.LogUtil;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j
public class EnricherServiceImpl implements EnricherService {

    private final ValidatorService validatorService;

    private final DataMapper dataMapper;

    private final TestCaseRequestResponseMapperServiceResolver testCaseRequestResponseMapperServiceResolver;

    @Override
    public String checkAndEnrichBody(List<MappingDto> mappingBodyRules,
                                     Map<String, Object> requestMap,
                                     String responseString,
                                     TestCase testCase) {
        // The response text is parsed into a map so the validator can check each rule's target
        // against the actual response structure, not just the raw string.
        Map<String, Object> responseMap = dataMapper.dataMap(responseString);
        LogUtil.logMap("Сформированная мапа по ответу: {}", responseMap);
        LogUtil.logMappingRules(mappingBodyRules, requestMap, responseMap);

        var validListRules = validatorService.getValidListRules(
                mappingBodyRules,
                requestMap,
                responseMap);
        // An empty result means every rule failed validation, so the original response string is
        // returned untouched rather than partially enriched.
        if (validListRules.isEmpty()) {
            log.warn("Не валидный набор правил маппинга тела ответа для тест-кейса с id: {}", testCase.getId());
            return responseString;
        }
        return enrichBody(responseString, requestMap, validListRules);
    }

    @Override
    public Map<String, String> checkAndEnrichHeaders(List<MappingDto> mappingHeadersRules,
                                                     Map<String, Object> requestHeadersMap,
                                                     Map<String, Object> objectResponseHeadersMap,
                                                     Map<String, String> responseHeadersMap,
                                                     TestCase testCase) {
        LogUtil.logMappingRules(mappingHeadersRules, requestHeadersMap, objectResponseHeadersMap);
        // For REST test cases each rule's from key is lowercased before validation, so it can only
        // match a request header key stored in lowercase; replaceAll rewrites the caller's list in
        // place and keeps the to key as written.
        if (TransportType.REST.equals(testCase.getType())) {
            mappingHeadersRules.replaceAll(mappingDto -> new MappingDto(mappingDto.getFrom().toLowerCase(), mappingDto.getTo()));
        }

        var validListRules = validatorService.getValidListRules(
                mappingHeadersRules,
                requestHeadersMap,
                objectResponseHeadersMap);
        if (validListRules.isEmpty()) {
            log.warn("Не валидный набор правил хедеров для тест-кейса с id: {}", testCase.getId());
            return responseHeadersMap;
        }

        return enrichHeaders(responseHeadersMap, requestHeadersMap, validListRules);
    }

    /**
     * Mutates and returns the same responseHeadersMap: for each rule the request header value
     * under from is stored under to, replacing any existing value. A missing request key stores
     * null, and a non-String value throws ClassCastException from the cast.
     */
    private Map<String, String> enrichHeaders(Map<String, String> responseHeadersMap,
                                              Map<String, Object> requestHeadersMap,
                                              List<MappingDto> validListRules) {

        validListRules.forEach(validListRule -> {
            String from = validListRule.getFrom();
            String to = validListRule.getTo();
            String requestValue = (String) requestHeadersMap.get(from);
            responseHeadersMap.put(to, requestValue);
        });

        return responseHeadersMap;
    }

    /**
     * The response text decides its own DataType, and the resolver supplies the mapper for that
     * type, which applies the valid rules using values from requestMap.
     */
    private String enrichBody(String responseString,
                              Map<String, Object> requestMap,
                              List<MappingDto> validListRules) {

        DataType responseDataType = DataType.resolveType(responseString);
        return testCaseRequestResponseMapperServiceResolver.resolveType(responseDataType)
                .map(requestMap, validListRules, responseString);
    }
}
