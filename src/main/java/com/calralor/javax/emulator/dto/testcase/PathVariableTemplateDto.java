/*
 * Carries a path-variable template's id and its readable form. Lombok generates accessors, a
 * builder and both constructors, and bean validation rejects a null readableTemplate.
 */
package com.calralor.javax.emulator.dto.testcase;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class PathVariableTemplateDto {

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    private Long id;

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @NotNull
    private String readableTemplate;

}
