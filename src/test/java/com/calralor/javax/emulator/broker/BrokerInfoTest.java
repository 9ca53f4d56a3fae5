/*
 * Tests the /broker-info API end to end: reply destinations are created, updated, read, filtered
 * and deleted, test cases are exported with their destination and imported again, and chunk
 * wrappers are stored for a test case. Every test creates its own data with bi7-prefixed names, so
 * it can be found among rows that other tests leave in the shared context.
 */
package com.calralor.javax.emulator.broker;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;

/**
 * Адреса ответов (/broker-info), их выгрузка и загрузка, обёртки чанков
 */
class BrokerInfoTest extends BrokerTestSupport {

    @Test
    void managesReplyDestinations() throws Exception {
        long id = ok(HttpMethod.POST, "/broker-info", "{\"broker\":\"KAFKA\",\"replyTo\":\"bi7-out\"}").asLong();
        // The update changes both broker type and replyTo, and the reads that follow check that
        // both were stored.
        ok(HttpMethod.PUT, "/broker-info", "{\"id\":" + id + ",\"broker\":\"ACTIVEMQ_ARTEMIS\",\"replyTo\":\"bi7-queue\"}");
        assertThat(ok(HttpMethod.GET, "/broker-info/" + id, "").get("replyTo").asText()).isEqualTo("bi7-queue");
        assertThat(ok(HttpMethod.GET, "/broker-info", "").findValuesAsText("replyTo")).contains("bi7-queue");
        // Filter values match partially: bi7-q matches bi7-queue and ACTIVEMQ matches
        // ACTIVEMQ_ARTEMIS, and exactly one row must match.
        JsonNode page = ok(HttpMethod.POST, "/broker-info/filter", "{\"filter\":{\"replyTo\":\"bi7-q\",\"broker\":\"ACTIVEMQ\"}}");
        assertThat(page.get("totalCount").asLong()).isEqualTo(1);

        ok(HttpMethod.DELETE, "/broker-info", "[" + id + "]");
        assertThat(ok(HttpMethod.GET, "/broker-info", "").findValuesAsText("replyTo")).doesNotContain("bi7-queue");
        // An empty replyTo is expected to be rejected with 400.
        call(HttpMethod.PUT, "/broker-info", "{\"id\":" + id + ",\"replyTo\":\"\"}").andExpect(status().isBadRequest());
    }

    @Test
    void downloadedBrokerTestCasesUploadWithTheirReplyDestination() throws Exception {
        long infoId = ok(HttpMethod.POST, "/broker-info", "{\"broker\":\"KAFKA\",\"replyTo\":\"bi7-file\"}").asLong();
        long testCaseId = testCase("bi7-case", "KAFKA", infoId, "false", "{}");
        // The exported JSON is given a new replyTo, so the imported destination can be told apart
        // from the original.
        String json = call(HttpMethod.POST, "/broker-info/download", "[" + testCaseId + "]")
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString()
                .replace("\"bi7-file\"", "\"bi7-uploaded\"");
        assertThat(json).contains("\"bi7-case\"");

        // The upload takes a multipart part named file; the filter that follows must find the
        // imported destination with broker KAFKA.
        mockMvc.perform(multipart("/broker-info/upload").file(new MockMultipartFile("file", "t.json", null, json.getBytes())))
                .andExpect(status().isOk());
        assertThat(ok(HttpMethod.POST, "/broker-info/filter", "{\"filter\":{\"replyTo\":\"bi7-uploaded\"}}")
                .at("/items/0/broker").asText()).isEqualTo("KAFKA");

        // Malformed JSON in the upload must answer 400.
        mockMvc.perform(multipart("/broker-info/upload").file(new MockMultipartFile("file", "t.json", null, "{bad".getBytes())))
                .andExpect(status().isBadRequest());
    }

    @Test
    void storesAndListsChunkWrappers() throws Exception {
        long infoId = ok(HttpMethod.POST, "/broker-info", "{\"broker\":\"KAFKA\",\"replyTo\":\"bi7-chunk\"}").asLong();
        long testCaseId = testCase("bi7-chunk-case", "KAFKA", infoId, "false", "{}");
        ok(HttpMethod.POST, "/chunk-wrapper?testCaseId=" + testCaseId, "{\"topWrap\":\"<bi7>\",\"bottomWrap\":\"</bi7>\"}");
        assertThat(ok(HttpMethod.GET, "/chunk-wrapper", "").findValuesAsText("topWrap")).contains("<bi7>");
        // A chunk wrapper posted without a testCaseId is rejected with 400.
        call(HttpMethod.POST, "/chunk-wrapper", "{\"topWrap\":\"<x>\"}").andExpect(status().isBadRequest());
    }
}
