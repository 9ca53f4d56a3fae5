/*
 * Names the broker type and the reply destination for a test-case response.
 */
package com.calralor.javax.emulator.dto.testcase;

import com.calralor.javax.emulator.constant.BrokerType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Информация о брокере для ответа тест-кейса
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TestCaseBrokerInfoDto {

    private Long id;

    /**
     * These constraints declare no groups, so they run in the Default group and not under OnCreate
     * or the other named groups.
     */
    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotNull
    private BrokerType broker;

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank
    private String replyTo;
}
