/*
 * Jackson serializer, registered through Spring Boot's @JsonComponent, that writes an NClob value
 * as a plain JSON string holding its full text.
 */
package com.calralor.javax.emulator.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import org.springframework.boot.jackson.JsonComponent;

import java.io.IOException;
import java.sql.NClob;
import java.sql.SQLException;

@JacksonStdImpl
@JsonComponent
public class NClobSerializer extends JsonSerializer<NClob> {

    public NClobSerializer() {
        this(null);
    }

    public NClobSerializer(Class<NClob> ignoredType) {
    }

    @Override
    public void serialize(NClob value, JsonGenerator gen, SerializerProvider provider)
            throws IOException {
        // getSubString counts from 1, so reading from position 1 for length() characters returns
        // the whole text.
        try {
            // Читаем содержимое NClob как строку
            gen.writeString(value.getSubString(1L, (int) value.length()));
        } catch (SQLException e) {
            // The SQLException is wrapped because serialize may only throw IOException.
            throw new IOException("Error reading NClob content", e);
        }
    }
}
