/*
 * Holds the connection settings for one broker. Which fields are required depends on the
 * validation group, and the nested Ssl object is validated in turn when it is present.
 */
package com.calralor.javax.emulator.dto.brokersettings;

import com.calralor.javax.emulator.constant.BrokerType;
import com.calralor.javax.emulator.constant.SecurityProtocol;
import com.calralor.javax.emulator.model.Ssl;
import com.calralor.javax.emulator.service.ValidatorService.OnCreate;
import com.calralor.javax.emulator.service.ValidatorService.OnUpdateImplicit;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Настройки подключения к брокеру
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BrokerSettingsDto {

    /**
     * Required only in the OnUpdateImplicit group, so an OnCreate request may leave it null.
     */
    @NotNull(groups = OnUpdateImplicit.class)
    private Long id;

    /**
     * Name, type, server, incoming queue and security protocol are required in both OnCreate and
     * OnUpdateImplicit, and blank strings fail NotBlank.
     */
    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank(groups = {OnCreate.class, OnUpdateImplicit.class})
    private String name;

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotNull(groups = {OnCreate.class, OnUpdateImplicit.class})
    private BrokerType type;

    /**
     * Username and password carry no constraints and may be null.
     */
    private String username;

    private String password;

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank(groups = {OnCreate.class, OnUpdateImplicit.class})
    private String server;

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank(groups = {OnCreate.class, OnUpdateImplicit.class})
    private String incomingQueue;

    private String description;

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotNull(groups = {OnCreate.class, OnUpdateImplicit.class})
    private SecurityProtocol securityProtocol;

    @Valid
    private Ssl ssl;

    private Boolean isActive;
}
