/*
 * Receives messages from an Artemis queue as a JMS MessageListener, reads their properties, logs
 * the text with those properties, and hands both to JmsClient for processing and sending. Only
 * TextMessage instances are handled; other message types are dropped without any log entry.
 */
package com.calralor.javax.emulator.listener.broker.artemis;

import com.calralor.javax.emulator.service.JmsClient;
import com.calralor.javax.emulator.util.JmsUtil;
import com.calralor.javax.emulator.util.LogUtil;

import jakarta.jms.JMSException;
import jakarta.jms.Message;
import jakarta.jms.MessageListener;
import jakarta.jms.TextMessage;

import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * Класс для получения сообщений из очереди ActiveMQ Artemis
 */
@Component
@RequiredArgsConstructor
public class JmsConsumer implements MessageListener {

    private static final Logger log = LoggerFactory.getLogger(JmsConsumer.class);
    private final JmsClient jmsClient;

    /**
     * Обработчик сообщений из очереди ActiveMQ Artemis
     *
     * @param message полученное сообщение
     */
    @Async
    @Override
    public void onMessage(Message message) {
        // A JMSException from reading properties or text is logged and rethrown unchecked, so
        // JmsClient is not called for that message.
        try {
            if (message instanceof TextMessage textMessage) {
                // Properties are read once here, and the same map goes to both the log and
                // JmsClient.
                Map<String, Object> properties = JmsUtil.getMessageProperties(message);

                LogUtil.logMqMessage(textMessage.getText(), properties);
                jmsClient.processAndSendMessage(textMessage, properties);
            }
        } catch (JMSException e) {
            log.error("Исключение во время получения сообщения по Artemis : " + e);
            throw new RuntimeException(e);
        }
    }
}
