/*
 * Tests the /broker-settings API against the database: secrets are stored encrypted and read back
 * in clear text, then the row is updated, filtered and deleted. It also checks that incomplete
 * settings are rejected, and that an activation request naming the same id twice is refused.
 */
package com.calralor.javax.emulator.broker;

import static org.hamcrest.Matchers.containsString;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calralor.javax.emulator.AbstractIntegrationTest;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Настройки брокеров: создание, чтение, обновление, фильтр, удаление
 */
class BrokerSettingsTest extends AbstractIntegrationTest {

    /**
     * Reads raw column values, bypassing the JPA converters, to see what is actually stored.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void storesEncryptedReadsClearUpdatesFiltersDeletes() throws Exception {
        // An SSL setting with every secret filled in, so both the password column and the ssl
        // block go through encryption.
        long id = ok(HttpMethod.POST, "/broker-settings", """
                {"name":"bs7-main","type":"KAFKA","server":"localhost:1","incomingQueue":"bs7-in",
                 "securityProtocol":"SSL","username":"u7","password":"pw-secret","description":"d",
                 "ssl":{"truststoreLocation":"/t","truststorePassword":"tp-secret","keystoreLocation":"/k","keystorePassword":"kp"}}
                """).asLong();

        JsonNode read = ok(HttpMethod.GET, "/broker-settings/" + id, "");
        assertThat(read.get("password").asText()).isEqualTo("pw-secret");
        assertThat(read.at("/ssl/truststorePassword").asText()).isEqualTo("tp-secret");
        assertThat(read.get("isActive").asBoolean()).isFalse();
        Map<String, Object> raw = jdbcTemplate.queryForMap("select password, ssl from broker_settings where id = ?", id);
        // The stored values are JSON with content and iv fields instead of the clear secrets.
        assertThat(raw.get("PASSWORD").toString()).contains("\"content\"").doesNotContain("pw-secret");
        assertThat(raw.get("SSL").toString()).contains("\"iv\"").doesNotContain("tp-secret");

        // The update leaves out password and ssl, and the read after it shows password as null, so
        // a PUT replaces the stored fields instead of merging them.
        ok(HttpMethod.PUT, "/broker-settings", """
                {"id":%d,"name":"bs7-renamed","type":"ACTIVEMQ_ARTEMIS","server":"tcp://localhost:1",
                 "incomingQueue":"bs7-in2","securityProtocol":"PLAINTEXT"}""".formatted(id));
        read = ok(HttpMethod.GET, "/broker-settings/" + id, "");
        assertThat(read.get("type").asText()).isEqualTo("ACTIVEMQ_ARTEMIS");
        assertThat(read.get("password").isNull()).isTrue();

        // The filter bs7-ren matches the renamed setting by part of its name.
        JsonNode page = ok(HttpMethod.POST, "/broker-settings/filter", "{\"filter\":{\"name\":\"bs7-ren\"}}");
        assertThat(page.get("totalCount").asLong()).isEqualTo(1);
        assertThat(page.at("/items/0/incomingQueue").asText()).isEqualTo("bs7-in2");

        ok(HttpMethod.DELETE, "/broker-settings", "[" + id + "]");
        assertThat(ok(HttpMethod.POST, "/broker-settings/filter", "{\"filter\":{\"name\":\"bs7-ren\"}}")
                .get("totalCount").asLong()).isZero();
        // Deleting the same id a second time must answer 404.
        call(HttpMethod.DELETE, "/broker-settings", "[" + id + "]").andExpect(status().isNotFound());
    }

    @Test
    void rejectsIncompleteSettingsAndRepeatedActivationIds() throws Exception {
        // A setting with only a name and a type must fail validation with 400.
        call(HttpMethod.POST, "/broker-settings", "{\"name\":\"bs7-bad\",\"type\":\"KAFKA\"}")
                .andExpect(status().isBadRequest());
        // An id repeated within one request is expected to be refused with 500 and a message
        // containing повторяющиеся.
        call(HttpMethod.PUT, "/broker-settings/active", "{\"items\":[{\"id\":1,\"active\":true},{\"id\":1,\"active\":true}]}")
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.message").value(containsString("повторяющиеся")));
    }
}
