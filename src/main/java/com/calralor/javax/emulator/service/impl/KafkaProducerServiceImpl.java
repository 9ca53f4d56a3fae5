/*
 * Holds the Kafka producer that the consumer service creates and closes, turns each incoming
 * message into replies, and sends plain messages on request. processAndSendMessage puts the parsed
 * body and the headers into the response service's value maps, asks it for Kafka responses and
 * passes each one to a sender; the two-argument form uses send(), which publishes to the
 * response's reply topic after its delay. The sendMessage variants need setProducer to have been
 * called first and report their outcome through logging callbacks, while sendMessageSync blocks
 * for the broker's answer.
 */
package com.calralor.javax.emulator.service.impl;

import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.constant.ValueMap;
import com.calralor.javax.emulator.dto.ResponseDto;
import com.calralor.javax.emulator.mapper.DataMapper;
import com.calralor.javax.emulator.model.TestCaseChunkWrapper;
import com.calralor.javax.emulator.service.KafkaProducerService;
import com.calralor.javax.emulator.service.ResponseService;
import com.calralor.javax.emulator.util.CommonUtil;
import com.calralor.javax.emulator.util.JmsUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class KafkaProducerServiceImpl implements KafkaProducerService {
    private static final Logger log = LoggerFactory.getLogger(KafkaProducerServiceImpl.class);

    private final ResponseService responseService;
    /**
     * Set from the consumer service's connect() and closed by it on disconnect or failure; the
     * reference stays here after the close.
     */
    private Producer<String, String> producer;
    private final DataMapper dataMapper;

    @Override
    public void setProducer(Producer<String,String> producer) {
        this.producer = producer;
    }

    @Override
    public Producer<String,String> getProducer() {
        return producer;
    }

    /**
     * Uses send() as the sender. The call to the three-argument overload is made on this object,
     * not through a Spring proxy.
     */
    @Async
    @Override
    public void processAndSendMessage(String requestString, Map<String, Object> headers) {
        processAndSendMessage(requestString, headers, this::send);
    }

    @Override
    public void processAndSendMessage(String requestString, Map<String, Object> headers, Consumer<ResponseDto> sender) {
        // The value maps start from the response service's defaults; BODY gets the request mapped
        // by the data mapper, and HEADER gets the record headers. Every response returned by
        // getResponse goes to the sender in the returned order.
        Map<String, Map<String, Object>> valueMaps = responseService.initializeValueMaps();
        valueMaps.put(ValueMap.BODY.getValue(), dataMapper.dataMap(requestString));
        valueMaps.put(ValueMap.HEADER.getValue(), headers);

        responseService.getResponse(valueMaps, null, null, TransportType.KAFKA, null)
                .forEach(sender);
    }

    /**
     * The partition is null and the key is a new random UUID, so the producer's partitioner
     * spreads replies over the topic's partitions. The body is wrapped by ChunkWrapperUtil with
     * the test case's wrapper, or with null when there is none.
     */
    public void send(ResponseDto responseDto) {
        String topic = responseDto.getBrokerInfoDto().getReplyTo();

        ProducerRecord<String, String> producerRecord =
                new ProducerRecord<>(topic, null, UUID.randomUUID().toString(),
                        ChunkWrapperUtil.wrapPayload(responseDto.getBody(), responseDto.getChunkWrapperDto().map(TestCaseChunkWrapper::getWrapper).orElse(null)), JmsUtil.toKafkaHeaders(responseDto.getHeaders()));

        log.info("Отправка сообщения в топик {}", responseDto.getBrokerInfoDto().getReplyTo());
        // The delay blocks the calling thread before sending, so several responses for one message
        // are delayed one after another.
        CommonUtil.sleep(responseDto.getDelay());

        // The returned Future is not kept, so a failed send is not seen by this method.
        producer.send(producerRecord);
    }

    @Override
    public Future<RecordMetadata> sendMessage(String topic, String key, String value) {
        if (producer == null) {
            throw new IllegalStateException("Producer not initialized. Call connect() first.");
        }

        ProducerRecord<String, String> producerRecord = new ProducerRecord<>(topic, key, value);

        return producer.send(producerRecord, (metadata, exception) -> {
            if (exception != null) {
                log.error("Error sending message to topic " + topic + ": " + exception.getMessage());
            } else {
                log.info("Message sent successfully to topic: " + metadata.topic() +
                        ", partition: " + metadata.partition() +
                        ", offset: " + metadata.offset());
            }
        });
    }

    @Override
    public RecordMetadata sendMessageSync(String topic, String key, String value) throws Exception {
        if (producer == null) {
            throw new IllegalStateException("Producer not initialized. Call connect() first.");
        }

        ProducerRecord<String, String> producerRecord = new ProducerRecord<>(topic, key, value);
        return producer.send(producerRecord).get();
    }

    @Override
    public Future<RecordMetadata> sendMessage(String topic, String value) {
        return sendMessage(topic, null, value);
    }

    @Override
    public Future<RecordMetadata> sendMessage(String topic, String key, String value, int partition) {
        if (producer == null) {
            throw new IllegalStateException("Producer not initialized. Call connect() first.");
        }

        ProducerRecord<String, String> producerRecord =
                new ProducerRecord<>(topic, partition, key, value);

        return producer.send(producerRecord, (metadata, exception) -> {
            if (exception != null) {
                log.error("Error sending message to topic " + topic + ": " + exception.getMessage());
            } else {
                log.info("Message sent successfully to topic: " + metadata.topic() +
                        ", partition: " + metadata.partition() +
                        ", offset: " + metadata.offset());
            }
        });
    }

    /**
     * Both collaborators are used only by processAndSendMessage to build the responses.
     */
    public KafkaProducerServiceImpl(final ResponseService responseService, final DataMapper dataMapper) {
        this.responseService = responseService;
        this.dataMapper = dataMapper;
    }
}
