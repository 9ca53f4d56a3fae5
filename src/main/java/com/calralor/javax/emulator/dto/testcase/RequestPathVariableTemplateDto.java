/*
 * Holds a path-variable template: its id, URI template, variables template and readable form. Bean
 * validation rejects the object if any of the four fields is null.
 */
package com.calralor.javax.emulator.dto.testcase;

import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RequestPathVariableTemplateDto {

    @NotNull
    private Long id;

    @NotNull
    private String uriTemplate;

    @NotNull
    private String pathVariablesTemplate;

    @NotNull
    private String readableTemplate;

}
