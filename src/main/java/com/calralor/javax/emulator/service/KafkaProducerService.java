/*
 * Declares a Kafka producer wrapper. The underlying Producer can be swapped through setProducer.
 * Incoming requests are handled by processAndSendMessage, and raw messages go out through
 * sendMessage overloads, either asynchronously as a Future or synchronously as RecordMetadata.
 */
package com.calralor.javax.emulator.service;

import com.calralor.javax.emulator.dto.ResponseDto;

import java.util.Map;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.RecordMetadata;

public interface KafkaProducerService {
  void setProducer(Producer<String, String> producer);

  Producer<String, String> getProducer();

  void processAndSendMessage(String requestString, Map<String, Object> headers);

  /**
   * Как processAndSendMessage, но каждый ответ отдаётся sender вместо продюсера подключённой настройки.
   */
  void processAndSendMessage(String requestString, Map<String, Object> headers, Consumer<ResponseDto> sender);

  Future<RecordMetadata> sendMessage(String topic, String key, String message);

  RecordMetadata sendMessageSync(String topic, String key, String message) throws Exception;

  Future<RecordMetadata> sendMessage(String topic, String message);

  Future<RecordMetadata> sendMessage(String topic, String key, String message, int partition);
}
