/*
 * Publishes one response to its reply topic through Spring's KafkaTemplate, with a random UUID
 * key, the body wrapped by ChunkWrapperUtil and the headers converted by JmsUtil. The record is
 * built the same way as in KafkaProducerServiceImpl.send, but it goes out through the template's
 * producer rather than through one created by connect().
 */
package com.calralor.javax.emulator.service.impl;

import com.calralor.javax.emulator.dto.ResponseDto;
import com.calralor.javax.emulator.model.TestCaseChunkWrapper;
import com.calralor.javax.emulator.service.KafkaService;
import com.calralor.javax.emulator.util.CommonUtil;
import com.calralor.javax.emulator.util.JmsUtil;

import java.util.UUID;

import org.apache.kafka.clients.producer.ProducerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;

@Service
public class KafkaServiceImpl implements KafkaService {
    private static final Logger log = LoggerFactory.getLogger(KafkaServiceImpl.class);

    private final KafkaTemplate<String, String> kafkaTemplate;

    @Override
    public void send(ResponseDto responseDto) {
        String topic = responseDto.getBrokerInfoDto().getReplyTo();

        ProducerRecord<String, String> producerRecord =
                new ProducerRecord<>(topic, null, UUID.randomUUID().toString(),
                        ChunkWrapperUtil.wrapPayload(responseDto.getBody(), responseDto.getChunkWrapperDto().map(TestCaseChunkWrapper::getWrapper).orElse(null)), JmsUtil.toKafkaHeaders(responseDto.getHeaders()));

        log.info("Отправка сообщения в топик {}", responseDto.getBrokerInfoDto().getReplyTo());
        // Blocks the calling thread for the response's delay before the record is sent.
        CommonUtil.sleep(responseDto.getDelay());

        // The send result is not awaited, so failures do not reach the caller of this method.
        kafkaTemplate.send(producerRecord);
    }

    public KafkaServiceImpl(final KafkaTemplate<String, String> kafkaTemplate) {
        this.kafkaTemplate = kafkaTemplate;
    }
}
