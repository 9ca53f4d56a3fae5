/*
 * Smoke tests that the application context starts and that /service answers, including CORS
 * headers for a configured origin.
 */
package com.calralor.javax.emulator;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

class EmulatorApplicationTest extends AbstractIntegrationTest {

    @Test
    void startsAndListsNoServices() throws Exception {
        // Filtering by a service name that no test creates yields an empty JSON array.
        mockMvc.perform(get("/service").param("service", "no-such-service"))
                .andExpect(status().isOk())
                .andExpect(content().json("[]"));
    }

    @Test
    void answersConfiguredOrigin() throws Exception {
        // Passes only if the CORS configuration allows this origin and echoes it back.
        mockMvc.perform(get("/service").header("Origin", "http://localhost:3000"))
                .andExpect(header().string("Access-Control-Allow-Origin", "http://localhost:3000"));
    }
}
