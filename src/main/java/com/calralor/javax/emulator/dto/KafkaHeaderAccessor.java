package com.calralor.javax.emulator.dto;

import java.util.UUID;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Обертка, содержащая в себе заголовки, с помощью которых будет
 * отправлено Kafka-сообщение.
 */
@Getter
@Setter
@Builder
public class KafkaHeaderAccessor {
    /**
     * All fields are optional, because the builder enforces none of them.
     */
    private UUID messageId;

    private String sourceInstanceId;

    private String defaultClassIdFieldName;

    private String topic;

    /**
     * Топик для ответа.
     */
    private String replyTopic;
}
