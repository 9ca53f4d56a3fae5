/*
 * Integration tests that drive the dictionary REST endpoints through MockMvc and check how
 * dictionary records feed the func.dict placeholder in emulated responses. Each test builds its
 * own dictionaries under a distinct code (D6_A, D6_R, D6_F and so on), so the tests can share one
 * database without colliding. The two private helpers create a dictionary with its records and
 * post a multipart upload. The tests chain create, update, filter, download, upload and delete
 * calls and assert on the JSON that comes back.
 */
package com.calralor.javax.emulator.dictionary;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calralor.javax.emulator.AbstractIntegrationTest;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Словари, их записи и func.dict в ответах
 */
class DictionaryTest extends AbstractIntegrationTest {

    /**
     * The dictionary is created first because the record request needs the id it returns. records
     * is pasted raw into the items field, so it must already be a valid JSON array. Returns the
     * dictionary id; the record response is ignored.
     */
    private long createDictionary(String code, String type, String records) throws Exception {
        // The name is derived from the code, so code D6_A gives name n-D6_A.
        long id = ok(POST, "/dictionary", "{\"code\":\"%s\",\"name\":\"n-%s\",\"recordType\":\"%s\"}".formatted(code, code, type)).asLong();
        ok(POST, "/dictionary-record", "{\"dictionaryId\":%d,\"items\":%s}".formatted(id, records));
        return id;
    }

    /**
     * Sends the bytes as the multipart part named "file" with a JSON content type and checks no
     * status, so callers can expect either 200 or 400.
     */
    private ResultActions upload(byte[] content) throws Exception {
        return mockMvc.perform(multipart("/dictionary/upload").file(new MockMultipartFile("file", "d.json", "application/json", content)));
    }

    @Test
    void dictionariesAreCreatedUpdatedFilteredAndDeletedWithTheirRecords() throws Exception {
        long id = createDictionary("D6_A", "RANDOM", "[{\"value\":\"x\"},{\"value\":\"y\"}]");
        // A code made only of a space counts as blank: the request gets a 400 with this exact
        // message.
        call(POST, "/dictionary", "{\"code\":\" \",\"name\":\"n\",\"recordType\":\"RANDOM\"}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("code must not be blank"));

        // The id travels in the body, and the same code is resent so only the name changes.
        ok(PUT, "/dictionary", "{\"id\":%d,\"code\":\"D6_A\",\"name\":\"renamed\",\"recordType\":\"RANDOM\"}".formatted(id));
        JsonNode card = ok(GET, "/dictionary/" + id, "");
        assertThat(card.get("name").asText()).isEqualTo("renamed");
        assertThat(card.get("records")).hasSize(2);
        // Matches on the exact code and the fragment "ren" of "renamed"; the single hit must
        // report both records in recordTotal.
        JsonNode page = ok(POST, "/dictionary/filter", "{\"filter\":{\"code\":\"D6_A\",\"name\":\"ren\"},\"pageable\":{\"page\":0,\"size\":5}}");
        assertThat(page.get("totalCount").asLong()).isEqualTo(1);
        assertThat(page.at("/items/0/recordTotal").asLong()).isEqualTo(2);

        // Delete takes a JSON array of ids; the record filter on the old dictionary id then finds
        // nothing, so the records go with their dictionary.
        ok(DELETE, "/dictionary", "[%d]".formatted(id));
        assertThat(ok(POST, "/dictionary-record/filter", "{\"dictionaryId\":%d,\"pageable\":{\"page\":0,\"size\":5}}".formatted(id))
                .get("totalCount").asLong()).isZero();
    }

    @Test
    void recordsAreUpdatedFilteredDeletedAndTheirSharesSumToHundred() throws Exception {
        // The shares start at 100 and 0, which already sum to 100.
        long id = createDictionary("D6_R", "PERCENTAGE", "[{\"value\":\"yes\",\"percentage\":100},{\"value\":\"no\",\"percentage\":0}]");
        String filter = "{\"dictionaryId\":%d,\"filter\":{\"value\":\"%s\"},\"pageable\":{\"page\":0,\"size\":5}}";
        // Record ids are looked up by filtering on their value, because createDictionary returns
        // only the dictionary id.
        long yes = ok(POST, "/dictionary-record/filter", filter.formatted(id, "yes")).at("/items/0/id").asLong();
        long no = ok(POST, "/dictionary-record/filter", filter.formatted(id, "no")).at("/items/0/id").asLong();

        String shares = "{\"items\":[{\"id\":%d,\"percentage\":%d},{\"id\":%d,\"percentage\":%d}]}";
        // 50 + 40 = 90 is refused with this message; the status is not checked here.
        call(PUT, "/dictionary-record/percentage", shares.formatted(yes, 50, no, 40))
                .andExpect(jsonPath("$.message").value("Сумма вероятностей срабатывания сценариев не равна 100!"));
        // 0 + 100 = 100 is accepted, which swaps the two shares.
        ok(PUT, "/dictionary-record/percentage", shares.formatted(yes, 0, no, 100));
        // Renames "no" to "maybe" and keeps the 100 it received from the swap, so the total stays
        // at 100.
        ok(PUT, "/dictionary-record", "{\"id\":%d,\"value\":\"maybe\",\"percentage\":100}".formatted(no));
        JsonNode records = ok(GET, "/dictionary/" + id, "").get("records");
        assertThat(records.findValuesAsText("value")).containsExactlyInAnyOrder("yes", "maybe");

        ok(DELETE, "/dictionary-record", "[%d]".formatted(yes));
        assertThat(ok(GET, "/dictionary/" + id, "").get("records")).hasSize(1);
    }

    @Test
    void downloadedDictionariesUploadIntoAnEmptyDatabaseAndUpdateByCode() throws Exception {
        // Shares 60 + 40 are what make the later sum check expect exactly 100.0.
        long id = createDictionary("D6_F", "PERCENTAGE", "[{\"value\":\"a\",\"percentage\":60},{\"value\":\"b\",\"percentage\":40}]");
        // The download must carry a Content-Disposition header; its raw bytes are kept for the
        // uploads below.
        byte[] file = call(POST, "/dictionary/download", "[%d]".formatted(id))
                .andExpect(header().exists("Content-Disposition")).andReturn().getResponse().getContentAsByteArray();
        // Deleting the dictionary first makes the first upload create it from nothing.
        ok(DELETE, "/dictionary", "[%d]".formatted(id));

        upload(file).andExpect(status().isOk());
        // The second upload of the same file must not add a copy: the filter by code below finds
        // exactly one dictionary, so the upload updates by code.
        upload(file).andExpect(status().isOk());
        JsonNode page = ok(POST, "/dictionary/filter", "{\"filter\":{\"code\":\"D6_F\"},\"pageable\":{\"page\":0,\"size\":5}}");
        assertThat(page.get("totalCount").asLong()).isEqualTo(1);
        JsonNode records = ok(GET, "/dictionary/" + page.at("/items/0/id").asLong(), "").get("records");
        assertThat(records.findValuesAsText("value")).containsExactlyInAnyOrder("a", "b");
        assertThat(records.findValues("percentage").stream().mapToDouble(JsonNode::asDouble).sum()).isEqualTo(100.0);

        // A dictionary without a code fails with a generic validation message, and bytes that are
        // not JSON are also a 400.
        upload("{\"dictionaries\":[{\"name\":\"no code\"}]}".getBytes()).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Ошибка валидации"));
        upload("not json".getBytes()).andExpect(status().isBadRequest());
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void funcDictPicksARecordValueAndLeavesAnUnknownCodeInPlace() throws Exception {
        // One RANDOM dictionary with two values and one PERCENTAGE dictionary where "always" holds
        // the whole share; the third dictionary gets no records.
        createDictionary("D6_RND", "RANDOM", "[{\"value\":\"r1\"},{\"value\":\"r2\"}]");
        createDictionary("D6_PCT", "PERCENTAGE", "[{\"value\":\"always\",\"percentage\":100},{\"value\":\"never\",\"percentage\":0}]");
        ok(POST, "/dictionary", "{\"code\":\"D6_EMPTY\",\"name\":\"e\",\"recordType\":\"RANDOM\"}");
        ok(POST, "/service", "{\"service\":\"dict6\"}");
        // The response is a JSON string holding four func.dict calls. The doubled backslashes in
        // the text block become \" and \n escapes inside that string.
        ok(POST, "/common", """
                {"testCase":{"service":"dict6","endpoint":"/d","testCaseName":"d","value":"true","httpMethodType":"GET"},
                 "scenarios":[{"name":"s","active":true,"responses":[{"responseName":"s","httpResponseCode":200,
                 "response":"{\\"r\\":\\"func.dict('D6_RND')\\",\\n\\"p\\":\\"func.dict('D6_PCT')\\",\\n\\"u\\":\\"func.dict('D6_NONE')\\",\\n\\"e\\":\\"func.dict('D6_EMPTY')\\"}"}]}]}
                """);
        Set<String> randomValues = new HashSet<>();
        // Twenty calls give the random pick room to vary, but the check below only needs every
        // value to be r1 or r2, not both to appear.
        for (int i = 0; i < 20; i++) {
            JsonNode body = objectMapper.readTree(mockMvc.perform(get("/test/dict6/d")).andExpect(status().isOk())
                    .andReturn().getResponse().getContentAsString());
            randomValues.add(body.get("r").asText());
            assertThat(body.get("p").asText()).isEqualTo("always");
            // An unknown code and a dictionary with no records both leave the func.dict text in
            // the response unchanged.
            assertThat(body.get("u").asText()).isEqualTo("func.dict('D6_NONE')");
            assertThat(body.get("e").asText()).isEqualTo("func.dict('D6_EMPTY')");
        }
        assertThat(randomValues).isSubsetOf("r1", "r2").isNotEmpty();
    }
}
