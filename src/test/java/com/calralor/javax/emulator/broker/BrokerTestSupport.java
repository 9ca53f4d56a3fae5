/*
 * Shared helpers for broker tests. testCase creates a broker test case through /common, send
 * publishes one Kafka message and waits for the broker's acknowledgement, and receive returns the
 * first message of a topic. send and receive use their own short-lived Kafka clients, separate
 * from the application's.
 */
package com.calralor.javax.emulator.broker;

import com.calralor.javax.emulator.AbstractIntegrationTest;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.http.HttpMethod;

/**
 * Общие шаги тестов брокеров: тест-кейс брокера, отправка и чтение сообщений Kafka
 */
abstract class BrokerTestSupport extends AbstractIntegrationTest {

    /**
     * Создаёт тест-кейс брокера с одним ответом (заголовок h7=v7) в адрес settingId
     */
    long testCase(String name, String type, long settingId, String value, String response) throws Exception {
        // value and response are placed into JSON strings without escaping, so callers must escape
        // their quotes themselves; the result is the id field of the created test case.
        return ok(HttpMethod.POST, "/common", """
                {"testCase":{"testCaseName":"%s","type":"%s","settingId":%d,"value":"%s"},
                 "scenarios":[{"name":"s","active":true,"responses":[{"responseName":"r","format":"JSON",
                   "response":"%s","headers":{"h7":"v7"},"ordering":1,"delay":0}]}]}"""
                .formatted(name, type, settingId, value, response)).get("id").asLong();
    }

    static void send(String servers, String topic, String body) throws Exception {
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(Map.of(
                ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, servers,
                ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class,
                ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class))) {
            // get() blocks until the broker acknowledges the record, so the message is written
            // before the producer closes.
            producer.send(new ProducerRecord<>(topic, body)).get();
        }
    }

    /**
     * Первое сообщение топика или null, если за 20 с ничего не пришло
     */
    static ConsumerRecord<String, String> receive(String servers, String topic) {
        // A random group id with earliest reset makes each call read the topic from its first
        // offset, whatever earlier calls consumed.
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(Map.of(
                ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, servers,
                ConsumerConfig.GROUP_ID_CONFIG, UUID.randomUUID().toString(),
                ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest",
                ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class,
                ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class))) {
            consumer.subscribe(List.of(topic));
            long end = System.currentTimeMillis() + 20_000;
            while (System.currentTimeMillis() < end) {
                // Returns the first record of the first non-empty poll; polls of 200 ms repeat
                // until 20 seconds have passed, after which the method returns null.
                for (ConsumerRecord<String, String> consumerRecord : consumer.poll(Duration.ofMillis(200))) {
                    return consumerRecord;
                }
            }
            return null;
        }
    }
}
