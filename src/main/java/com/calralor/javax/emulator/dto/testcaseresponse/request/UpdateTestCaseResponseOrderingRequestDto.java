/*
 * Batch of ordering changes for test-case responses, reusing OrderingItem. NotEmpty rejects a null
 * or empty list, and @Valid checks each item's non-null id and ordering.
 */
package com.calralor.javax.emulator.dto.testcaseresponse.request;

import com.calralor.javax.emulator.dto.testcase.rest.request.OrderingItem;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Запрос на изменение приоритета ответов на тест-кейс
 */
@Schema(description = "Запрос на изменение приоритета ответов на тест-кейс")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateTestCaseResponseOrderingRequestDto {

    @Valid
    @NotEmpty
    private List<OrderingItem> items;
}
