/*
 * Integration tests that run an embedded single-node Kafka and an embedded non-persistent Artemis
 * next to the application, then drive the broker-settings REST API to activate consumers and check
 * replies. One test instance serves the whole class, so the brokers, the Artemis URL and the
 * EM7_CITY dictionary are set up once in startBrokers and torn down in stopBrokers. The tests
 * share the brokers and the application's consumer services, so each uses its own queue and topic
 * names, and several deactivate what they activate.
 */
package com.calralor.javax.emulator.broker;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calralor.javax.emulator.service.ArtemisConsumerService;
import com.calralor.javax.emulator.service.KafkaConsumerService;

import jakarta.jms.Connection;
import jakarta.jms.Message;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;

import java.net.ServerSocket;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.activemq.artemis.api.core.QueueConfiguration;
import org.apache.activemq.artemis.api.core.RoutingType;
import org.apache.activemq.artemis.core.config.impl.ConfigurationImpl;
import org.apache.activemq.artemis.core.server.embedded.EmbeddedActiveMQ;
import org.apache.activemq.artemis.jms.client.ActiveMQConnectionFactory;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;

/**
 * Включение брокеров и ответы на сообщения Kafka и Artemis (брокеры встроены, порты свободные)
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class BrokerEmulationTest extends BrokerTestSupport {

    /**
     * One broker with one partition per topic, started explicitly in startBrokers rather than by
     * Spring.
     */
    private final EmbeddedKafkaKraftBroker kafka = new EmbeddedKafkaKraftBroker(1, 1);
    private final EmbeddedActiveMQ artemis = new EmbeddedActiveMQ();
    private String artemisUrl;

    @Autowired
    private ArtemisConsumerService artemisConsumerService;

    @Autowired
    private KafkaConsumerService kafkaConsumerService;

    @BeforeAll
    void startBrokers() throws Exception {
        // Без системного свойства spring.kafka.bootstrap-servers, которое иначе достанется другим контекстам
        kafka.brokerListProperty(null);
        kafka.afterPropertiesSet();
        // Binding port 0 makes the OS pick a free port, which is read and then released by closing
        // the socket, so that Artemis can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            artemisUrl = "tcp://localhost:" + socket.getLocalPort();
        }
        // Persistence, security and JMX are turned off, so the broker needs no data directory and
        // accepts connections without credentials.
        artemis.setConfiguration(new ConfigurationImpl().setPersistenceEnabled(false).setSecurityEnabled(false)
                .setJMXManagementEnabled(false).addAcceptorConfiguration("tcp", artemisUrl)).start();
        // This dictionary backs func.dict(EM7_CITY) in the reply templates; its one record is
        // Omsk, which is the value the reply assertions expect.
        long dictionaryId = ok(HttpMethod.POST, "/dictionary",
                "{\"code\":\"EM7_CITY\",\"name\":\"c\",\"recordType\":\"RANDOM\"}").asLong();
        ok(HttpMethod.POST, "/dictionary-record", "{\"dictionaryId\":" + dictionaryId + ",\"items\":[{\"value\":\"Omsk\"}]}");
    }

    @AfterAll
    void stopBrokers() throws Exception {
        // The application's consumers are disconnected first, while the brokers are still running.
        artemisConsumerService.disconnect();
        kafkaConsumerService.disconnect();
        artemis.stop();
        kafka.destroy();
    }

    /**
     * Creates a PLAINTEXT setting whose name and incoming queue are both the given queue, and
     * returns the id the endpoint answers with.
     */
    private long setting(String type, String queue, String server) throws Exception {
        return ok(HttpMethod.POST, "/broker-settings", """
                {"name":"%s","type":"%s","server":"%s","incomingQueue":"%s","securityProtocol":"PLAINTEXT"}"""
                .formatted(queue, type, server, queue)).asLong();
    }

    /**
     * Sends a one-item activation request through ok. A refused activation makes this throw, and
     * tests check the thrown message.
     */
    private void activate(long id, boolean active) throws Exception {
        ok(HttpMethod.PUT, "/broker-settings/active", "{\"items\":[{\"id\":" + id + ",\"active\":" + active + "}]}");
    }

    /**
     * Reads the isActive flag that the stored setting reports.
     */
    private boolean isActive(long id) throws Exception {
        return ok(HttpMethod.GET, "/broker-settings/" + id, "").get("isActive").asBoolean();
    }

    /**
     * Detects a running Kafka consumer by looking for a thread with this exact name among all
     * threads in the JVM.
     */
    private static boolean kafkaConsumerRunning() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("Kafka-Consumer-Thread"));
    }

    @Test
    void activationConnectsOneBrokerPerTypeAndDeactivationDisconnects() throws Exception {
        long first = setting("KAFKA", "em7-act1", kafka.getBrokersAsString());
        long second = setting("KAFKA", "em7-act2", kafka.getBrokersAsString());
        activate(first, true);
        activate(second, true);
        // Activating a second KAFKA setting is expected to switch the first one off, leaving one
        // active setting of this type.
        assertThat(isActive(first)).isFalse();
        assertThat(isActive(second)).isTrue();
        assertThat(kafkaConsumerRunning()).isTrue();
        activate(second, false);
        assertThat(isActive(second)).isFalse();
        // The consumer thread stops asynchronously, so this polls up to 50 times at 100 ms (about
        // 5 seconds) before asserting it is gone.
        for (int i = 0; i < 50 && kafkaConsumerRunning(); i++) {
            Thread.sleep(100);
        }
        assertThat(kafkaConsumerRunning()).isFalse();

        // Artemis goes through the same on and off cycle, checked through the consumer service's
        // connection flag.
        long queue = setting("ACTIVEMQ_ARTEMIS", "em7-act-q", artemisUrl);
        activate(queue, true);
        assertThat(artemisConsumerService.isConnected()).isTrue();
        activate(queue, false);
        assertThat(artemisConsumerService.isConnected()).isFalse();
    }

    /**
     * Producer network thread names are collected as a set, so a before and after comparison
     * ignores threads that other tests already started.
     */
    private static Set<String> kafkaProducerThreads() {
        return Thread.getAllStackTraces().keySet().stream().map(Thread::getName)
                .filter(name -> name.startsWith("kafka-producer-network-thread")).collect(Collectors.toSet());
    }

    @Test
    void failedKafkaConnectionTestLeavesNoProducerOpen() throws Exception {
        long dead;
        // Once the socket is closed nothing listens on that port, so the setting points at an
        // unreachable broker.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = setting("KAFKA", "em7-dead", "localhost:" + socket.getLocalPort());
        }
        Set<String> before = kafkaProducerThreads();
        // The failed activation must answer 400 and must leave no producer network thread that was
        // not already running before it.
        call(HttpMethod.PUT, "/broker-settings/active", "{\"items\":[{\"id\":" + dead + ",\"active\":true}]}")
                .andExpect(status().isBadRequest());
        assertThat(kafkaProducerThreads()).isSubsetOf(before);
    }

    @Test
    void kafkaActivationAfterAFailedSslOneCarriesNoSslSettings() throws Exception {
        // The truststore path does not exist, so building the SSL consumer fails.
        long ssl = ok(HttpMethod.POST, "/broker-settings", """
                {"name":"em7-ssl","type":"KAFKA","server":"%s","incomingQueue":"em7-ssl","securityProtocol":"SSL",
                 "ssl":{"truststoreLocation":"/em7/missing.jks","truststorePassword":"x"}}"""
                .formatted(kafka.getBrokersAsString())).asLong();
        assertThatThrownBy(() -> activate(ssl, true)).hasMessageContaining("Failed to construct kafka consumer");
        // A plain setting activated right after must succeed, so no SSL property from the failed
        // attempt may carry over into its consumer configuration.
        long plain = setting("KAFKA", "em7-plain", kafka.getBrokersAsString());
        activate(plain, true);
        assertThat(isActive(plain)).isTrue();
    }

    @Test
    void artemisServerGivenAsHostAndPortConnects() throws Exception {
        long queue = setting("ACTIVEMQ_ARTEMIS", "em7-hp", artemisUrl.substring("tcp://".length()));
        activate(queue, true);
        assertThat(artemisConsumerService.isConnected()).isTrue();
        activate(queue, false);
    }

    @Test
    void failedArtemisConsumerCreationClosesTheConnection() throws Exception {
        // A queue that allows zero consumers makes consumer creation fail after the connection is
        // already open.
        artemis.getActiveMQServer().createQueue(QueueConfiguration.of("em7-closed").setRoutingType(RoutingType.ANYCAST).setMaxConsumers(0));
        // Disconnecting before counting gives a baseline that excludes the service's own
        // connection.
        artemisConsumerService.disconnect();
        int connections = artemis.getActiveMQServer().getConnectionCount();
        long queue = setting("ACTIVEMQ_ARTEMIS", "em7-closed", artemisUrl);
        assertThatThrownBy(() -> activate(queue, true)).hasMessageContaining("Failed to connect to Artemis");
        // The server closes connections asynchronously, so this polls for about 5 seconds until
        // the count drops back to the baseline.
        for (int i = 0; i < 50 && artemis.getActiveMQServer().getConnectionCount() > connections; i++) {
            Thread.sleep(100);
        }
        assertThat(artemis.getActiveMQServer().getConnectionCount()).isEqualTo(connections);
    }

    @Test
    void kafkaMessageIsAnsweredOnReplyTopicWrappedAndTheWrappedTestCaseIsDeleted() throws Exception {
        // Test cases linked to this reply destination answer on topic em7-out.
        long infoId = ok(HttpMethod.POST, "/broker-info", "{\"broker\":\"KAFKA\",\"replyTo\":\"em7-out\"}").asLong();
        // The quotes are escaped for two layers, the Java literal and the JSON string in
        // testCase's template, so the stored response is {"city":"func.dict(EM7_CITY)"}.
        long testCaseId = testCase("em7-kafka", "KAFKA", infoId, "body.get('op') == 'em7k'",
                "{\\\"city\\\":\\\"func.dict(EM7_CITY)\\\"}");
        // The chunk wrapper belongs to this test case and is expected to surround the reply,
        // giving <k7>…</k7>.
        ok(HttpMethod.POST, "/chunk-wrapper?testCaseId=" + testCaseId, "{\"topWrap\":\"<k7>\",\"bottomWrap\":\"</k7>\"}");
        // The incoming topic em7-in differs from the reply topic em7-out, so receive sees only the
        // reply.
        activate(setting("KAFKA", "em7-in", kafka.getBrokersAsString()), true);

        send(kafka.getBrokersAsString(), "em7-in", "{\"op\":\"em7k\"}");
        ConsumerRecord<String, String> reply = receive(kafka.getBrokersAsString(), "em7-out");
        assertThat(reply).isNotNull();
        // The expected value is the wrapper around the template, with func.dict replaced by Omsk.
        assertThat(reply.value()).isEqualTo("<k7>{\"city\":\"Omsk\"}</k7>");
        // The h7=v7 header comes from the headers that testCase sets on the response.
        assertThat(new String(reply.headers().lastHeader("h7").value())).isEqualTo("v7");

        // Deleting the test case must also remove its chunk wrapper.
        ok(HttpMethod.DELETE, "/test-case", "[" + testCaseId + "]");
        assertThat(ok(HttpMethod.GET, "/chunk-wrapper", "").findValuesAsText("topWrap")).doesNotContain("<k7>");
    }

    @Test
    void xmlReplyTakesTheMappedValueInTheIndexedElement() throws Exception {
        long infoId = ok(HttpMethod.POST, "/broker-info", "{\"broker\":\"KAFKA\",\"replyTo\":\"em16-out\"}").asLong();
        // The mapping copies body field op into r.t[1]. The expected reply shows a zero-based
        // index: in <r><t>a</t><t>b</t></r> the first element stays a and the second changes from
        // b to em16.
        ok(HttpMethod.POST, "/common", """
                {"testCase":{"testCaseName":"em16","type":"KAFKA","settingId":%d,"value":"body.get('op') == 'em16'"},
                 "scenarios":[{"name":"s","active":true,"responses":[{"responseName":"r","response":"<r><t>a</t><t>b</t></r>",
                   "mapping":{"body":[{"from":"op","to":"r.t[1]"}]},"ordering":1,"delay":0}]}]}""".formatted(infoId));
        activate(setting("KAFKA", "em16-in", kafka.getBrokersAsString()), true);

        send(kafka.getBrokersAsString(), "em16-in", "{\"op\":\"em16\"}");
        ConsumerRecord<String, String> reply = receive(kafka.getBrokersAsString(), "em16-out");
        assertThat(reply).isNotNull();
        assertThat(reply.value()).isEqualTo("<r><t>a</t><t>em16</t></r>");
    }

    @Test
    void artemisMessageIsAnsweredOnReplyQueueWithProperties() throws Exception {
        // This test case matches only when the body's op is em7a and the kind header is x; the
        // request sends kind as a JMS string property.
        long infoId = ok(HttpMethod.POST, "/broker-info", "{\"broker\":\"ACTIVEMQ_ARTEMIS\",\"replyTo\":\"em7-aout\"}").asLong();
        long testCaseId = testCase("em7-artemis", "ACTIVEMQ_ARTEMIS", infoId, "body.get('op') == 'em7a' && header.get('kind') == 'x'",
                "{\\\"city\\\":\\\"func.dict(EM7_CITY)\\\"}");
        ok(HttpMethod.POST, "/chunk-wrapper?testCaseId=" + testCaseId, "{\"topWrap\":\"<a7>\",\"bottomWrap\":\"</a7>\"}");
        long queue = setting("ACTIVEMQ_ARTEMIS", "em7-ain", artemisUrl);
        activate(queue, true);

        // A separate JMS client plays the caller: it sends to em7-ain and waits up to 20 seconds
        // on em7-aout.
        try (ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(artemisUrl);
             Connection connection = factory.createConnection()) {
            // A JMS connection delivers no messages to its consumers until start() is called.
            connection.start();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            TextMessage request = session.createTextMessage("{\"op\":\"em7a\"}");
            request.setStringProperty("kind", "x");
            session.createProducer(session.createQueue("em7-ain")).send(request);
            Message reply = session.createConsumer(session.createQueue("em7-aout")).receive(20_000);
            assertThat(reply).isNotNull();
            assertThat(((TextMessage) reply).getText()).isEqualTo("<a7>{\"city\":\"Omsk\"}</a7>");
            assertThat(reply.getStringProperty("h7")).isEqualTo("v7");
        } finally {
            // Deactivating in finally stops the Artemis consumer even when an assertion fails, so
            // it cannot affect later tests.
            activate(queue, false);
        }
    }
}
