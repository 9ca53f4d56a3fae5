/*
 * Connects a string-keyed Kafka consumer and producer to one broker, checks the link with an admin
 * client, then runs a background thread that polls one topic and hands each record to the producer
 * service, which builds and sends the replies. connect() builds both property sets from the broker
 * settings, creates the clients, subscribes, raises the running flag, tests the connection and
 * only then starts the thread. The flag is shared between the caller's thread and the consumer
 * thread: the loop runs while it is true, and disconnect() clears it and wakes the consumer so the
 * loop ends. The producer is held by the producer service but is created and closed here, together
 * with the consumer.
 */
package com.calralor.javax.emulator.service.impl;

import com.calralor.javax.emulator.dto.brokersettings.BrokerSettingsDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.model.Ssl;
import com.calralor.javax.emulator.service.KafkaConsumerService;
import com.calralor.javax.emulator.service.KafkaProducerService;
import com.calralor.javax.emulator.util.KafkaUtils;
import com.calralor.javax.emulator.util.LogUtil;

import jakarta.annotation.PostConstruct;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.DescribeClusterOptions;
import org.apache.kafka.clients.admin.DescribeConsumerGroupsOptions;
import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.errors.WakeupException;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class KafkaConsumerServiceImpl implements KafkaConsumerService {
    private static final Logger log = LoggerFactory.getLogger(KafkaConsumerServiceImpl.class);
    /**
     * Set by connect(). After startListening() it is polled on the consumer thread, while wakeup()
     * and close() may also be called on it from the thread running disconnect().
     */
    private Consumer<String, String> consumer;
    private final KafkaProducerService kafkaProducerService;
    /**
     * Created in init(). It is read by the polling loop and by testConnection(), and disconnect()
     * flips it with compareAndSet so only one caller runs the shutdown.
     */
    private AtomicBoolean isRunning;

    private String currentTopic;
    /**
     * Kept so testConnection() can name the server in its failure message.
     */
    private String bootstrapServers;
    /**
     * Also used to build the AdminClient in testConnection(), so the connection check uses the
     * same address and SSL settings as the consumer.
     */
    private Properties consumerProps;
    private Properties producerProps;

    /**
     * A fixed group id, so offsets committed in one session are where the next connect() resumes
     * reading; "earliest" applies only while this group has no committed offset for a partition.
     */
    private final static String GROUP_ID = "emulator-group-id";
    /**
     * Runs once after construction, before any connect() call, so the flag and both property sets
     * are never null when connect() first reads them.
     */
    @PostConstruct
    private void init() {
        isRunning = new AtomicBoolean(false);
        clearProperties();
    }

    @Override
    public void connect(BrokerSettingsDto brokerSettingsDto) {
        // Refuses a second connect() while the listener runs; after a failed test or a
        // disconnect() the flag is false again, so connect() can be retried.
        if (isRunning.get()) {
            throw new IllegalStateException("Already connected to Kafka");
        }

        this.bootstrapServers = brokerSettingsDto.getServer();
        this.currentTopic = brokerSettingsDto.getIncomingQueue();
        // Fresh Properties, so settings of a failed earlier attempt (such as SSL keys) are not
        // carried into this one.
        clearProperties();
        addConsumerProperties(brokerSettingsDto.getServer(), brokerSettingsDto.getSsl());
        addProducerProperties(brokerSettingsDto.getServer(), brokerSettingsDto.getSsl());

        this.consumer = new KafkaConsumer<>(consumerProps);
        // The producer is built before the test, so a failed test can close it along with the
        // consumer.
        this.kafkaProducerService.setProducer(new KafkaProducer<>(producerProps));

        consumer.subscribe(Collections.singletonList(brokerSettingsDto.getIncomingQueue()));
        // Must be set before testConnection(), which returns without checking anything while the
        // flag is false.
        isRunning.set(true);

        boolean isSslEnabled = brokerSettingsDto.getSsl() != null;
        // A failed test closes the consumer and producer, clears the flag and throws here, so
        // startListening() is never reached and no consumer thread starts.
        testConnection(isSslEnabled);

        log.info("Connected to Kafka broker: {}, listening to topic: {}, SSL enabled: {}",
                brokerSettingsDto.getServer(),
                brokerSettingsDto.getIncomingQueue(),
                isSslEnabled);

        if (isSslEnabled) {
            // Only store locations are logged; the passwords placed in the properties are not.
            log.info("Truststore location: {}", brokerSettingsDto.getSsl().getTruststoreLocation());
            log.info("Keystore location: {}", brokerSettingsDto.getSsl().getKeystoreLocation());
        }

        startListening();
    }

    private void addConsumerProperties(String bootstrapServers, Ssl ssl) {
        consumerProps.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        consumerProps.put(ConsumerConfig.GROUP_ID_CONFIG, GROUP_ID);
        consumerProps.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
        consumerProps.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
        consumerProps.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        // Auto-commit is off because processConsumerRecords() commits each record itself once it
        // has been handed to the producer service.
        consumerProps.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, false);

        if (ssl != null) {
            addSslProperties(consumerProps, ssl);
        }
    }

    private void addProducerProperties(String bootstrapServers, Ssl ssl) {
        producerProps.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        producerProps.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
        producerProps.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
        // acks=all makes each send wait for all in-sync replicas; 16384 is a 16 KiB batch, linger
        // is 1 ms, and 33554432 bytes is a 32 MiB send buffer.
        producerProps.put(ProducerConfig.ACKS_CONFIG, "all");
        producerProps.put(ProducerConfig.RETRIES_CONFIG, 3);
        producerProps.put(ProducerConfig.BATCH_SIZE_CONFIG, 16384);
        producerProps.put(ProducerConfig.LINGER_MS_CONFIG, 1);
        producerProps.put(ProducerConfig.BUFFER_MEMORY_CONFIG, 33554432);

        if (ssl != null) {
            addSslProperties(producerProps, ssl);
        }
    }

    /**
     * Always switches the client to SSL, but adds each store location or password only when it is
     * non-null and non-empty; with only a truststore given, for example, no client keystore is
     * configured.
     */
    private void addSslProperties(Properties properties, Ssl ssl) {
        properties.put("security.protocol", "SSL");

        if (ssl.getTruststoreLocation() != null && !ssl.getTruststoreLocation().isEmpty()) {
            properties.put("ssl.truststore.location", ssl.getTruststoreLocation());
        }
        if (ssl.getTruststorePassword() != null && !ssl.getTruststorePassword().isEmpty()) {
            properties.put("ssl.truststore.password", ssl.getTruststorePassword());
        }
        if (ssl.getKeystoreLocation() != null && !ssl.getKeystoreLocation().isEmpty()) {
            properties.put("ssl.keystore.location", ssl.getKeystoreLocation());
        }
        if (ssl.getKeystorePassword() != null && !ssl.getKeystorePassword().isEmpty()) {
            properties.put("ssl.keystore.password", ssl.getKeystorePassword());
        }
    }

    /**
     * Does nothing without a consumer or while the flag is false. describeCluster fails if the
     * controller cannot be reached within 5000 ms; with SSL enabled a describe of this group,
     * limited to 1000 ms, must also succeed. The admin client is closed by try-with-resources
     * whether the check passes or fails.
     */
    @Override
    public void testConnection(boolean isSslEnabled) {
        if (consumer == null || !isRunning.get()) {
            return;
        }

        try (AdminClient adminClient = AdminClient.create(consumerProps)) {
            adminClient.describeCluster(new DescribeClusterOptions().timeoutMs(5000))
                    .controller()
                    .get();

            if (isSslEnabled) {
                adminClient.describeConsumerGroups(
                                Collections.singletonList(GROUP_ID),
                                new DescribeConsumerGroupsOptions().timeoutMs(1000)
                        )
                        .all()
                        .get();
            }
        } catch (Exception e) {
            // Any failure logs the cause, clears the flag and closes both clients; the thrown
            // EmulatorException carries only the fixed code and description, not the cause's
            // message.
            String errMsg = "Connection test to kafka broker on server: "
                    + bootstrapServers + " failed: "
                    + e.getMessage();
            log.error(errMsg);
            isRunning.set(false);
            close();
            throw new EmulatorException(EmulatorErrorCode.KAFKA_CONSUMER_ERROR.getErrorCode(),
                    EmulatorErrorCode.KAFKA_CONSUMER_ERROR.getErrorDescription());

        }
    }

    /**
     * Each call starts a new thread on the consumer built by connect(), which is the only caller
     * in this class.
     */
    @Override
    public void startListening() {
        if (!isRunning.get()) {
            throw new IllegalStateException("Not connected to Kafka. Call connect() first.");
        }

        // The loop ends when the flag goes false or when poll() throws the WakeupException that
        // disconnect() triggers. Any other exception is logged and rethrown on this thread, so it
        // ends the thread and never reaches connect()'s caller; the finally block closes both
        // clients on every path.
        Thread consumerThread = new Thread(() -> {
            try {
                while (isRunning.get()) {
                    processConsumerRecords();
                }
            } catch (WakeupException e) {
                log.info("Consumer wakeup called");
            } catch (Exception e) {
                log.error("Error in consumer loop: {}", e.getMessage());
                throw new EmulatorException(EmulatorErrorCode.KAFKA_CONSUMER_ERROR.getErrorCode(),
                        e.getMessage());
            } finally {
                close();
            }
        });

        consumerThread.setName("Kafka-Consumer-Thread");
        consumerThread.start();
    }

    /**
     * poll() waits at most 1000 ms, so an idle loop rechecks the running flag about once a second.
     * Each record's headers are turned into a map, logged with the value, and passed to the
     * producer service before its offset is committed.
     */
    private void processConsumerRecords() {
        ConsumerRecords<String, String> records = consumer.poll(Duration.ofMillis(1000));

        if (!records.isEmpty()) {
            for (ConsumerRecord<String, String> consumerRecord : records) {
                try {
                    Map<String, Object> headers = KafkaUtils.headersToMap(consumerRecord.headers());
                    LogUtil.logKafkaMessage(consumerRecord.value(), headers);

                    // The commit below runs once this call returns; where the @Async on that
                    // method takes effect, that is before any reply is sent.
                    this.kafkaProducerService.processAndSendMessage(consumerRecord.value(), headers);
                    // Commits only up to this record, so records of the poll not yet handled stay
                    // uncommitted. A record that failed is logged and skipped, and its offset is
                    // committed with the next handled record of its partition.
                    consumer.commitSync(Collections.singletonMap(
                            new TopicPartition(consumerRecord.topic(), consumerRecord.partition()),
                            new OffsetAndMetadata(consumerRecord.offset() + 1)));
                } catch (Exception e) {
                    // A failure on one record is only logged, and the loop goes on with the next
                    // record of the same poll.
                    log.error("Error processing message: {}", e.getMessage());
                }
            }
        }
    }

    /**
     * Does nothing unless connected. wakeup() makes the pending or next poll() throw
     * WakeupException, and the consumer thread then closes the clients in its finally block; the
     * 1000 ms sleep gives it time for that before close() runs here as well. An interrupt during
     * the sleep is restored on this thread.
     */
    @Override
    public void disconnect() {
        if (isRunning.compareAndSet(true, false)) {
            if (consumer != null) {
                consumer.wakeup();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                close();
            }
            // Fresh empty property sets, so the SSL passwords of this session are no longer held
            // here.
            clearProperties();
            log.info("Disconnected from Kafka broker");
        }
    }

    /**
     * Each close has its own try, so a failure closing the consumer still lets the producer be
     * closed. Neither reference is set to null, so later calls see the closed clients.
     */
    private void close() {
        if (consumer != null) {
            try {
                consumer.close();
                log.info("Consumer closed successfully");
            } catch (Exception e) {
                log.error("Error closing consumer: {}", e.getMessage());
            }
        }
        if (this.kafkaProducerService.getProducer() != null) {
            try {
                this.kafkaProducerService.getProducer().close();
                log.info("Producer closed successfully");
            } catch (Exception e) {
                log.error("Error closing producer: {}", e.getMessage());
            }
        }
    }

    private void clearProperties() {
        consumerProps = new Properties();
        producerProps = new Properties();
    }

    /**
     * Spring injects the producer service, which owns the producer field that connect() fills and
     * close() shuts.
     */
    public KafkaConsumerServiceImpl(final KafkaProducerService kafkaProducerService) {
        this.kafkaProducerService = kafkaProducerService;
    }
}
