package com.calralor.javax.emulator.config.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Bound from cors.*.
 */
@Configuration
@ConfigurationProperties(prefix = "cors")
@Data
public class CorsProperties {

    /**
     * Разрешенные источники запросов
     */
    private String[] allowedOrigins = new String[0];
}
