/*
 * Encrypts text with AES-256 in GCM mode, using a fresh random key and iv on every call and
 * returning the ciphertext, key and iv Base64-encoded in an EncryptionDto. decrypt reverses this
 * from the three Base64 strings. GCM checks a 128-bit authentication tag, so content, key or iv
 * that do not belong together make doFinal throw a BadPaddingException subtype, which is rethrown
 * as a RuntimeException.
 */
package com.calralor.javax.emulator.service.impl;

import com.calralor.javax.emulator.dto.EncryptionDto;
import com.calralor.javax.emulator.service.EncryptionService;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.stereotype.Service;

@Service
public class EncryptionServiceImpl implements EncryptionService {

  private static final String ALGORITHM = "AES";
  private static final String CIPHER_ALGORITHM = "AES/GCM/NoPadding";
  public static final Integer KEY_SIZE = 256;
  /**
   * Tag length in bits; encrypt and decrypt must use the same value, or decryption fails.
   */
  public static final Integer AUTHENTICATION_TAG_LENGTH = 128;


  @Override
  public EncryptionDto encrypt(String content) {
    KeyGenerator keyGenerator;
    Cipher cipher;
    try {
      keyGenerator = KeyGenerator.getInstance(ALGORITHM);
      cipher = Cipher.getInstance(CIPHER_ALGORITHM);
    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
      throw new RuntimeException(e);
    }
    keyGenerator.init(KEY_SIZE);
    // Because the key is new on each call, a value can only be decrypted with the key returned
    // alongside it.
    SecretKey secretKey = keyGenerator.generateKey();

    byte[] encryptedText;
    GCMParameterSpec gcmParameterSpec;
    try {
      gcmParameterSpec = generateIv();
      cipher.init(Cipher.ENCRYPT_MODE, secretKey, gcmParameterSpec);
      // getBytes uses the platform default charset, the same one that new String uses in decrypt.
      encryptedText = cipher.doFinal(content.getBytes());
    } catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException |
             BadPaddingException |
             NoSuchPaddingException | NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
    EncryptionDto encryptionDto = new EncryptionDto();
    // The ciphertext includes the 16-byte tag that GCM appends, so 10 bytes of content give 26
    // bytes, which encode to 36 Base64 characters.
    encryptionDto.setContent(Base64.getEncoder().encodeToString(encryptedText));
    encryptionDto.setKey(Base64.getEncoder().encodeToString(secretKey.getEncoded()));
    encryptionDto.setIv(Base64.getEncoder().encodeToString(gcmParameterSpec.getIV()));
    return encryptionDto;
  }

  @Override
  public String decrypt(String content, String key, String iv) {

    // key and iv are the Base64 texts produced by encrypt; a null key or iv throws
    // NullPointerException here.
    byte[] keyAsBytes = Base64.getDecoder().decode(key.getBytes());
    byte[] ivAsBytes = Base64.getDecoder().decode(iv.getBytes());

    GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(AUTHENTICATION_TAG_LENGTH, ivAsBytes);

    // The key length follows the decoded bytes, so the 32 bytes produced by encrypt give AES-256.
    SecretKey secretKey = new SecretKeySpec(keyAsBytes, 0, keyAsBytes.length, ALGORITHM);
    try {
      Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
      cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmParameterSpec);
      byte[] bytes = cipher.doFinal(Base64.getDecoder().decode(content));
      return new String(bytes);
    } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException |
             InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
      throw new RuntimeException(e);
    }

  }

  private GCMParameterSpec generateIv() throws NoSuchPaddingException, NoSuchAlgorithmException {
    // The iv length is the AES block size of 16 bytes; a separate Cipher instance is created only
    // to read that size.
    byte[] iv = new byte[Cipher.getInstance(CIPHER_ALGORITHM).getBlockSize()];
    SecureRandom secureRandom = new SecureRandom();
    secureRandom.nextBytes(iv);
    return new GCMParameterSpec(AUTHENTICATION_TAG_LENGTH, iv);
  }

}
