/*
 * Builds a KafkaHeaderAccessor carrying the topic, the type id as its default class id field name,
 * and a new random UUID as message id, so every call yields a distinct message id.
 */
package com.calralor.javax.emulator.service.impl;

import com.calralor.javax.emulator.dto.KafkaHeaderAccessor;
import com.calralor.javax.emulator.service.KafkaConfigureService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j

public class KafkaConfigureServiceImpl implements KafkaConfigureService {

    @Override
    public KafkaHeaderAccessor configureKafkaHeaderAccessor(String topic, String typeId) {
        return KafkaHeaderAccessor.builder()
                .messageId(UUID.randomUUID())
                .topic(topic)
                .defaultClassIdFieldName(typeId)
                .build();
    }
}
