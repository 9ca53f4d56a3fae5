/*
 * Immutable, builder-made response for the REST side. The body is an untyped Object, and the
 * headers are a MultiValueMap, so one header name can carry several values.
 */
package com.calralor.javax.emulator.dto;

import com.calralor.javax.emulator.dto.testcase.FileTableDto;

import lombok.Builder;
import lombok.Getter;
import org.springframework.http.HttpStatus;
import org.springframework.util.MultiValueMap;

/**
 * Ответ тест-кейса для отправки по REST
 */
@Getter
@Builder
public class RestResponseDto {

    private Object body;

    private MultiValueMap<String, String> headers;

    private HttpStatus httpStatus;

    private Long delay;

    private FileTableDto fileTableDto;
}
