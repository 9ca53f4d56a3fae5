package com.calralor.javax.emulator.service;

import com.calralor.javax.emulator.dto.KafkaHeaderAccessor;

public interface KafkaConfigureService {
  /**
   * Builds the header accessor for one message sent to topic with the given type id.
   */
  KafkaHeaderAccessor configureKafkaHeaderAccessor(String topic, String typeId);
}
