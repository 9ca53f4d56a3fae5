/*
 * Converts message metadata between Kafka, JMS and plain maps. The Kafka-side helpers move a fixed
 * set of headers (source instance id, message id, reply topic, topic, type id) between a
 * KafkaHeaderAccessor and byte-valued maps, packing UUIDs into 16 bytes and back. The JMS-side
 * helpers copy a message's custom properties plus its JMS header getters into an ordered map, and
 * write String-valued entries back as string properties. The getter names are collected once by
 * reflection when the class loads.
 */
package com.calralor.javax.emulator.util;

import com.calralor.javax.emulator.constant.MqHeaders;
import com.calralor.javax.emulator.dto.KafkaHeaderAccessor;

import jakarta.jms.JMSException;
import jakarta.jms.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;
import org.apache.kafka.common.header.Headers;
import org.apache.kafka.common.header.internals.RecordHeaders;
import org.springframework.kafka.support.KafkaHeaders;

@Slf4j
public final class JmsUtil {

    private static final String GET_JMS = "getJMS";

    /**
     * Collects names such as getJMSMessageID from the JMS Message interface, and
     * getMessageProperties later calls each one reflectively.
     */
    private static final List<String> jmsHeaderGetters =
            Arrays.stream(Message.class.getDeclaredMethods())
                    .map(Method::getName)
                    .filter(name -> name.startsWith(GET_JMS))
                    .toList();

    private static final List<String> commonKafkaHeadersList =
            Arrays.stream(KafkaHeaders.class.getDeclaredFields())
                    .map(field -> {
                        try {
                            return field.get(KafkaHeaders.class).toString();
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    })
                    .toList();

    /**
     * Each value is stored as its bytes in the platform default charset, and the map's keys become
     * header keys in iteration order.
     */
    public static Headers toKafkaHeaders(Map<String, String> headers) {
        RecordHeaders recordHeaders = new RecordHeaders();
        headers.forEach((key, value) -> recordHeaders.add(key, value.getBytes()));
        return recordHeaders;
    }

    /**
     * Only non-null accessor fields are written, each as a byte array. The message id is packed
     * with uuidToBytes instead of being stored as text.
     */
    public static Map<String, Object> toMap(
            KafkaHeaderAccessor kafkaHeaderAccessor) {
        Map<String, Object> headers = new HashMap<>();
        if (kafkaHeaderAccessor.getSourceInstanceId() != null) {
            headers.put(
                    MqHeaders.SOURCE_INSTANCE_ID.name(),
                    kafkaHeaderAccessor.getSourceInstanceId().getBytes()
            );
        }

        if (kafkaHeaderAccessor.getMessageId() != null) {
            headers.put(
                    MqHeaders.MESSAGE_ID.name(),
                    uuidToBytes(kafkaHeaderAccessor.getMessageId())
            );

        }

        if (kafkaHeaderAccessor.getReplyTopic() != null) {
            headers.put(
                    "kafka_replyTopic",
                    kafkaHeaderAccessor.getReplyTopic().getBytes()
            );
        }
        if (kafkaHeaderAccessor.getTopic() != null) {
            headers.put(
                    "kafka_topic",
                    kafkaHeaderAccessor.getTopic().getBytes()
            );
        }
        if (kafkaHeaderAccessor.getDefaultClassIdFieldName() != null) {
            headers.put(
                    "__TypeId__",
                    kafkaHeaderAccessor.getDefaultClassIdFieldName().getBytes()
            );
        }
        return headers;
    }

    public static byte[] uuidToBytes(UUID uuid) {
        if (uuid == null) {
            throw new IllegalArgumentException("uuid is null");
        }

        // The layout is big-endian with the most significant half first, so a UUID whose halves
        // are 1 and 2 becomes seven zero bytes, 0x01, seven zero bytes, then 0x02.
        final ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[16]);
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());

        return byteBuffer.array();
    }

    /**
     * Removes the five known keys from the given map, so the map must be mutable and keeps only
     * the other headers afterwards. The message id must be in UUID text form, or UUID.fromString
     * throws.
     */
    public static KafkaHeaderAccessor ofMap(Map<String, String> headers) {
        final String sourceInstanceId = headers.remove(MqHeaders.SOURCE_INSTANCE_ID.name());
        final String messageId = headers.remove(MqHeaders.MESSAGE_ID.name());
        final String replyTopic = headers.remove("kafka_replyTopic");
        final String topic = headers.remove("kafka_topic");
        final String classId = headers.remove("__TypeId__");

        return KafkaHeaderAccessor.builder()
                .sourceInstanceId(sourceInstanceId)
                .messageId(messageId != null ? UUID.fromString(messageId) : null)
                .replyTopic(replyTopic)
                .topic(topic)
                .defaultClassIdFieldName(classId)
                .build();
    }

    public static UUID bytesToUUID(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("bytes is NULL");
        }

        // Exactly 16 bytes are needed, the inverse of uuidToBytes: the first eight give the high
        // half and the last eight give the low half.
        if (bytes.length != 16) {
            throw new IllegalArgumentException(String.format("Invalid length: %d", bytes.length));
        }

        final ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        final long high = byteBuffer.getLong();
        final long low = byteBuffer.getLong();

        return new UUID(high, low);
    }

    /**
     * Byte arrays are decoded with the platform default charset and strings are kept. Values of
     * any other type, including null, are left out.
     */
    public static Map<String, Object> toStringMap(Map<String, Object> headers) {
        Map<String, Object> stringifiedHeaders = new HashMap<>();
        headers.forEach((key, value) -> {
           if (value instanceof byte[] byteVal) {
               stringifiedHeaders.put(key, new String(byteVal));
           } else if (value instanceof String val) {
               stringifiedHeaders.put(key, val);
           }
        });
        return stringifiedHeaders;
    }

    public static Map<String, Object> getMessageProperties(Message msg) throws JMSException {
        // The LinkedHashMap keeps custom properties in enumeration order, followed by the JMS
        // headers.
        LinkedHashMap<String, Object> properties = new LinkedHashMap<>();

        final Enumeration srcProperties = msg.getPropertyNames();
        while (srcProperties.hasMoreElements()) {
            String propertyName = (String) srcProperties.nextElement();
            properties.put(propertyName, msg.getObjectProperty(propertyName));
        }

        // Header entries are added after the custom properties, so a property with the same name
        // is overwritten. Null headers are skipped, and the key drops the get prefix, turning
        // getJMSType into JMSType. Any reflection failure is rethrown unchecked.
        jmsHeaderGetters.forEach(headerGetter -> {
            try {
                Object headerObject = Message.class.getDeclaredMethod(headerGetter).invoke(msg);
                if (headerObject != null) {
                    properties.put(headerGetter.substring(3), headerObject);
                }
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });

        return properties;
    }

    public static void setMessageProperties(Message msg, Map<String, Object> properties) throws JMSException {
        if (properties == null) {
            return;
        }

        // Only String values are copied, and values of other types are ignored without notice.
        for (Map.Entry<String, Object> entry: properties.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String stringValue) {
                String propertyName = entry.getKey();
                msg.setStringProperty(propertyName, stringValue);
            }
        }
    }


    private JmsUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
