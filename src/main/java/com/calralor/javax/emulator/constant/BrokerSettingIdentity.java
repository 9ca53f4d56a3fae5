package com.calralor.javax.emulator.constant;

/**
 * Значения для UI при отображении модального окна мена подключения
 */
@SuppressWarnings("unused")
public enum BrokerSettingIdentity {
    /**Иной параметр для уже известного брокера*/
    FULL,       //cur transport: Kafka, req transport: *,     cur client: *, req client: *
    /**Такой же параметр для уже известного брокера*/
    PARTIAL,    //cur transport: Kafka, req transport: Kafka, cur client: *, req client: *
    /**Другой брокер*/
    DIFFERENT   //cur transport: Kafka, req transport: ActiveMQ, cur client: *, req client: *
}
