/*
 * Transport kinds: REST, Kafka or ActiveMQ Artemis; no logic attached.
 */
package com.calralor.javax.emulator.constant;

@SuppressWarnings("unused")
public enum TransportType {
    REST, KAFKA, ACTIVEMQ_ARTEMIS
}
