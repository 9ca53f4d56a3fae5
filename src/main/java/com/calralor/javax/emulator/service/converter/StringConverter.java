/*
 * JPA converter that stores a String attribute as the JSON of the EncryptionDto returned by
 * EncryptionService.encrypt. On read it parses that JSON back and decrypts it with the stored
 * content, key and iv. Null passes through unchanged in both directions.
 */
package com.calralor.javax.emulator.service.converter;

import com.calralor.javax.emulator.dto.EncryptionDto;
import com.calralor.javax.emulator.service.EncryptionService;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.annotation.Nullable;
import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import lombok.SneakyThrows;

/**
 * Stores a String as the JSON of an EncryptionDto, in the same way as SslConverter.
 */
@Converter
public class StringConverter implements AttributeConverter<String, String> {

  private final ObjectMapper objectMapper = new ObjectMapper();
  private final EncryptionService encryptionService;

  public StringConverter(final EncryptionService encryptionService) {
    this.encryptionService = encryptionService;
  }

  @SneakyThrows
  @Nullable
  @Override
  public String convertToDatabaseColumn(String attribute) {
    if (attribute == null) {
      return null;
    }
    return objectMapper.writeValueAsString(encryptionService.encrypt(attribute));
  }

  @SneakyThrows
  @Override
  public String convertToEntityAttribute(String dbData) {
    if (dbData == null) {
      return null;
    }
    // Reading fails if the column holds plain text rather than EncryptionDto JSON.
    var encryptionDto = objectMapper.readValue(dbData, EncryptionDto.class);
    return encryptionService.decrypt(encryptionDto.getContent(), encryptionDto.getKey(), encryptionDto.getIv());
  }
}
