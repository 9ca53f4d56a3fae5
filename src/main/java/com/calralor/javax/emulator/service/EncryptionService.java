/*
 * Encrypts a string into content, key and iv, and decrypts from those three.
 */
package com.calralor.javax.emulator.service;

import com.calralor.javax.emulator.dto.EncryptionDto;

public interface EncryptionService {

  EncryptionDto encrypt(String content);

  String decrypt(String content, String key, String iv);

}
