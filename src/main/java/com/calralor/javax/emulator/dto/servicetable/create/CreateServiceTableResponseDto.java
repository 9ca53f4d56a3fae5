/*
 * Returns the id and name of a created service. Chained accessors make each setter return this, so
 * calls can be strung together.
 */
package com.calralor.javax.emulator.dto.servicetable.create;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Созданный сервис
 */
@Schema(description = "Созданный сервис")
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class CreateServiceTableResponseDto {

    private Long id;

    private String service;
}
