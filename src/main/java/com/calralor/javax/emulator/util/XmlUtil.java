/*
 * Converts between XML and Java objects: JAXB turns a bound object into indented text, escape
 * replaces angle brackets, and toMap flattens an XML document into a one-level map keyed by paths.
 * toMap parses with org.json and passes each top-level entry to flatten, which recurses through
 * maps, lists and embedded XML strings.
 */
package com.calralor.javax.emulator.util;

import java.io.StringWriter;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import lombok.SneakyThrows;
import org.json.XML;

public class XmlUtil {

    /**
     * SneakyThrows lets JAXBException escape unchecked, and a new JAXBContext is built on every
     * call.
     */
    @SneakyThrows
    public static <T> String marshall(T xml, Class<T> clazz) {
        JAXBContext context = JAXBContext.newInstance(clazz);
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        StringWriter sw = new StringWriter();
        marshaller.marshal(xml, sw);
        return sw.toString();
    }

    public static String escape(String xml) {
        // Only < and > are replaced; ampersands and quotes stay as they are.
        return xml.replace("<", "&lt;").replace(">", "&gt;");
    }

    public static Map<String, Object> toMap(String xml) {
        return toMap(xml, new StringBuilder());
    }

    public static Map<String, Object> toMap(String xml, StringBuilder stringBuilder) {
        // Keys from flatten must be unique, because Collectors.toMap throws IllegalStateException
        // on a duplicate. For <a><b>1</b><b>2</b></a> the keys are a.b[0] and a.b[1].
        return XML.toJSONObject(xml).toMap()
                .entrySet()
                .stream()
                .flatMap(entry -> flatten(stringBuilder, entry))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    private static Stream<Map.Entry<String, Object>> flatten(StringBuilder stringBuilder, Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) object;
            stringBuilder.append(entry.getKey());
            return flatten(stringBuilder, entry.getValue());
        } else if (object instanceof Map) {
            return ((Map<?, ?>) object).entrySet().stream()
                    .flatMap(entry -> {
                        // Each child gets its own copy of the prefix, so sibling keys do not leak
                        // into one another.
                        StringBuilder innerStringBuilder = new StringBuilder(stringBuilder);
                        innerStringBuilder.append(".").append(entry.getKey());
                        return flatten(innerStringBuilder, entry.getValue());
                    });
        } else if (object instanceof Collection) {
            AtomicInteger atomicInteger = new AtomicInteger();
            Collection<?> collection = (Collection<?>) object;
            return collection.stream()
                    .flatMap(collectionElement -> {
                        StringBuilder innerStringBuilder = new StringBuilder(stringBuilder);
                        // The counter belongs to this one collection and numbers its elements in
                        // stream order, starting from 0.
                        innerStringBuilder.append("[").append(atomicInteger.getAndIncrement()).append("]");
                        return flatten(innerStringBuilder, collectionElement);
                    });
        } else if (object instanceof String && ((String) object).startsWith("<")) {
            StringBuilder innerStringBuilder = new StringBuilder(stringBuilder);
            innerStringBuilder.append(".");
            // A string value that starts with < is parsed as nested XML. The prefix ends with a
            // dot, so its keys continue the path: a.b. plus c gives a.b.c.
            return toMap((String) object, innerStringBuilder).entrySet().stream().flatMap(
                    entry -> Stream.of(Map.entry(entry.getKey(), entry.getValue())));
        } else {
            return Stream.of(Map.entry(stringBuilder.toString(), object));
        }
    }
}
