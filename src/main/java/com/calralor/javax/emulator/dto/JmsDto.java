package com.calralor.javax.emulator.dto;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO для формирования в JMS сообщения.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class JmsDto {

    /**
     * Typed as Object so any payload can be carried.
     */
    private Object message;

    /**
     * Идентификатор JMS сообщения.
     */
    private String jmsMessageID;

    private Long delay;

    private Map<String, Object> properties;
}
