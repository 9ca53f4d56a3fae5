/*
 * Extends TestCaseDto with a replyTo destination; equality includes the inherited fields.
 */
package com.calralor.javax.emulator.dto.testcase.rest.response;

import com.calralor.javax.emulator.dto.testcase.TestCaseDto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Тест-кейс с адресом для ответа
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class TestCaseFullResponseDto extends TestCaseDto {

    private String replyTo;
}
