/*
 * Exercises the emulator's management REST API end to end. Services, test cases, scenarios and
 * responses are created, read, updated, reordered, filtered and deleted, and the error messages
 * returned for bad requests are checked. Most tests start from createTestCase, then work with the
 * ids in its reply. Each test uses its own service name, so a lookup by service and endpoint in
 * one test matches only the test case that test created. Requests whose body is read go through
 * ok. Requests expected to fail go through call, which lets the test check the status or the
 * message.
 */
package com.calralor.javax.emulator.management;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calralor.javax.emulator.AbstractIntegrationTest;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * Сервисы, тест-кейсы, сценарии и ответы через REST API
 */
class ManagementTest extends AbstractIntegrationTest {

    private JsonNode createTestCase(String service, String endpoint, String name) throws Exception {
        return ok(POST, "/common", """
                {"testCase":{"service":"%s","endpoint":"%s","testCaseName":"%s","value":"true","httpMethodType":"GET"},
                 "scenarios":[{"name":"a","active":true,"responses":[{"response":"\\"A\\"","responseName":"a","httpResponseCode":200}]},
                              {"name":"b","active":false,"responses":[{"response":"\\"B\\"","responseName":"b","httpResponseCode":200}]}]}
                """.formatted(service, endpoint, name));
    }

    @Test
    void servicesAreCreatedRenamedFilteredAndDeletedWithTheirTestCases() throws Exception {
        long id = ok(POST, "/service", "{\"service\":\"mgmt-svc\"}").get("id").asLong();
        createTestCase("mgmt-svc", "/s", "s1");
        // A service name made only of whitespace counts as blank and is refused with 400.
        call(POST, "/service", "{\"service\":\" \"}").andExpect(status().isBadRequest());

        ok(PUT, "/service", "{\"id\":%d,\"service\":\"mgmt-svc2\"}".formatted(id));
        assertThat(ok(GET, "/test-case?service=mgmt-svc2&endpoint=/s", "")).hasSize(1);
        assertThat(ok(GET, "/service?service=mgmt-svc2", "").get(0).get("id").asLong()).isEqualTo(id);
        assertThat(ok(GET, "/service/" + id, "").get("testCaseTotal").asLong()).isEqualTo(1);
        // The filter value "mgmt-svc" still finds the service renamed to "mgmt-svc2", so this
        // filter matches part of a name rather than the whole name.
        JsonNode page = ok(POST, "/service/filter", "{\"filter\":{\"service\":\"mgmt-svc\"},\"pageable\":{\"page\":0,\"size\":5}}");
        assertThat(page.get("totalCount").asLong()).isEqualTo(1);
        assertThat(page.get("items").get(0).get("service").asText()).isEqualTo("mgmt-svc2");

        ok(DELETE, "/service", "[%d]".formatted(id));
        assertThat(ok(GET, "/service?service=mgmt-svc2", "")).isEmpty();
        assertThat(ok(GET, "/test-case?service=mgmt-svc2&endpoint=/s", "")).isEmpty();
    }

    @Test
    void commonAnswersWithTheCreatedScenariosAndRejectsABlankName() throws Exception {
        JsonNode created = createTestCase("mgmt-common", "/c", "c1");
        assertThat(created.get("testCaseScenarios")).hasSize(2);
        // Every saved response gets an id, which later tests use to update responses in place.
        assertThat(created.at("/testCaseScenarios/0/responses/0/id").asLong()).isPositive();

        // The message names the failing field by its path inside the request.
        call(POST, "/common", """
                {"testCase":{"service":"mgmt-common","endpoint":"/c","testCaseName":" ","value":"true","httpMethodType":"GET"}}
                """).andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("testCase.testCaseName must not be blank"));
        call(POST, "/common", """
                {"testCase":{"service":"mgmt-common","endpoint":"/c","testCaseName":"c2","value":"true","httpMethodType":"GET"},
                 "scenarios":[{"name":"a","active":true,"responses":[{"response":"1","responseName":"a"}]},
                              {"name":"b","active":true,"responses":[{"response":"1","responseName":"b"}]}]}
                """).andExpect(status().isInternalServerError());
    }

    @Test
    void testCasesAreReadByIdServiceEndpointAndFilter() throws Exception {
        long id = createTestCase("mgmt-read", "/r", "read-me").get("id").asLong();
        // The card returned by id holds testCase and scenarios. Scenario index 1 is "b", the
        // second scenario posted by createTestCase.
        JsonNode card = ok(GET, "/test-case/" + id, "");
        assertThat(card.at("/testCase/testCaseName").asText()).isEqualTo("read-me");
        assertThat(card.at("/scenarios/1/responses/0/response").asText()).isEqualTo("\"B\"");
        assertThat(ok(GET, "/test-case?service=mgmt-read&endpoint=/r", "").get(0).get("id").asLong()).isEqualTo(id);

        // Name fragment "read-m" finds "read-me", together with the service and the REST type.
        JsonNode page = ok(POST, "/test-case/filter", """
                {"filter":{"testCaseName":"read-m","service":"mgmt-read","type":"REST"},"pageable":{"page":0,"size":5}}""");
        assertThat(page.get("totalCount").asLong()).isEqualTo(1);
        assertThat(page.at("/items/0/value").asText()).isEqualTo("true");
    }

    @Test
    void testCasesAreUpdatedReorderedAndDeleted() throws Exception {
        JsonNode created = createTestCase("mgmt-upd", "/u", "u1");
        long id = created.get("id").asLong();
        JsonNode scenario = created.at("/testCaseScenarios/0");
        String update = """
                {"testCase":{"id":%d,"service":"%s","endpoint":"/u","testCaseName":"u2","value":"true","httpMethodType":"GET"},
                 "scenarios":[{"id":%d,"name":"a","active":true,"responses":[{"id":%d,"response":"\\"A2\\"","responseName":"a","httpResponseCode":200}]}]}
                """;
        ok(PUT, "/test-case", update.formatted(id, "mgmt-upd", scenario.get("id").asLong(), scenario.at("/responses/0/id").asLong()));
        JsonNode card = ok(GET, "/test-case/" + id, "");
        assertThat(card.at("/testCase/testCaseName").asText()).isEqualTo("u2");
        assertThat(card.get("scenarios")).hasSize(1);
        assertThat(card.at("/scenarios/0/responses/0/response").asText()).isEqualTo("\"A2\"");
        call(PUT, "/test-case", update.formatted(id, "mgmt-upd2", scenario.get("id").asLong(), scenario.at("/responses/0/id").asLong()))
                .andExpect(jsonPath("$.message").value("Нельзя обновлять поле service для REST тест-кейса!"));
        assertThat(ok(GET, "/test-case/" + id, "").at("/testCase/service").asText()).isEqualTo("mgmt-upd");

        ok(PUT, "/test-case/ordering", "{\"items\":[{\"id\":%d,\"ordering\":7}]}".formatted(id));
        assertThat(ok(GET, "/test-case/" + id, "").at("/testCase/ordering").asLong()).isEqualTo(7);
        // %1$d puts the same id in both items, which triggers the duplicate-id check.
        call(PUT, "/test-case/ordering", "{\"items\":[{\"id\":%1$d,\"ordering\":1},{\"id\":%1$d,\"ordering\":2}]}".formatted(id))
                .andExpect(jsonPath("$.message").value("В запросе присутствуют повторяющиеся идентификаторы!"));

        ok(DELETE, "/test-case", "[%d]".formatted(id));
        assertThat(ok(GET, "/test-case?service=mgmt-upd&endpoint=/u", "")).isEmpty();
    }

    @Test
    void scenariosAreManaged() throws Exception {
        JsonNode created = createTestCase("mgmt-scn", "/s", "s");
        long testCaseId = created.get("id").asLong();
        long first = created.at("/testCaseScenarios/0/id").asLong();
        long second = created.at("/testCaseScenarios/1/id").asLong();
        // Template for two scenario items in id, active order.
        String active = "{\"items\":[{\"id\":%d,\"active\":%b},{\"id\":%d,\"active\":%b}]}";

        // Two scenarios set active at once is refused.
        call(PUT, "/test-case-scenario/active", active.formatted(first, true, second, true))
                .andExpect(jsonPath("$.message").value("Не может быть несколько активных сценариев!"));
        call(PUT, "/test-case-scenario/active", active.formatted(first, true, first, false))
                .andExpect(jsonPath("$.message").value("В запросе присутствуют повторяющиеся идентификаторы!"));
        ok(PUT, "/test-case-scenario/active", active.formatted(first, false, second, true));
        assertThat(ok(GET, "/test-case-scenario/" + second, "").get("active").asBoolean()).isTrue();
        assertThat(ok(GET, "/test-case-scenario/" + first, "").get("active").asBoolean()).isFalse();

        long third = ok(POST, "/test-case-scenario", """
                {"testCaseId":%d,"scenario":{"name":"c","active":true,"responses":[{"response":"\\"C\\"","responseName":"c"}]}}
                """.formatted(testCaseId)).asLong();
        assertThat(ok(GET, "/test-case-scenario/" + second, "").get("active").asBoolean()).isFalse();
        ok(PUT, "/test-case-scenario", """
                {"id":%d,"name":"c2","active":true,"responses":[{"response":"\\"C2\\"","responseName":"c2"}]}""".formatted(third));
        // Name filter "c" matches only "c2", so totalCount is 1.
        JsonNode page = ok(POST, "/test-case-scenario/filter",
                "{\"testCaseId\":%d,\"filter\":{\"name\":\"c\"},\"pageable\":{\"page\":0,\"size\":5}}".formatted(testCaseId));
        assertThat(page.get("totalCount").asLong()).isEqualTo(1);
        assertThat(page.at("/items/0/responses")).hasSize(1);
        assertThat(page.at("/items/0/responses/0/response").asText()).isEqualTo("\"C2\"");

        call(DELETE, "/test-case-scenario", "[%d,%d,%d]".formatted(first, second, third))
                .andExpect(status().isInternalServerError());
        ok(DELETE, "/test-case-scenario", "[%d]".formatted(first));
        assertThat(ok(GET, "/test-case/" + testCaseId, "").get("scenarios")).hasSize(2);
    }

    @Test
    void percentagesMustSumToHundred() throws Exception {
        // A PERCENTAGE test case: scenarios carry percentages, here 100 and 0, and no active flag.
        JsonNode created = ok(POST, "/common", """
                {"testCase":{"service":"mgmt-pct","endpoint":"/p","testCaseName":"p","value":"true","httpMethodType":"GET","responseType":"PERCENTAGE"},
                 "scenarios":[{"name":"a","percentage":100,"responses":[{"response":"1","responseName":"a"}]},
                              {"name":"b","percentage":0,"responses":[{"response":"2","responseName":"b"}]}]}
                """);
        long first = created.at("/testCaseScenarios/0/id").asLong();
        long second = created.at("/testCaseScenarios/1/id").asLong();
        String items = "{\"items\":[{\"id\":%d,\"percentage\":%d},{\"id\":%d,\"percentage\":%d}]}";

        // 50 + 40 = 90, so the request is refused because the percentages do not sum to 100.
        call(PUT, "/test-case-scenario/percentage", items.formatted(first, 50, second, 40))
                .andExpect(jsonPath("$.message").value("Сумма вероятностей срабатывания сценариев не равна 100!"));
        call(PUT, "/test-case-scenario/percentage", items.formatted(first, 60, first, 40))
                .andExpect(jsonPath("$.message").value("В запросе присутствуют повторяющиеся идентификаторы!"));
        // 30 + 70 = 100 is accepted. The stored value reads back as the number 70.0.
        ok(PUT, "/test-case-scenario/percentage", items.formatted(first, 30, second, 70));
        assertThat(ok(GET, "/test-case-scenario/" + second, "").get("percentage").asDouble()).isEqualTo(70.0);
        // This scenario is sent with active false and no responses, and the reply is still the
        // message about adding an active scenario to a percentage test case.
        call(POST, "/test-case-scenario", """
                {"testCaseId":%d,"scenario":{"name":"c","active":false,"responses":[]}}""".formatted(created.get("id").asLong()))
                .andExpect(jsonPath("$.message").value("Попытка добавить активный сценарий в процентный тест-кейс."));
    }

    @Test
    void responsesAreManaged() throws Exception {
        // Scenario "a" already holds one response from createTestCase.
        long scenarioId = createTestCase("mgmt-rsp", "/r", "r").at("/testCaseScenarios/0/id").asLong();
        // The %s slot either appends an httpResponseCode field or leaves it out.
        String create = "{\"scenarioId\":%d,\"response\":{\"response\":\"1\",\"responseName\":\"n\"%s}}";

        call(POST, "/test-case-response", create.formatted(scenarioId, ""))
                .andExpect(jsonPath("$.message").value("Отсутствует httpResponseCode для REST респонса!"));
        // A REST response needs an httpResponseCode. With code 201 it is saved, and its id comes
        // back as the bare body.
        long id = ok(POST, "/test-case-response", create.formatted(scenarioId, ",\"httpResponseCode\":201")).asLong();
        ok(PUT, "/test-case-response", """
                {"id":%d,"response":"2","responseName":"n2","httpResponseCode":202}""".formatted(id));
        JsonNode response = ok(GET, "/test-case-response/" + id, "");
        assertThat(response.get("responseName").asText()).isEqualTo("n2");
        assertThat(response.get("httpResponseCode").asInt()).isEqualTo(202);

        ok(PUT, "/test-case-response/ordering", "{\"items\":[{\"id\":%d,\"ordering\":9}]}".formatted(id));
        assertThat(ok(GET, "/test-case-response/" + id, "").get("ordering").asLong()).isEqualTo(9);
        JsonNode all = ok(GET, "/test-case-response/getAllByTestCaseScenarioId/" + scenarioId, "");
        assertThat(all).hasSize(2);
        // Filter "n" finds the response renamed to "n2".
        JsonNode page = ok(POST, "/test-case-response/filter",
                "{\"scenarioId\":%d,\"filter\":{\"responseName\":\"n\"},\"pageable\":{\"page\":0,\"size\":5}}".formatted(scenarioId));
        assertThat(page.at("/items/0/id").asLong()).isEqualTo(id);

        // Picks whichever of the two listed ids is not the new response.
        long other = all.get(0).get("id").asLong() == id ? all.get(1).get("id").asLong() : all.get(0).get("id").asLong();
        call(DELETE, "/test-case-response", "[%d,%d]".formatted(id, other)).andExpect(status().isInternalServerError());
        ok(DELETE, "/test-case-response", "[%d]".formatted(id));
        assertThat(ok(GET, "/test-case-response/getAllByTestCaseScenarioId/" + scenarioId, "")).hasSize(1);
    }
}
