/*
 * Uploads OpenAPI 3 specs through /service/upload-openapi and checks the test cases they turn
 * into. The service is named after info.title, each operation becomes one test case, each response
 * code becomes one scenario, and bodies are built from schema examples. The tests cover the two
 * examplesMode values, $ref and allOf resolution, the 2XX and default response keys, and the
 * refusal of a non-JSON file name and a Swagger 2.0 document.
 */
package com.calralor.javax.emulator.files;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

class OpenApiUploadTest extends FilesIntegrationTest {

    /**
     * Two operations, so two test cases. The example "dog" for kind lies outside its enum ["cat"],
     * and that gap is what tells the two examplesMode values apart.
     */
    private static final String SPEC = """
            {"openapi":"3.0.1","info":{"title":"oa5","version":"1"},"paths":{
             "/oa5p/{id}":{"get":{"summary":"get","parameters":[{"name":"id","in":"path","required":true,"schema":{"type":"integer"}}],
               "responses":{"200":{"description":"ok","content":{"application/json":{"schema":{"$ref":"#/components/schemas/Pet"}}}},
                            "404":{"description":"nf"}}}},
             "/oa5p":{"post":{"summary":"add","requestBody":{"required":true,"content":{"application/json":{"schema":{"$ref":"#/components/schemas/Pet"}}}},
               "responses":{"201":{"description":"c","content":{"application/json":{"schema":{"$ref":"#/components/schemas/Pet"}}}}}}}},
             "components":{"schemas":{"Pet":{"type":"object","required":["name"],
               "properties":{"name":{"type":"string","example":"Rex"},"kind":{"type":"string","enum":["cat"],"example":"dog"}}}}}}""";

    /**
     * {"name":"x"} satisfies the required name; the expected body is compared with content().json,
     * which does not require the same field order.
     */
    private void addPet(String expected) throws Exception {
        mockMvc.perform(post("/test/oa5/oa5p").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"x\"}"))
                .andExpect(status().isCreated()).andExpect(content().json(expected));
    }

    @Test
    void specBecomesTestCasesAndUpdatesThemAgain() throws Exception {
        // USE_ALL_EXAMPLES takes the example "dog" even though it is not in the enum.
        upload("/service/upload-openapi?examplesMode=USE_ALL_EXAMPLES", "oa5.json", SPEC.getBytes())
                .andExpect(content().json("{\"serviceName\":\"oa5\",\"createdTestCases\":2}"));
        addPet("{\"name\":\"Rex\",\"kind\":\"dog\"}");
        // An empty body lacks the required name, so no case matches and the answer is 404.
        mockMvc.perform(post("/test/oa5/oa5p").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(status().isNotFound());

        // Uploading the same spec again reports 2 created and still leaves two cases below, so the
        // cases are replaced rather than added.
        upload("/service/upload-openapi?examplesMode=USE_ALL_EXCEPT_ENUMS", "oa5.json", SPEC.getBytes())
                .andExpect(jsonPath("$.createdTestCases").value(2));
        // USE_ALL_EXCEPT_ENUMS takes the enum value "cat" instead of the example.
        addPet("{\"name\":\"Rex\",\"kind\":\"cat\"}");
        // Both GET /oa5p/{id} and POST /oa5p come back for the endpoint /oa5p.
        JsonNode testCases = ok(GET, "/test-case?service=oa5&endpoint=/oa5p", "");
        assertEquals(2, testCases.size());
        // The order of the result is not assumed, so the GET case is picked by its method.
        JsonNode get = testCases.get(0).get("httpMethodType").asText().equals("GET") ? testCases.get(0) : testCases.get(1);
        JsonNode scenarios = ok(GET, "/test-case/" + get.get("id").asLong(), "").get("scenarios");
        // The GET operation's scenarios come back as 200 first, then 404.
        assertEquals("[200, 404]", "[" + scenarios.at("/0/responses/0/httpResponseCode") + ", "
                + scenarios.at("/1/responses/0/httpResponseCode") + "]");
    }

    @Test
    void referencesRangeAndDefaultKeysAndResponsesWithoutDescriptionAreImported() throws Exception {
        // allOf merges the Name and Age schemas. The request body and the 2XX response come
        // through $ref, the 400 response is an empty object without a description, and default has
        // one.
        String spec = """
                {"openapi":"3.0.1","info":{"title":"oa15","version":"1"},"paths":{
                 "/oa15a":{"get":{"summary":"all","responses":{"200":{"description":"ok","content":{"application/json":{"schema":
                   {"allOf":[{"$ref":"#/components/schemas/Name"},{"$ref":"#/components/schemas/Age"}]}}}}}}},
                 "/oa15b":{"post":{"summary":"ref","requestBody":{"$ref":"#/components/requestBodies/Body"},
                   "responses":{"2XX":{"$ref":"#/components/responses/Found"},"400":{},"default":{"description":"err"}}}}},
                 "components":{"schemas":{"Name":{"type":"object","required":["name"],"properties":{"name":{"type":"string","example":"Rex"}}},
                   "Age":{"type":"object","required":["age"],"properties":{"age":{"type":"integer","example":3}}}},
                  "responses":{"Found":{"description":"found","content":{"application/json":{"schema":{"$ref":"#/components/schemas/Name"}}}}},
                  "requestBodies":{"Body":{"required":true,"content":{"application/json":{"schema":{"$ref":"#/components/schemas/Name"}}}}}}}""";
        upload("/service/upload-openapi?examplesMode=USE_ALL_EXAMPLES", "oa15.json", spec.getBytes()).andExpect(jsonPath("$.createdTestCases").value(2));
        // The allOf result is a single object holding both examples.
        mockMvc.perform(get("/test/oa15/oa15a")).andExpect(status().isOk()).andExpect(content().json("{\"name\":\"Rex\",\"age\":3}"));
        // {} lacks the required name, so nothing matches.
        mockMvc.perform(post("/test/oa15/oa15b").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(status().isNotFound());

        long id = ok(GET, "/test-case?service=oa15&endpoint=/oa15b", "").get(0).get("id").asLong();
        JsonNode scenarios = ok(GET, "/test-case/" + id, "").get("scenarios");
        // 2XX becomes 200, default becomes 500, and 400 is kept.
        assertThat(scenarios.findValuesAsText("httpResponseCode")).containsExactlyInAnyOrder("200", "400", "500");
        // One response is built from the Name example, and one of them holds an empty message
        // field.
        assertThat(String.join(" ", scenarios.findValuesAsText("response"))).contains("\"name\":\"Rex\"", "\"message\":\"\"");
    }

    @Test
    void otherFilesAreRefused() throws Exception {
        // A .txt file name gets 415 even though its content is a valid spec.
        upload("/service/upload-openapi", "oa5.txt", SPEC.getBytes()).andExpect(status().isUnsupportedMediaType());
        // A Swagger 2.0 YAML document is refused with the error code VERSION_ERROR.
        upload("/service/upload-openapi", "old5.yaml", "swagger: \"2.0\"\ninfo: {title: old5}\n".getBytes())
                .andExpect(jsonPath("$.error").value("VERSION_ERROR"));
    }
}
