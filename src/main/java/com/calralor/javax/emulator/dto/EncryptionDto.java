package com.calralor.javax.emulator.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Зашифрованное содержимое вместе с ключом и вектором инициализации (все в Base64)
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EncryptionDto {

    private String content;

    private String key;

    private String iv;
}
