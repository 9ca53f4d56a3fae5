/*
 * Batch of activity flags for broker settings. The list must hold at least one item, and each
 * item's own constraints are checked through @Valid.
 */
package com.calralor.javax.emulator.dto.brokersettings;

import com.calralor.javax.emulator.dto.testcasescenario.request.ActiveItem;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Запрос на изменение активности настроек брокера
 */
@Schema(description = "Запрос на изменение активности настроек брокера")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateBrokerActiveRequestDto {

    /**
     * NotEmpty rejects both null and an empty list.
     */
    @Valid
    @NotEmpty
    private List<ActiveItem> items;
}
