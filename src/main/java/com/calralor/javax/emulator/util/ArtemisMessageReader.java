package com.calralor.javax.emulator.util;

import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.apache.activemq.artemis.api.core.SimpleString;
import org.apache.activemq.artemis.api.core.client.ClientMessage;

/**
 * Утилитный класс для чтения информации из ClientMessage (Artemis)
 */
@Slf4j
public final class ArtemisMessageReader {

    /**
     * Прочитать тело сообщения
     *
     * @param message сообщение Artemis
     * @return тело сообщения как строка
     * @throws Exception если не удается прочитать тело
     */
    public static String readMessageBody(ClientMessage message) throws Exception {
        if (message == null) {
            return null;
        }

        try {
            if (message.getBodyBuffer() == null || message.getBodyBuffer().readableBytes() == 0) {
                return "";
            }

            return message.getBodyBuffer().readString();
        } catch (Exception e) {
            throw new Exception("Error reading message body: " + e.getMessage(), e);
        }
    }

    /**
     * Прочитать все заголовки (application properties) сообщения
     *
     * @param message сообщение Artemis
     * @return Map с заголовками, где ключи - имена заголовков, значения - Object значения
     */
    public static Map<String, Object> readMessageHeaders(ClientMessage message) {
        Map<String, Object> headers = new HashMap<>();

        if (message == null) {
            return headers;
        }

        try {
            // Получаем все свойства сообщения
            for (SimpleString propertyName : message.getPropertyNames()) {
                try {
                    // Пытаемся получить значение свойства как Object
                    Object value = message.getObjectProperty(propertyName);
                    headers.put(propertyName.toString(), value);
                } catch (Exception e) {
                    // Если не удалось получить как Object, пытаемся получить как String
                    try {
                        String stringValue = message.getStringProperty(propertyName);
                        headers.put(propertyName.toString(), stringValue);
                    } catch (Exception ex) {
                        // Если и это не сработало, добавляем как обозначение ошибки
                        headers.put(propertyName.toString(), "ERROR_READING_VALUE");
                    }
                }
            }
        } catch (Exception e) {
            log.error("Error reading message headers: " + e.getMessage());
        }

        return headers;
    }

    /**
     * Прочитать системные свойства сообщения (messageID, address, etc.)
     *
     * @param message сообщение Artemis
     * @return Map с системными свойствами
     */
    public static Map<String, Object> readSystemProperties(ClientMessage message) {
        Map<String, Object> systemProps = new HashMap<>();

        if (message == null) {
            return systemProps;
        }

        try {
            systemProps.put("messageID", message.getMessageID());
            systemProps.put("address", message.getAddress());
            systemProps.put("expiration", message.getExpiration());
            systemProps.put("timestamp", message.getTimestamp());
            systemProps.put("priority", message.getPriority());
            systemProps.put("type", message.getType());
            systemProps.put("userID", message.getUserID());
            systemProps.put("durable", message.isDurable());

            // Добавляем correlation ID если он есть (приводим к String)
            try {
                Object correlationID = message.getCorrelationID();
                if (correlationID != null) {
                    systemProps.put("correlationID", correlationID instanceof byte[] bytes ? new String(bytes) : correlationID.toString());
                }
            } catch (Exception e) {
                // correlationID может быть недоступен или неверного типа
                // Игнорируем эту ошибку - это не критично
            }

        } catch (Exception e) {
            log.error("Error reading system properties: " + e.getMessage());
        }

        return systemProps;
    }

    /**
     * Получить конкретный заголовок по имени
     *
     * @param message сообщение Artemis
     * @param headerName имя заголовка
     * @return значение заголовка или null если не найден
     */
    public static Object readHeader(ClientMessage message, String headerName) {
        if (message == null || headerName == null) {
            return null;
        }

        try {
            return message.getObjectProperty(headerName);
        } catch (Exception e) {
            try {
                return message.getStringProperty(headerName);
            } catch (Exception ex) {
                return null;
            }
        }
    }

    /**
     * Получить заголовок как строку
     *
     * @param message сообщение Artemis
     * @param headerName имя заголовка
     * @return значение заголовка как строка или null
     */
    public static String readHeaderAsString(ClientMessage message, String headerName) {
        if (message == null || headerName == null) {
            return null;
        }

        try {
            return message.getStringProperty(headerName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Получить заголовок как integer
     *
     * @param message сообщение Artemis
     * @param headerName имя заголовка
     * @return значение заголовка как integer или null
     */
    public static Integer readHeaderAsInteger(ClientMessage message, String headerName) {
        if (message == null || headerName == null) {
            return null;
        }

        try {
            return message.getIntProperty(headerName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Получить заголовок как long
     *
     * @param message сообщение Artemis
     * @param headerName имя заголовка
     * @return значение заголовка как long или null
     */
    public static Long readHeaderAsLong(ClientMessage message, String headerName) {
        if (message == null || headerName == null) {
            return null;
        }

        try {
            return message.getLongProperty(headerName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Получить заголовок как boolean
     *
     * @param message сообщение Artemis
     * @param headerName имя заголовка
     * @return значение заголовка как boolean или null
     */
    public static Boolean readHeaderAsBoolean(ClientMessage message, String headerName) {
        if (message == null || headerName == null) {
            return null;
        }

        try {
            return message.getBooleanProperty(headerName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Проверить наличие заголовка в сообщении
     *
     * @param message сообщение Artemis
     * @param headerName имя заголовка
     * @return true если заголовок существует, иначе false
     */
    public static boolean hasHeader(ClientMessage message, String headerName) {
        if (message == null || headerName == null) {
            return false;
        }

        try {
            return message.containsProperty(headerName);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Получить список всех имен заголовков в сообщении
     *
     * @param message сообщение Artemis
     * @return массив имен заголовков
     */
    public static String[] getMessageHeaderNames(ClientMessage message) {
        if (message == null) {
            return new String[0];
        }

        try {
            return message.getPropertyNames().stream()
                    .map(SimpleString::toString)
                    .toArray(String[]::new);
        } catch (Exception e) {
            return new String[0];
        }
    }

    /**
     * Прочитать всё содержимое сообщения в формате Map
     * Возвращает: body, headers, systemProperties
     *
     * @param message сообщение Artemis
     * @return Map с полным содержимым сообщения
     * @throws Exception если не удается прочитать тело
     */
    public static Map<String, Object> readMessageWithHeaders(ClientMessage message) throws Exception {
        Map<String, Object> result = new HashMap<>();

        // Тело сообщения
        String body = readMessageBody(message);
        result.put("body", body);

        // Заголовки
        Map<String, Object> headers = readMessageHeaders(message);
        result.put("headers", headers);

        // Системные свойства
        Map<String, Object> systemProperties = readSystemProperties(message);
        result.put("systemProperties", systemProperties);

        return result;
    }

    /**
     * Вывести информацию о сообщении в читаемом формате для логирования
     *
     * @param message сообщение Artemis
     * @return строка с форматированным содержимым сообщения
     */
    public static String formatMessageForLogging(ClientMessage message) {
        if (message == null) {
            return "NULL MESSAGE";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("=== Artemis Message ===\r\n");

        try {
            // Тело
            String body = readMessageBody(message);
            sb.append("Body: ").append(body).append("\r\n");

            // Системные свойства
            Map<String, Object> systemProps = readSystemProperties(message);
            sb.append("System Properties:\r\n");
            for (Map.Entry<String, Object> entry : systemProps.entrySet()) {
                sb.append("  ").append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
            }

            // Заголовки
            Map<String, Object> headers = readMessageHeaders(message);
            if (!headers.isEmpty()) {
                sb.append("Headers:\r\n");
                for (Map.Entry<String, Object> entry : headers.entrySet()) {
                    sb.append("  ").append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
                }
            }

        } catch (Exception e) {
            sb.append("Error formatting message: ").append(e.getMessage());
        }

        sb.append("========================");
        return sb.toString();
    }

    private ArtemisMessageReader() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
