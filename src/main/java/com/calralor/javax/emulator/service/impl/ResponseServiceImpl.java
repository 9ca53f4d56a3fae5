/*
 * Turns a parsed incoming request into the list of emulated responses. getResponse asks the
 * test-case search for stored responses that match the request's value maps, service, endpoint,
 * transport and HTTP method, puts them in order, and builds one ResponseDto from each. For each
 * one it attaches broker settings for a non-REST test case or a file for a REST one, enriches the
 * stored body and headers from the request by the response's mapping rules, and expands embedded
 * function calls. It then adds chunk settings, status, ordering and delay. initializeValueMaps
 * makes the keyed set of empty maps, one per ValueMap constant, in the shape these methods read.
 */
package com.calralor.javax.emulator.service.impl;

import com.calralor.javax.emulator.constant.FunctionConstants;
import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.constant.ValueMap;
import com.calralor.javax.emulator.dto.ResponseDto;
import com.calralor.javax.emulator.dto.testcase.FileTableDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseBrokerInfoDto;
import com.calralor.javax.emulator.mapper.FileTableMapper;
import com.calralor.javax.emulator.mapper.HeadersMapper;
import com.calralor.javax.emulator.mapper.TestCaseBrokerInfoMapper;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.model.TestCaseBrokerInfo;
import com.calralor.javax.emulator.model.TestCaseBrokerLink;
import com.calralor.javax.emulator.model.TestCaseChunkWrapper;
import com.calralor.javax.emulator.model.TestCaseRequestResponseMapping;
import com.calralor.javax.emulator.model.TestCaseResponse;
import com.calralor.javax.emulator.repository.TestCaseChunkWrapperRepository;
import com.calralor.javax.emulator.service.EnricherService;
import com.calralor.javax.emulator.service.FunctionService;
import com.calralor.javax.emulator.service.ResponseService;
import com.calralor.javax.emulator.service.testcase.TestCaseBrokerInfoService;
import com.calralor.javax.emulator.service.testcase.TestCaseBrokerLinkService;
import com.calralor.javax.emulator.service.testcase.TestCaseSearchService;
import com.calralor.javax.emulator.util.LogUtil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;

@Service
public class ResponseServiceImpl implements ResponseService {

    private static final Logger log = LoggerFactory.getLogger(ResponseServiceImpl.class);
    private final TestCaseSearchService testCaseSearchService;
    private final EnricherService enricherService;
    private final TestCaseChunkWrapperRepository chunkWrapperRepository;
    private final HeadersMapper headersMapper;
    private final TestCaseBrokerInfoService testCaseBrokerInfoService;
    private final TestCaseBrokerLinkService testCaseBrokerLinkService;
    private final TestCaseBrokerInfoMapper testCaseBrokerInfoMapper;
    private final FunctionService functionService;
    private final FileTableMapper fileTableMapper;

    /**
     * Spring passes all nine collaborators through this single constructor, and none of them is
     * checked for null here.
     */
    public ResponseServiceImpl(final TestCaseSearchService testCaseSearchService, final EnricherService enricherService,
                               final TestCaseChunkWrapperRepository chunkWrapperRepository, final HeadersMapper headersMapper,
                               final TestCaseBrokerInfoService testCaseBrokerInfoService,
                               final TestCaseBrokerLinkService testCaseBrokerLinkService,
                               final TestCaseBrokerInfoMapper testCaseBrokerInfoMapper, final FunctionService functionService,
                               final FileTableMapper fileTableMapper) {
        this.testCaseSearchService = testCaseSearchService;
        this.enricherService = enricherService;
        this.chunkWrapperRepository = chunkWrapperRepository;
        this.headersMapper = headersMapper;
        this.testCaseBrokerInfoService = testCaseBrokerInfoService;
        this.testCaseBrokerLinkService = testCaseBrokerLinkService;
        this.testCaseBrokerInfoMapper = testCaseBrokerInfoMapper;
        this.functionService = functionService;
        this.fileTableMapper = fileTableMapper;
    }

    /**
     * Every matching response is built against the same request maps. The list is sorted ascending
     * by ordering, and an empty search result gives an empty list. Stream.toList returns a list
     * that can't be modified.
     */
    @Override
    public List<ResponseDto> getResponse(Map<String, Map<String, Object>> valueMaps, @Nullable String service, @Nullable String endpoint,
                                         TransportType transportType, @Nullable HttpMethodType httpMethodType) {

        return testCaseSearchService.searchResponse(valueMaps, service, endpoint, transportType, httpMethodType)
                .stream()
                .sorted(Comparator.comparing(TestCaseResponse::getOrdering))
                .map(testCaseResponse -> doGetResponse(testCaseResponse, valueMaps))
                .toList();
    }

    /**
     * Builds one response from one stored response record. The request maps are read by the BODY,
     * HEADER and QUERY keys. A key missing from valueMaps gives a null map, which is passed to the
     * enricher unchanged.
     */
    private ResponseDto doGetResponse(TestCaseResponse testCaseResponse, Map<String, Map<String, Object>> valueMaps) {
        LogUtil.logMap("Сформированная мапа по запросу: {}", valueMaps.get(ValueMap.BODY.getValue()));
        LogUtil.logMap("Мапа заголовков запроса: {}", valueMaps.get(ValueMap.HEADER.getValue()));
        TestCase testCase = testCaseResponse.getTestCaseScenario().getTestCase();
        Long testCaseId = testCase.getId();
        Map<String, Object> requestBodyMap = valueMaps.get(ValueMap.BODY.getValue());
        Map<String, Object> requestHeadersMap = valueMaps.get(ValueMap.HEADER.getValue());
        Map<String, Object> requestQueryMap = valueMaps.get(ValueMap.QUERY.getValue());
        TestCaseBrokerInfoDto testCaseBrokerInfoDto = null;
        FileTableDto fileTableDto = null;
        // Transport decides what is attached. Any type other than REST, including a null type,
        // resolves broker info through the test case's broker link, so such a test case needs a
        // link and its info to exist. A REST test case gets the response's file DTO only when a
        // file is set. No response carries both.
        if (!TransportType.REST.equals(testCase.getType())) {
            TestCaseBrokerLink testCaseBrokerLink = testCaseBrokerLinkService.getLinkByTestCaseId(testCaseId);
            TestCaseBrokerInfo testCaseBrokerInfo = testCaseBrokerInfoService.getById(testCaseBrokerLink.getTestCaseBrokerInfoId());
            testCaseBrokerInfoDto = testCaseBrokerInfoMapper.toDto(testCaseBrokerInfo);
        } else if (testCaseResponse.getFile() != null) {
            fileTableDto = fileTableMapper.toDto(testCaseResponse.getFile());
        }
        // responseString keeps the stored body, while responseBody is the value the later steps
        // replace.
        String responseString = testCaseResponse.getResponse();
        String headersString = testCaseResponse.getHeaders();
        String responseBody = responseString;
        // Headers are kept in two forms. The string map is what gets enriched and returned. The
        // object map is built once from the stored headers and is the response-side view passed to
        // the header rules.
        Map<String, String> responseHeaders = headersMapper.getHeaders(headersString);
        Map<String, Object> objectResponseHeadersMap = headersMapper.transformHeadersToMap(responseHeaders);
        LogUtil.logMap("Мапа заголовков ответа: {}", objectResponseHeadersMap);
        TestCaseRequestResponseMapping testCaseResponseMapping = testCaseResponse.getMapping();

        // Mapping rules run in a fixed order: query rules on the stored body, then body rules on
        // that result, so a body rule sees any value a query rule has already put in. Headers are
        // enriched separately. A group is skipped when its rule set is null, which leaves the
        // previous value.
        if (testCaseResponseMapping != null) {
            log.info("Найдены правила маппинга для сервиса: {} и ендпоинта: {}. Маппинг: {}",
                    testCase.getService(), testCase.getEndpoint(), testCaseResponseMapping);

            responseBody = Optional.ofNullable(testCaseResponseMapping.getQuery())
                    .map(mappingQueryRules -> enricherService.checkAndEnrichBody(
                            mappingQueryRules, requestQueryMap, responseString, testCase))
                    .orElse(responseString);

            // Lambdas may only read effectively final locals, so the current body is copied before
            // responseBody is reassigned.
            String finalResponseBody = responseBody;
            responseBody = Optional.ofNullable(testCaseResponseMapping.getBody())
                    .map(mappingBodyRules -> enricherService.checkAndEnrichBody(
                            mappingBodyRules, requestBodyMap, finalResponseBody, testCase))
                    .orElse(finalResponseBody);

            // The same copy is needed for the headers map, which is reassigned below.
            Map<String, String> finalResponseHeaders = responseHeaders;
            responseHeaders = Optional.ofNullable(testCaseResponseMapping.getHeaders())
                    .map(mappingHeadersRules -> enricherService.checkAndEnrichHeaders(
                            mappingHeadersRules, requestHeadersMap, objectResponseHeadersMap, finalResponseHeaders, testCase))
                    .orElse(responseHeaders);
        }
        // Expansion repeats until the pattern no longer matches, so a function whose result
        // contains another function call is expanded too. It stops when a pass changes nothing,
        // as a call whose function returns an empty string stays in place.
        while (checkResponseForFunctions(responseBody)) {
            String expandedBody = functionService.replaceFuncs(responseBody);
            if (expandedBody.equals(responseBody)) {
                break;
            }
            responseBody = expandedBody;
        }
        // The chunk wrapper is looked up by the test case's id. When none is stored, the empty
        // Optional goes into the DTO as it is.
        Optional<TestCaseChunkWrapper> chunkWrapperDto = chunkWrapperRepository.findById(testCaseId);

        // A null response code becomes 200. HttpStatus.resolve returns null for a code the enum
        // doesn't define, such as 299, and the DTO then holds that null.
        return ResponseDto.builder()
                .body(responseBody)
                .headers(responseHeaders)
                .chunkWrapperDto(chunkWrapperDto)
                .httpStatus(HttpStatus.resolve(
                        Optional.ofNullable(testCaseResponse.getHttpResponseCode())
                                .orElse(HttpStatus.OK.value())))
                .ordering(testCaseResponse.getOrdering())
                .delay(testCaseResponse.getDelay())
                .brokerInfoDto(testCaseBrokerInfoDto)
                .fileTableDto(fileTableDto).build();
    }

    /**
     * Инициализация мап данных из запроса.
     */
    @Override
    public Map<String, Map<String, Object>> initializeValueMaps() {
        // Keys are the ValueMap string values, the same keys doGetResponse reads. For example, the
        // BODY value maps to an empty HashMap that is then filled from the request.
        Map<String, Map<String, Object>> valueMaps = new HashMap<>();
        Arrays.stream(ValueMap.values())
                .forEach(valueMap -> valueMaps.put(valueMap.getValue(), new HashMap<>()));
        return valueMaps;
    }

    /**
     * find looks for the function pattern anywhere in the body, so one call inside a larger JSON
     * text is enough to return true.
     */
    private boolean checkResponseForFunctions(String responseBody) {
        return FunctionConstants.FUNC_PATTERN.matcher(responseBody).find();
    }
}
