/*
 * Takes files through /file from start to end: created from Base64 JSON, uploaded as multipart,
 * read back, deleted, then checks that a second delete gives 404 and that a file without a type is
 * refused.
 */
package com.calralor.javax.emulator.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

class FileTest extends FilesIntegrationTest {

    @Test
    void fileIsCreatedUploadedReadAndDeleted() throws Exception {
        long created = ok(POST, "/file", "{\"name\":\"a5.txt\",\"type\":\"txt\",\"data\":\"aGk=\"}").asLong();
        JsonNode file = ok(GET, "/file/" + created, "");
        // The Base64 data aGk= comes back unchanged, joined with the name and type by "|" so that
        // one assertion covers all three.
        assertEquals("a5.txt|txt|aGk=", file.get("name").asText() + "|" + file.get("type").asText() + "|" + file.get("data").asText());

        // The upload answers with the bare id as text, and the type comes from the extension:
        // t5.csv gives csv.
        long uploaded = Long.parseLong(upload("/file/upload", "t5.csv", "a,b".getBytes())
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
        assertEquals("csv", ok(GET, "/file/" + uploaded, "").get("type").asText());

        ok(DELETE, "/file", "[" + created + "," + uploaded + "]");
        // Deleting an id that is already gone gives 404.
        call(DELETE, "/file", "[" + created + "]").andExpect(status().isNotFound());
        // The body has no type field and gets a 400.
        call(POST, "/file", "{\"name\":\"b5.txt\",\"data\":\"aGk=\"}").andExpect(status().isBadRequest());
    }
}
