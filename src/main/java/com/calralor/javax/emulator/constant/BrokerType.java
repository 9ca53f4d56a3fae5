/*
 * Supported message broker kinds: ActiveMQ Artemis or Kafka.
 */
package com.calralor.javax.emulator.constant;

@SuppressWarnings("unused")
public enum BrokerType {
    ACTIVEMQ_ARTEMIS,
    KAFKA
}
