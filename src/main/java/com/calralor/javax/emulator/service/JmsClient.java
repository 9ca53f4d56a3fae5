/*
 * Sends a processed text message over JMS with the given properties, through a JmsTemplate that
 * the Artemis consumer supplies on each connect.
 */
package com.calralor.javax.emulator.service;

import jakarta.jms.JMSException;
import jakarta.jms.TextMessage;

import java.util.Map;

import org.springframework.jms.core.JmsTemplate;

public interface JmsClient {
    void processAndSendMessage(TextMessage message, Map<String, Object> properties) throws JMSException;
    void setJmsTemplate(JmsTemplate jmsTemplate);
}
