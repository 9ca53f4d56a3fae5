package com.calralor.javax.emulator.listener.kafka;

import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.service.KafkaProducerService;
import com.calralor.javax.emulator.service.KafkaService;
import com.calralor.javax.emulator.util.JmsUtil;
import com.calralor.javax.emulator.util.LogUtil;

import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.kafka.annotation.KafkaHandler;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.kafka.support.Acknowledgment;
import org.springframework.messaging.handler.annotation.Headers;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Групповой kafka-листенер
 *
 * Активен, если задан Properties "spring.kafka.bootstrapServers"
 */

@Service
@RequiredArgsConstructor
@ConditionalOnProperty(name = "spring.kafka.bootstrapServers")
@KafkaListener(topics = "${common.kafka.consumer.topic}")
public class CommonKafkaListener {

    private static final Logger log = LoggerFactory.getLogger(CommonKafkaListener.class);
    private final KafkaProducerService kafkaProducerService;
    private final KafkaService kafkaService;

    /**
     * Обработчик входящего kafka-сообщения
     *
     * @param requestString  тело запроса
     * @param headers заголовки сообщения
     * @param ack объект для обозначения работы с сообщением пользователем данной группы
     */
    @KafkaHandler
    @Async
    public void handle(String requestString,
                       @Headers Map<String, Object> headers,
                       Acknowledgment ack) {
        // Any failure in logging, header conversion or processing ends in the catch block below.
        try {
            LogUtil.logKafkaMessage(requestString, headers);

            // Headers are converted to a string map before they reach the producer service.
            // Replies go out through Spring's KafkaTemplate (KafkaService), not a setting's producer.
            kafkaProducerService.processAndSendMessage(requestString, JmsUtil.toStringMap(headers), kafkaService::send);
        } catch (Exception e) {
            // The new exception carries only the original message and not its cause, so the stack
            // trace of the failure is lost here.
            throw new EmulatorException(EmulatorErrorCode.KAFKA_GROUP_LISTENER_ERROR.getErrorCode(),
                    e.getMessage());
        } finally {
            // Acknowledging in finally marks the message as handled even when processing throws,
            // so a failed record does not hold back the group.
            ack.acknowledge();
        }
    }
}
