package com.calralor.javax.emulator.constant;

/**
 * Протокол передачи
 */
@SuppressWarnings("unused")
public enum SecurityProtocol {

    /** Нешифрованные сообщения */
    PLAINTEXT,

    /** Шифрование сообщений */
    SSL

}
