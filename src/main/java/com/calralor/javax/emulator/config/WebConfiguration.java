/*
 * Registers one CORS rule covering every path: origins come from CorsProperties, any method and
 * header is allowed, and content-disposition and content-type are exposed so browser scripts can
 * read them on responses.
 */
package com.calralor.javax.emulator.config;

import com.calralor.javax.emulator.config.properties.CorsProperties;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@Slf4j
@RequiredArgsConstructor
public class WebConfiguration implements WebMvcConfigurer {

    private static final String WILDCARD = "*";

    private final CorsProperties corsProperties;

    /**
     * Ручная настройка CORS
     *
     * @param registry реестр
     */
    @Override
    public void addCorsMappings(CorsRegistry registry) {
        registry.addMapping("/**")
                .allowedOrigins(corsProperties.getAllowedOrigins())
                .allowedMethods(WILDCARD)
                .allowedHeaders(WILDCARD)
                .exposedHeaders("content-disposition", "content-type");
        // Logs the applied origins as one comma-joined string.
        log.info("Выполнена настройка CORS, allowedOrigins={}", String.join(",", corsProperties.getAllowedOrigins()));
    }

}
