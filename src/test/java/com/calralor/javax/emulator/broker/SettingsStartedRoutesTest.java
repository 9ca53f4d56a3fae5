/*
 * Tests routes that start from configuration: a Kafka listener on a topic named by a property,
 * which answers through the application's Kafka template, and an Artemis connection factory bound
 * from properties. The class starts its own embedded Kafka before the context, points
 * spring.kafka.bootstrapServers at it, and dirties the context so that the listeners and the
 * broker stop after the class.
 */
package com.calralor.javax.emulator.broker;

import static org.assertj.core.api.Assertions.assertThat;

import jakarta.jms.ConnectionFactory;

import org.apache.activemq.artemis.jms.client.ActiveMQConnectionFactory;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpMethod;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.TestPropertySource;

/**
 * Маршруты из настроек: CommonKafkaListener (spring.kafka.bootstrapServers, common.kafka.consumer.topic)
 * и ActiveMQConfig (active-mq.brokerUrl). Свой контекст со встроенной Kafka, закрывается после класса.
 */
@TestPropertySource(properties = {
        "common.kafka.consumer.topic=sr7-common",
        "spring.kafka.consumer.auto-offset-reset=earliest",
        "active-mq.brokerUrl=tcp://localhost:61699",
        "active-mq.user=sr7-user"})
@DirtiesContext
class SettingsStartedRoutesTest extends BrokerTestSupport {

    // Static, so the broker exists before the context is built; it is created with the sr7-common
    // topic that the common listener reads.
    private static final EmbeddedKafkaKraftBroker KAFKA = new EmbeddedKafkaKraftBroker(1, 1, "sr7-common");

    @DynamicPropertySource
    static void kafkaServers(DynamicPropertyRegistry registry) {
        KAFKA.brokerListProperty(null);
        // The broker starts here because dynamic property sources are resolved before the context
        // starts, and the context needs the broker address.
        KAFKA.afterPropertiesSet();
        registry.add("spring.kafka.bootstrapServers", KAFKA::getBrokersAsString);
    }

    /**
     * Брокер останавливается при закрытии контекста, после остановки его слушателей
     */
    @TestConfiguration
    static class StopKafka {
        @Bean
        DisposableBean stopEmbeddedKafka() {
            // The method reference adapts destroy to DisposableBean's single method.
            return KAFKA::destroy;
        }
    }

    @Autowired
    private ConnectionFactory connectionFactory;

    @Autowired
    private JmsTemplate jmsTemplate;

    @Test
    void commonListenerAnswersThroughKafkaTemplate() throws Exception {
        long infoId = ok(HttpMethod.POST, "/broker-info", "{\"broker\":\"KAFKA\",\"replyTo\":\"sr7-out\"}").asLong();
        // No broker setting is activated, so the message reaches this test case through the common
        // topic listener alone.
        testCase("sr7-kafka", "KAFKA", infoId, "body.get('op') == 'sr7'", "{\\\"ok\\\":\\\"sr7\\\"}");

        send(KAFKA.getBrokersAsString(), "sr7-common", "{\"op\":\"sr7\"}");
        ConsumerRecord<String, String> reply = receive(KAFKA.getBrokersAsString(), "sr7-out");
        assertThat(reply).isNotNull();
        assertThat(reply.value()).isEqualTo("{\"ok\":\"sr7\"}");
    }

    @Test
    void artemisConfigIsBoundFromProperties() throws Exception {
        assertThat(connectionFactory).isInstanceOf(ActiveMQConnectionFactory.class);
        ActiveMQConnectionFactory factory = (ActiveMQConnectionFactory) connectionFactory;
        // Port 61699 comes from active-mq.brokerUrl; only the configuration is checked, so nothing
        // has to listen on it.
        assertThat(factory.toURI().toString()).contains("localhost:61699");
        assertThat(factory.getUser()).isEqualTo("sr7-user");
        // The JmsTemplate must use this same connection factory bean.
        assertThat(jmsTemplate.getConnectionFactory()).isSameAs(connectionFactory);
    }
}
