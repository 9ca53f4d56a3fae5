package com.calralor.javax.emulator.service;

import java.util.Map;
import java.util.concurrent.Future;

import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.RecordMetadata;

public interface KafkaProducerService {
  void setProducer(Producer<String, String> producer);

  Producer<String, String> getProducer();

  void processAndSendMessage(String key, Map<String, Object> requestVariables);

  Future<RecordMetadata> sendMessage(String topic, String key, String message);

  /**
   * This blocks until the send finishes and may throw any exception. The other sends return a
   * Future instead.
   */
  RecordMetadata sendMessageSync(String topic, String key, String message) throws Exception;

  Future<RecordMetadata> sendMessage(String topic, String message);

  Future<RecordMetadata> sendMessage(String topic, String key, String message, int partition);
}
