/*
 * Batch of ordering changes for test cases. NotEmpty rejects a null or empty list, and @Valid
 * checks each item's id and ordering.
 */
package com.calralor.javax.emulator.dto.testcase.rest.request;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Запрос на изменение приоритета тест-кейсов
 */
@Schema(description = "Запрос на изменение приоритета тест-кейсов")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateTestCaseOrderingRequestDto {

    @Valid
    @NotEmpty
    private List<OrderingItem> items;
}
