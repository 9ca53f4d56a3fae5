/*
 * Stores an Ssl value as encrypted JSON in a single database column. On write, the Ssl is
 * serialized to JSON and encrypted by EncryptionService, and the resulting content, key and iv are
 * serialized to JSON again. On read, the same steps run in reverse. A null value maps to null in
 * both directions.
 */
package com.calralor.javax.emulator.service.converter;

import com.calralor.javax.emulator.dto.EncryptionDto;
import com.calralor.javax.emulator.model.Ssl;
import com.calralor.javax.emulator.service.EncryptionService;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.annotation.Nullable;
import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Objects;

import lombok.SneakyThrows;

@Converter
public class SslConverter implements AttributeConverter<Ssl, String> {

  private final ObjectMapper objectMapper = new ObjectMapper();
  private final EncryptionService encryptionService;

  public SslConverter(final EncryptionService encryptionService) {
    this.encryptionService = encryptionService;
  }

  @SneakyThrows
  @Nullable
  @Override
  public String convertToDatabaseColumn(Ssl attribute) {
    if (Objects.isNull(attribute)) {
      return null;
    }
    var attributeContent = objectMapper.writeValueAsString(attribute);
    EncryptionDto encryptionDto = encryptionService.encrypt(attributeContent);
    // The key and iv go into the same column as the ciphertext, so each row carries everything
    // decrypt needs.
    return objectMapper.writeValueAsString(encryptionDto);
  }

  @SneakyThrows
  @Override
  public Ssl convertToEntityAttribute(String dbData) {
    if(dbData == null){
      return null;
    }
    var encryptionDto = objectMapper.readValue(dbData, EncryptionDto.class);
    String decryptedContent = encryptionService.decrypt(
        encryptionDto.getContent(),
        encryptionDto.getKey(),
        encryptionDto.getIv()
    );
    // The decrypted text must be JSON that Jackson can read back into Ssl, as written by
    // convertToDatabaseColumn.
    return objectMapper.readValue(decryptedContent, Ssl.class);
  }
}
