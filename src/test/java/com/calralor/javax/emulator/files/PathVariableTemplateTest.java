/*
 * Tests path-variable masks through /path-variable and the older /request/template/path-variables
 * API. A mask links to test cases, rewrites their endpoints when its template changes, and routes
 * emulated requests whose variable segments hold any value. Deleting the mask makes those cases
 * unreachable, and the older API is checked for create, list, update, read and delete.
 */
package com.calralor.javax.emulator.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

class PathVariableTemplateTest extends FilesIntegrationTest {

    @Test
    void maskIsCreatedEditedFoundAndDeletedWithItsTestCases() throws Exception {
        service("pv5");
        // The readable template has two variables, and POST returns the mask id.
        long mask = ok(POST, "/path-variable", "{\"readableTemplate\":\"/pv5u/{id}/o/{oid}\"}").asLong();
        // The condition reads the value bound to oid from the request path.
        long testCase = addTestCase("pv5", mask, "GET", "path.oid == '15'", "{\"a\":1}");
        // значение 5 убирается только целым сегментом, 15 остаётся
        send(GET, "/test/pv5/pv5u/5/o/15").andExpect(status().isOk()).andExpect(content().json("{\"a\":1}"));

        // Editing the template also rewrites the linked case's endpoint, with the variables
        // dropped: /pv5c/{id}/o/{oid} becomes /pv5c/o.
        ok(PUT, "/path-variable", "{\"id\":" + mask + ",\"readableTemplate\":\"/pv5c/{id}/o/{oid}\"}");
        assertEquals("/pv5c/o", ok(GET, "/test-case/" + testCase, "").at("/testCase/endpoint").asText());
        send(GET, "/test/pv5/pv5c/5/o/15").andExpect(status().isOk()).andExpect(content().json("{\"a\":1}"));
        // Each {variable} in the stored uriTemplate turns into the regex .+.
        assertEquals("/pv5c/.+/o/.+", ok(GET, "/path-variable/" + mask, "").get("uriTemplate").asText());
        // The filter matches the fragment pv5c of the readable template.
        JsonNode page = ok(POST, "/path-variable/filter", "{\"filter\":{\"readableTemplate\":\"pv5c\"}}");
        assertEquals(mask, page.at("/items/0/id").asLong());

        // After the mask is deleted, the linked case no longer answers.
        ok(DELETE, "/path-variable", "[" + mask + "]");
        send(GET, "/test/pv5/pv5c/5/o/15").andExpect(status().isNotFound());
        call(GET, "/path-variable/" + mask, "").andExpect(status().isNotFound());
        // An empty body lacks the readable template and gets a 400.
        call(POST, "/path-variable", "{}").andExpect(status().isBadRequest());
    }

    @Test
    void olderTemplateApiKeepsTemplates() throws Exception {
        String base = "/request/template/path-variables";
        // The id 0 in the body is not the id that comes back; the response carries the created id.
        long id = ok(POST, base, "{\"id\":0,\"uriTemplate\":\"/old5/.+\",\"pathVariablesTemplate\":\"/old5/{x}\","
                + "\"readableTemplate\":\"/old5/{x}\"}").get("id").asLong();
        assertTrue(StreamSupport.stream(ok(GET, base, "").spliterator(), false).anyMatch(t -> t.get("id").asLong() == id));

        // The update is addressed by the path id: uriTemplate changes to /new5/.+, while
        // readableTemplate stays /old5/{x}, as the asserts below show.
        ok(PUT, base + "/" + id, "{\"id\":0,\"uriTemplate\":\"/new5/.+\",\"pathVariablesTemplate\":\"/new5/{x}\","
                + "\"readableTemplate\":\"/other\"}");
        JsonNode template = ok(GET, base + "/" + id, "");
        assertEquals("/new5/.+", template.get("uriTemplate").asText());
        assertEquals("/old5/{x}", template.get("readableTemplate").asText());

        ok(DELETE, base + "/" + id, "");
        // A second delete of the same id gives 404.
        call(DELETE, base + "/" + id, "").andExpect(status().isNotFound());
        call(GET, base + "/" + id, "").andExpect(status().isNotFound());
    }
}
