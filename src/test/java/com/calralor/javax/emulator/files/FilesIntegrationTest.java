/*
 * Shared base for the tests in this package, built on AbstractIntegrationTest. It adds helpers to
 * register a service, add a REST test case bound to a path-variable mask, send a request without a
 * body and post a multipart file.
 */
package com.calralor.javax.emulator.files;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;

import com.calralor.javax.emulator.AbstractIntegrationTest;

import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Общие шаги тестов масок, файлов и выгрузки тест-кейсов
 */
abstract class FilesIntegrationTest extends AbstractIntegrationTest {

    /**
     * Returns the id field of the created service.
     */
    protected long service(String name) throws Exception {
        return ok(HttpMethod.POST, "/service", "{\"service\":\"" + name + "\"}").get("id").asLong();
    }

    /**
     * REST тест-кейс с одной маской и одним сценарием через /common
     */
    protected long addTestCase(String service, long maskId, String method, String value, String body) throws Exception {
        // The method also serves as testCaseName, so a GET case and a POST case of one service get
        // different names. The endpoint is always /x, and the tests reach these cases through the
        // mask's path. body is written as a JSON string literal, the scenario has a 100 share, and
        // no httpResponseCode is sent.
        String json = """
                {"testCase":{"service":"%s","endpoint":"/x","testCaseName":"%s","value":"%s","httpMethodType":"%s","maskId":%d},
                 "scenarios":[{"name":"s","active":true,"percentage":100,"responses":[{"response":%s,"responseName":"s"}]}]}"""
                .formatted(service, method, value, method, maskId, objectMapper.writeValueAsString(body));
        return ok(HttpMethod.POST, "/common", json).get("id").asLong();
    }

    protected ResultActions send(HttpMethod method, String uri) throws Exception {
        return mockMvc.perform(request(method, uri));
    }

    /**
     * The content type is null, so the server sees only the filename; the OpenAPI tests rely on
     * its extension.
     */
    protected ResultActions upload(String uri, String fileName, byte[] data) throws Exception {
        return mockMvc.perform(multipart(uri).file(new MockMultipartFile("file", fileName, null, data)));
    }
}
