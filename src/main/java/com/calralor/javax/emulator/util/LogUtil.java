/*
 * Writes INFO log records about an incoming message: which mapping rules match the request or miss
 * the response, a map shown as a pretty string, and a transport summary. The REST, Kafka and MQ
 * helpers all pass through logMessage, which chooses one of two formats.
 */
package com.calralor.javax.emulator.util;

import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.dto.testcase.MappingDto;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtil {

    private static final Logger log = LoggerFactory.getLogger(LogUtil.class);

    public static void logMappingRules(List<MappingDto> mappingRules,
                                       Map<String, Object> requestMap,
                                       Map<String, Object> responseMap) {

        // These are rules whose source key (getFrom) exists in the request map. The list is logged
        // as one record, and nothing is logged when it is empty.
        var presentRequestRules = mappingRules.stream()
                .filter(rule -> requestMap.containsKey(rule.getFrom()))
                .collect(Collectors.toList());
        if (!presentRequestRules.isEmpty()) {
            log.info("В запросе найдено значение для правила маппинга {}: ",
                    presentRequestRules);
        }

        // These are rules whose target key (getTo) is absent from the response map. This is
        // checked separately from the request pass, so one rule can appear in both lists.
        var missedResponseRules = mappingRules.stream()
                .filter(rule -> !responseMap.containsKey(rule.getTo()))
                .collect(Collectors.toList());
        if (!missedResponseRules.isEmpty()) {
            log.info("В ответе не найдено значение для правила маппинга {}: ",
                    missedResponseRules);
        }
    }

    public static void logMap(String message, Map<String, Object> map) {
        String stringMap = StringUtil.getPrettyStringFromMap(map);
        // message is the SLF4J pattern and the pretty string is its only argument, so the map
        // appears only if message holds one {} placeholder.
        log.info(message, stringMap);
    }

    public static void logRestMessage(String request, String service, String endpoint) {
        logMessage(TransportType.REST, service, endpoint, request, null);
    }

    public static void logKafkaMessage(String request, Map<String, Object> headers) {
        logMessage(TransportType.KAFKA, null, null, request, headers);
    }

    public static void logMqMessage(String request, Map<String, Object> headers) {
        logMessage(TransportType.ACTIVEMQ_ARTEMIS, null, null, request, headers);
    }

    public static void logMessage(TransportType transport, String service, String endpoint,
                                   String request, Map<String, Object> additionalInformation) {
        // The detailed form needs both service and endpoint to be non-null. Kafka and MQ callers
        // pass nulls, so they always get the short form, as does a REST call with either value
        // null.
        if (service != null && endpoint != null) {
            log.info("Сообщение получено для сервиса [{}] ендпоинта [{}] [{}] запросов. " +
                    "Запрос : {};  Дополнительная информация : {};", service, endpoint, transport.name(), request, additionalInformation);
        } else {
            log.info("Сообщение получено для [{}] запросов. " +
                    "Запрос : {};  Дополнительная информация : {};", transport.name(), request, additionalInformation);
        }
    }
}
