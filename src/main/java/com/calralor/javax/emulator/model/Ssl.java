/*
 * Serializable value object holding truststore and keystore locations and passwords. Lombok @Data
 * adds accessors, equals, hashCode and toString, and @NotBlank rejects null, empty or
 * whitespace-only values when validated.
 */
package com.calralor.javax.emulator.model;

import java.io.Serializable;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Ssl implements Serializable {
    @Valid
    @NotBlank
    private String truststoreLocation;

    @Valid
    @NotBlank
    private String truststorePassword;

    @Valid
    @NotBlank
    private String keystoreLocation;

    @Valid
    @NotBlank
    private String keystorePassword;
}
