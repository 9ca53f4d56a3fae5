package com.calralor.javax.emulator.emulation;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calralor.javax.emulator.AbstractIntegrationTest;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

/**
 * Ответы эмулятора на /test/{service}/**
 */
class RestEmulationTest extends AbstractIntegrationTest {

    /**
     * Every case is registered under this service, so the emulated URLs all start with /test/emu.
     */
    private static final String SERVICE = "emu";

    /**
     * Builds one test case with one active scenario and one response. response is written as a
     * JSON string literal by objectMapper, so it is stored as text. extra is pasted raw after
     * httpResponseCode 200 and must start with a comma; the functions test repeats
     * httpResponseCode there and expects 201.
     */
    private JsonNode createTestCase(String endpoint, String method, String value, String response, String extra) throws Exception {
        return ok(POST, "/common", """
                {"testCase":{"service":"%s","endpoint":"%s","testCaseName":"t","value":"%s","httpMethodType":"%s"},
                 "scenarios":[{"name":"s","active":true,"responses":[{"response":%s,"responseName":"s","httpResponseCode":200%s}]}]}
                """.formatted(SERVICE, endpoint, value, method, objectMapper.writeValueAsString(response), extra));
    }

    @Test
    void matchesTheFirstTestCaseWhoseConditionHoldsForJsonArrayAndXmlBodies() throws Exception {
        // The body is addressed by field (body.name), by a bracketed path into a JSON array
        // ([1].id is the second element) and by a dotted path into XML (order.id is the id child
        // of the order root).
        createTestCase("/match", "POST", "body.name == 'a'", "{\"m\":\"obj\"}", "");
        createTestCase("/match", "POST", "body['[1].id'] == 2", "{\"m\":\"arr\"}", "");
        createTestCase("/match", "POST", "body['order.id'] == 5", "{\"m\":\"xml\"}", "");
        createTestCase("/match", "POST", "query.kind == 'x' && header.h == 'y'", "{\"m\":\"first\"}", "");
        // The id is read from the created test case so that only this case's ordering changes.
        long later = createTestCase("/match", "POST", "query.kind == 'x'", "{\"m\":\"later\"}", "").get("id").asLong();
        // The request with kind=x and header h=y matches both this case and the query-and-header
        // case, and after this reorder it is still expected to return "first".
        ok(PUT, "/test-case/ordering", "{\"items\":[{\"id\":%d,\"ordering\":1}]}".formatted(later));

        mockMvc.perform(post("/test/emu/match").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"a\"}"))
                .andExpect(jsonPath("$.m").value("obj"));
        mockMvc.perform(post("/test/emu/match").contentType(MediaType.APPLICATION_JSON).content("[{\"id\":1},{\"id\":2}]"))
                .andExpect(jsonPath("$.m").value("arr"));
        mockMvc.perform(post("/test/emu/match").contentType(MediaType.APPLICATION_XML).content("<order><id>5</id></order>"))
                .andExpect(jsonPath("$.m").value("xml"));
        mockMvc.perform(post("/test/emu/match?kind=x").header("h", "y").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(jsonPath("$.m").value("first"));
        // A body that fits no condition gets a 404 whose JSON carries code 404.
        mockMvc.perform(post("/test/emu/match").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"b\"}"))
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.code").value(404));
        // Every case here is registered for POST, so a GET with a matching query still finds
        // nothing.
        mockMvc.perform(get("/test/emu/match").param("kind", "x")).andExpect(status().isNotFound());
    }

    @Test
    void percentageScenariosArePickedByTheirShare() throws Exception {
        // responseType PERCENTAGE with shares 100 and 0; neither scenario sets active.
        JsonNode created = ok(POST, "/common", """
                {"testCase":{"service":"emu","endpoint":"/pct","testCaseName":"p","value":"true","httpMethodType":"GET","responseType":"PERCENTAGE"},
                 "scenarios":[{"name":"a","percentage":100,"responses":[{"response":"\\"A\\"","responseName":"a","httpResponseCode":200}]},
                              {"name":"b","percentage":0,"responses":[{"response":"\\"B\\"","responseName":"b","httpResponseCode":200}]}]}
                """);
        // With a 100/0 split every call must return A; three calls check that it does not vary.
        for (int i = 0; i < 3; i++) {
            mockMvc.perform(get("/test/emu/pct")).andExpect(content().string("A"));
        }
        // Scenario ids are read from the created test case in creation order, and swapping the
        // shares to 0/100 turns every answer into B.
        ok(PUT, "/test-case-scenario/percentage", "{\"items\":[{\"id\":%d,\"percentage\":0},{\"id\":%d,\"percentage\":100}]}"
                .formatted(created.at("/testCaseScenarios/0/id").asLong(), created.at("/testCaseScenarios/1/id").asLong()));
        for (int i = 0; i < 3; i++) {
            mockMvc.perform(get("/test/emu/pct")).andExpect(content().string("B"));
        }
    }

    @Test
    void answersWithStatusHeadersAndExpandedFunctions() throws Exception {
        // Each random function gets equal bounds (3,3 and 2,2, the same date twice, choice(x,x)),
        // so its output can be asserted exactly; rand_float(1,2) and now are only matched by
        // pattern. rand_int and repeat stand outside quotes, so they expand into a number and an
        // array. The newlines are removed so the response is one line.
        createTestCase("/funcs", "GET", "true", """
                {"guid":"func.rand_guid()","str":"func.rand_str(3,3,[a-z])","int":func.rand_int(2,2),"flt":"func.rand_float(1,2)",
                "ch":"func.choice(x,x)","now":"func.now()","d":"func.rand_date('2024-01-05','2024-01-05')",
                "dt":"func.rand_datetime('2024-01-01T00:00:00+03:00','2024-01-01T00:00:00+03:00')","rep":func.repeat(2,2,{"k":1}),"rep0":func.repeat(0,1,{"k":1}),
                "nest":"func.concat(n-,func.rand_int(7,7))"}""".replace("\n", ""),
                ",\"headers\":{\"X-A\":\"1\"},\"httpResponseCode\":201");
        // Status 201 and header X-A both come from extra.
        mockMvc.perform(get("/test/emu/funcs"))
                .andExpect(status().isCreated())
                .andExpect(header().string("X-A", "1"))
                .andExpect(jsonPath("$.guid").value(org.hamcrest.Matchers.matchesPattern("[0-9A-F-]{36}")))
                .andExpect(jsonPath("$.str").value(org.hamcrest.Matchers.matchesPattern("[a-z]{3}")))
                .andExpect(jsonPath("$.int").value(2))
                .andExpect(jsonPath("$.flt").value(org.hamcrest.Matchers.matchesPattern("1([.,]\\d+)?|2")))
                .andExpect(jsonPath("$.ch").value("x"))
                .andExpect(jsonPath("$.now").value(org.hamcrest.Matchers.matchesPattern("\\d{4}-\\d\\d-\\d\\dT.*")))
                .andExpect(jsonPath("$.d").value("2024-01-05"))
                .andExpect(jsonPath("$.dt").value("2024-01-01T00:00:00+03:00"))
                .andExpect(jsonPath("$.rep.length()").value(2))
                .andExpect(jsonPath("$.rep0").isArray())
                .andExpect(jsonPath("$.nest").value("n-7"));
    }

    @Test
    void mappingRulesCopyRequestValuesIntoBodyAndHeaders() throws Exception {
        // Body rules copy request items[1].id (11) into lines[1].id and items[0].id (10) into
        // tags[1], where it replaces "b". The query rule copies q into order.q, and the header
        // rule copies X-Req into X-Resp.
        createTestCase("/map", "POST", "true", "{\"order\":{\"id\":0,\"q\":\"x\"},\"lines\":[{\"id\":0},{\"id\":0}],\"tags\":[\"a\",\"b\"]}", """
                ,"headers":{"X-Resp":"none"},"mapping":{"body":[{"from":"items[1].id","to":"lines[1].id"},{"from":"items[0].id","to":"tags[1]"}],
                "query":[{"from":"q","to":"order.q"}],"headers":[{"from":"X-Req","to":"X-Resp"}]}""");
        // The response is a top-level array, so the targets start with an index. [2] replaces the
        // string "z" with the copied number.
        createTestCase("/amap", "POST", "true", "[{\"items\":[{\"id\":0}]},{\"items\":[{\"id\":0},{\"id\":0}]},\"z\"]",
                ",\"mapping\":{\"body\":[{\"from\":\"order.id\",\"to\":\"[1].items[1].id\"},{\"from\":\"order.id\",\"to\":\"[2]\"}]}");

        // The request header is sent as lower-case x-req and still feeds the X-Req rule.
        mockMvc.perform(post("/test/emu/map?q=QQ").header("x-req", "hello").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"items\":[{\"id\":10},{\"id\":11}]}"))
                .andExpect(header().string("X-Resp", "hello"))
                .andExpect(jsonPath("$.lines[1].id").value(11))
                .andExpect(jsonPath("$.order.q").value("QQ"))
                .andExpect(jsonPath("$.tags[1]").value(10));
        // [0].items[0].id keeps its stored 0, which shows that elements without a rule are left as
        // they are.
        mockMvc.perform(post("/test/emu/amap").contentType(MediaType.APPLICATION_JSON).content("{\"order\":{\"id\":42}}"))
                .andExpect(jsonPath("$[1].items[1].id").value(42))
                .andExpect(jsonPath("$[0].items[0].id").value(0))
                .andExpect(jsonPath("$[2]").value(42));
    }

    @Test
    void answersAfterTheDelay() throws Exception {
        // A delay of 300; the elapsed check below compares it against currentTimeMillis.
        createTestCase("/slow", "GET", "true", "{}", ",\"delay\":300");
        long start = System.currentTimeMillis();
        mockMvc.perform(get("/test/emu/slow")).andExpect(status().isOk());
        // The timer spans the whole perform call, so at least 300 ms must pass.
        assertThat(System.currentTimeMillis() - start).isGreaterThanOrEqualTo(300);
    }

    @Test
    void answersWithTheAttachedFile() throws Exception {
        // The file data is sent as Base64, and POST /file returns the new file id.
        String data = Base64.getEncoder().encodeToString("hello file".getBytes());
        long fileId = ok(POST, "/file", "{\"name\":\"hello.txt\",\"type\":\"txt\",\"data\":\"%s\"}".formatted(data)).asLong();
        createTestCase("/file", "GET", "true", "{}", ",\"fileId\":" + fileId);
        // The response is the stored bytes as octet-stream, with the stored name as the attachment
        // filename.
        mockMvc.perform(get("/test/emu/file"))
                .andExpect(content().contentType(MediaType.APPLICATION_OCTET_STREAM))
                .andExpect(header().string("Content-Disposition", "attachment; filename=\"hello.txt\""))
                .andExpect(content().string("hello file"));
        // The lookup by service and endpoint returns an array, and its first case must have a
        // positive id.
        assertThat(ok(GET, "/test-case?service=emu&endpoint=/file", "").get(0).get("id").asLong()).isPositive();
    }
}
