package com.calralor.javax.emulator.service;

import com.calralor.javax.emulator.dto.brokersettings.BrokerSettingsDto;

/**
 * connect must run before startListening, which listens on the topic taken from that config.
 */
public interface KafkaConsumerService {
  //connect with the Kafka broker settings
  void connect(BrokerSettingsDto config);

  void testConnection(boolean isSslEnabled);

  //start listen to topic specified in the config
  void startListening();

  //disconnect from the Kafka broker
  void disconnect();
}
