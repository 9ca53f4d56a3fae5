/*
 * Downloads a service and a single test case as JSON files, deletes the path-variable mask the two
 * cases share, and uploads the files again to check what each restores. The service file holds
 * both cases and the mask once. The single-case file brings back only its GET case, the service
 * file then brings back the POST case, and a malformed file is refused.
 */
package com.calralor.javax.emulator.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

class TestCaseFileTest extends FilesIntegrationTest {

    /**
     * Posts a JSON array with one id. Both the service and the test-case downloads must answer 200
     * with the filename TestCases.json.
     */
    private byte[] download(String uri, long id) throws Exception {
        return call(POST, uri, "[" + id + "]").andExpect(status().isOk())
                .andExpect(header().string("Content-Disposition", "attachment; filename=\"TestCases.json\""))
                .andReturn().getResponse().getContentAsByteArray();
    }

    @Test
    void downloadedTestCasesSharingOneMaskAreUploadedAgain() throws Exception {
        long service = service("dl5");
        long mask = ok(POST, "/path-variable", "{\"readableTemplate\":\"/dl5u/{id}\"}").asLong();
        long getCase = addTestCase("dl5", mask, "GET", "true", "{\"g\":1}");
        addTestCase("dl5", mask, "POST", "true", "{\"p\":2}");

        // The service export holds both cases and lists the shared mask at index 0 under its
        // readable template.
        byte[] serviceFile = download("/service/download", service);
        JsonNode doc = objectMapper.readTree(serviceFile);
        assertEquals(2, doc.get("testCases").size());
        assertEquals("/dl5u/{id}", doc.at("/pathVariableTemplates/0/readableTemplate").asText());
        byte[] testCaseFile = download("/test-case/download", getCase);
        // The response is exported as text, so it reads back as the string {"g":1}.
        assertEquals("{\"g\":1}", objectMapper.readTree(testCaseFile).at("/testCases/0/scenarios/0/responses/0/response").asText());

        // Without the mask the GET on the masked path gives 404.
        ok(DELETE, "/path-variable", "[" + mask + "]");
        send(GET, "/test/dl5/dl5u/1").andExpect(status().isNotFound());

        // The single-case file restores only the GET case, and POST on the same path stays 404.
        upload("/test-case/upload", "one.json", testCaseFile).andExpect(status().isOk());
        send(GET, "/test/dl5/dl5u/1").andExpect(content().json("{\"g\":1}"));
        send(POST, "/test/dl5/dl5u/1").andExpect(status().isNotFound());
        // The service file then restores the POST case as well.
        upload("/service/upload", "all.json", serviceFile).andExpect(status().isOk());
        send(POST, "/test/dl5/dl5u/1").andExpect(content().json("{\"p\":2}"));
        // Truncated JSON gets a 400.
        upload("/service/upload", "bad.json", "{".getBytes()).andExpect(status().isBadRequest());
    }
}
