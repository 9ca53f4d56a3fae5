/*
 * Base for integration tests: boots the full Spring context under the test profile with MockMvc.
 * call sends a JSON request, and ok sends one, asserts HTTP 200 and parses the body. Subclasses
 * with the same configuration share one cached context, so data written by one test class is
 * visible to others.
 */
package com.calralor.javax.emulator;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Контекст приложения на H2 в памяти со схемой schema.sql
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class AbstractIntegrationTest {

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected ObjectMapper objectMapper;

    protected ResultActions call(HttpMethod method, String uri, String json) throws Exception {
        // Content type is always application/json, so the empty string used for GET and DELETE is
        // sent as an empty JSON-typed body.
        return mockMvc.perform(request(method, uri).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    protected JsonNode ok(HttpMethod method, String uri, String json) throws Exception {
        String body = call(method, uri, json).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // An empty response body yields null instead of a parse error, so callers must not chain
        // get() on endpoints that answer with no body.
        return body.isEmpty() ? null : objectMapper.readTree(body);
    }
}
