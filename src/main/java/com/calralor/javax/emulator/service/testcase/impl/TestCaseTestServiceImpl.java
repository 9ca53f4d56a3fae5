/*
 * Answers a REST call made against a test case. The request body, query parameters, headers and
 * path variables are gathered into named value maps. ResponseService then picks the matching
 * response for the service, endpoint and HTTP method. The first result is turned into a
 * RestResponseDto with a parsed body, multi-value headers, status, delay and file data. A second
 * method wraps a response's file data as a downloadable attachment.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.constant.ValueMap;
import com.calralor.javax.emulator.dto.ResponseDto;
import com.calralor.javax.emulator.dto.RestResponseDto;
import com.calralor.javax.emulator.mapper.DataMapper;
import com.calralor.javax.emulator.mapper.HeadersMapper;
import com.calralor.javax.emulator.service.ResponseService;
import com.calralor.javax.emulator.service.testcase.RequestPathVariableService;
import com.calralor.javax.emulator.service.testcase.TestCaseTestService;
import com.calralor.javax.emulator.util.JsonUtil;
import com.calralor.javax.emulator.util.LogUtil;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.MultiValueMap;

@Slf4j
@RequiredArgsConstructor
@Service
public class TestCaseTestServiceImpl implements TestCaseTestService {

    private final ResponseService responseService;

    private final HeadersMapper headersMapper;

    private final DataMapper dataMapper;

    private final RequestPathVariableService pathVariableService;

    @Override
    public RestResponseDto sendRequest(String requestString, Map<String, String> requestParameters,
                                       Map<String, Object> requestHeaders, String service,
                                       String endpoint, HttpMethodType httpMethodType) {
        LogUtil.logRestMessage(requestString, service, endpoint);

        // Path variables are read from the endpoint as received. The endpoint is rewritten only
        // when some were found, and that rewritten form is what the response lookup below
        // receives.
        Map<String, String> pathVariables = pathVariableService.getPathVariables(endpoint);
        if (!pathVariables.isEmpty()) {
            endpoint = pathVariableService.removePathVariables(endpoint, pathVariables);
        }

        Map<String, Map<String, Object>> valueMaps = responseService.initializeValueMaps();
        // These copies widen the String values to Object so they fit the value-map type, because a
        // Map<String, String> cannot be stored there directly.
        Map<String, Object> requestParamMap = new HashMap<>(requestParameters);
        Map<String, Object> pathVarMap = new HashMap<>(pathVariables);
        // The four entries are added on top of whatever initializeValueMaps returned, replacing
        // any entry with the same key.
        valueMaps.put(ValueMap.BODY.getValue(), dataMapper.dataMap(requestString));
        valueMaps.put(ValueMap.QUERY.getValue(), requestParamMap);
        valueMaps.put(ValueMap.HEADER.getValue(), requestHeaders);
        valueMaps.put(ValueMap.PATH.getValue(), pathVarMap);

        // Only the first matching response is used, and an empty result list makes get(0) throw
        // IndexOutOfBoundsException.
        ResponseDto responseDto = responseService.getResponse(valueMaps, service, endpoint, TransportType.REST, httpMethodType).get(0);

        String responseBody = responseDto.getBody();
        Map<String, String> responseHeaders = responseDto.getHeaders();
        MultiValueMap<String, String> transformedResponseHeaders = headersMapper.transformHeadersToMultiValueMap(responseHeaders);

        // The body is parsed as JSON into a generic object tree, so a body that is not valid JSON
        // fails here with a RuntimeException from JsonUtil.
        return RestResponseDto.builder()
                .body(JsonUtil.readValue(responseBody, new TypeReference<Object>() {
                }))
                .headers(transformedResponseHeaders)
                .httpStatus(responseDto.getHttpStatus())
                .delay(responseDto.getDelay())
                .fileTableDto(responseDto.getFileTableDto())
                .build();
    }

    @Override
    public ResponseEntity<Object> prepareResponseWithAttachment(RestResponseDto restResponseDto) {
        // Needs fileTableDto to be set. Its bytes become the body, its name becomes the attachment
        // filename, and the length header is taken from the byte count.
        ByteArrayResource res = new ByteArrayResource(restResponseDto.getFileTableDto().getData());
        HttpHeaders headers = new HttpHeaders();
        headers.setContentDisposition(
                ContentDisposition.builder("attachment")
                        .filename(restResponseDto.getFileTableDto().getName()).build());
        return ResponseEntity.status(restResponseDto.getHttpStatus())
                .headers(headers)
                .contentLength(res.contentLength())
                .contentType(MediaType.APPLICATION_OCTET_STREAM).body(res);
    }
}
