package com.calralor.javax.emulator.model;

import com.calralor.javax.emulator.dto.testcase.MappingDto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Правила маппинга значений запроса в ответ, хранятся в TEST_CASE_RESPONSE.MAPPING в виде JSON
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TestCaseRequestResponseMapping {

    private List<MappingDto> query;

    private List<MappingDto> body;

    private List<MappingDto> headers;
}
