/*
 * Starts the Spring Boot application, passing the command-line arguments through to
 * SpringApplication.
 */
package com.calralor.javax.emulator;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Точка входа эмулятора
 */
@SpringBootApplication
public class EmulatorApplication {

    public static void main(String[] args) {
        SpringApplication.run(EmulatorApplication.class, args);
    }
}
