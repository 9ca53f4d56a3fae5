/*
 * Answers an incoming ActiveMQ Artemis text message with emulated responses. processAndSendMessage
 * puts the parsed message body and its properties into the value maps from ResponseService, asks
 * for matching responses, and turns each one into a JmsDto. sendMessage then waits out the
 * response's delay and sends a text message to the response's reply-to destination through
 * jmsTemplate. jmsTemplate is not a constructor argument and must be set through its setter before
 * any message is sent.
 */
package com.calralor.javax.emulator.service.impl;

import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.constant.ValueMap;
import com.calralor.javax.emulator.dto.JmsDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseBrokerInfoDto;
import com.calralor.javax.emulator.mapper.DataMapper;
import com.calralor.javax.emulator.model.TestCaseChunkWrapper;
import com.calralor.javax.emulator.service.JmsClient;
import com.calralor.javax.emulator.service.ResponseService;
import com.calralor.javax.emulator.util.CommonUtil;
import com.calralor.javax.emulator.util.JmsUtil;

import jakarta.jms.JMSException;
import jakarta.jms.TextMessage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j
@Setter
public class JmsClientImpl implements JmsClient {
    private JmsTemplate jmsTemplate;
    private final DataMapper dataMapper;
    private final ResponseService responseService;

    /**
     * The delay is slept on the calling thread before sending, so responses go out one after
     * another and their delays add up. Any failure, including a missing jmsTemplate, is rethrown
     * as RuntimeException, which also stops the remaining responses in the loop.
     */
    private void sendMessage(TestCaseBrokerInfoDto testCaseBrokerInfoDto, JmsDto jmsDto){
        try {
            log.info("Отправляем сообщение в очередь " + testCaseBrokerInfoDto.getReplyTo());
            log.info("ARTEMIS sendMessage in THREAD:" + Thread.currentThread().getId() + " с задержкой " + jmsDto.getDelay());
            CommonUtil.sleep(jmsDto.getDelay());
            jmsTemplate.send(testCaseBrokerInfoDto.getReplyTo(), session -> {
                TextMessage textMessage = session.createTextMessage();
                textMessage.setText(jmsDto.getMessage().toString());
                JmsUtil.setMessageProperties(textMessage, jmsDto.getProperties());
                return textMessage;
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void processAndSendMessage(TextMessage message, Map<String, Object> properties) throws JMSException {
        // The body map comes from the message text and the header map from the given properties;
        // the other getResponse parameters are passed as null for this transport.
        Map<String, Map<String, Object>> valueMaps = responseService.initializeValueMaps();
        valueMaps.put(ValueMap.BODY.getValue(), dataMapper.dataMap(message.getText()));
        valueMaps.put(ValueMap.HEADER.getValue(), properties);
        var responses = responseService.getResponse(valueMaps, null, null, TransportType.ACTIVEMQ_ARTEMIS, null);
        responses.forEach(response -> {
            // Headers are copied into a new LinkedHashMap so they keep their order and later
            // changes to the DTO's properties do not touch the response's own map.
            Map<String, Object> propertiesMap = new LinkedHashMap<>(response.getHeaders());
            JmsDto jmsDto = JmsDto.builder()
                    .delay(response.getDelay())
                    .properties(propertiesMap)
                    .jmsMessageID(UUID.randomUUID().toString())
                    .message(ChunkWrapperUtil.wrapPayload(response.getBody(),
                            response.getChunkWrapperDto().map(TestCaseChunkWrapper::getWrapper).orElse(null)))
                    .build();
            sendMessage(response.getBrokerInfoDto(), jmsDto);
        });
    }
}
