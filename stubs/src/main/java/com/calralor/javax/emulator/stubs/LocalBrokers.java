/*
 * Local brokers for hand runs of the emulator (not part of the program): starts a Kafka broker
 * (spring-kafka-test's KRaft broker) on localhost:9092 and an ActiveMQ Artemis broker
 * (artemis-jakarta-server, TCP acceptor, persistence and security off, queues auto-created) on
 * localhost:61616, and runs until stopped (Ctrl+C).
 * Start from the project root: mvn -f stubs/pom.xml -q compile exec:java
 */
package com.calralor.javax.emulator.stubs;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import org.apache.activemq.artemis.core.config.impl.ConfigurationImpl;
import org.apache.activemq.artemis.core.server.embedded.EmbeddedActiveMQ;
import org.slf4j.LoggerFactory;
import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;

import java.util.concurrent.CountDownLatch;

/**
 * Запуск локальных брокеров Kafka и Artemis
 */
public final class LocalBrokers {

    public static void main(String[] args) throws Exception {
        ((Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.WARN);
        EmbeddedKafkaKraftBroker kafka = new EmbeddedKafkaKraftBroker(1, 1);
        // Этот брокер не читает kafkaPorts: порт задаётся слушателем
        kafka.brokerProperty("listeners", "EXTERNAL://localhost:9092,CONTROLLER://localhost:0");
        kafka.afterPropertiesSet();

        EmbeddedActiveMQ artemis = new EmbeddedActiveMQ();
        artemis.setConfiguration(new ConfigurationImpl()
                .setPersistenceEnabled(false)
                .setSecurityEnabled(false)
                .addAcceptorConfiguration("tcp", "tcp://localhost:61616"));
        artemis.start();

        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                artemis.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            kafka.destroy();
            stopped.countDown();
        }));
        System.out.println("Kafka: " + kafka.getBrokersAsString() + ", Artemis: tcp://localhost:61616 (Ctrl+C to stop)");
        stopped.await();
    }

    private LocalBrokers() {
    }
}
