/*
 * Sends a single ResponseDto out through Kafka.
 */
package com.calralor.javax.emulator.service;

import com.calralor.javax.emulator.dto.ResponseDto;

public interface KafkaService {

  void send(ResponseDto responseDto);

}
