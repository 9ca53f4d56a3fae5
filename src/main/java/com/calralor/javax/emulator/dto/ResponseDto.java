/*
 * Immutable result of building a test-case response. It is created only through its Lombok builder
 * and read through getters, since it has no setters.
 */
package com.calralor.javax.emulator.dto;

import com.calralor.javax.emulator.dto.testcase.FileTableDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseBrokerInfoDto;
import com.calralor.javax.emulator.model.TestCaseChunkWrapper;

import java.util.Map;
import java.util.Optional;

import lombok.Builder;
import lombok.Getter;
import org.springframework.http.HttpStatus;

/**
 * Сформированный ответ тест-кейса
 */
@Getter
@Builder
public class ResponseDto {

    private String body;

    private Map<String, String> headers;

    /**
     * The field is Optional-typed, but a builder that never sets it leaves it null rather than
     * empty.
     */
    private Optional<TestCaseChunkWrapper> chunkWrapperDto;

    private HttpStatus httpStatus;

    private Long ordering;

    private Long delay;

    private TestCaseBrokerInfoDto brokerInfoDto;

    private FileTableDto fileTableDto;
}
