package com.calralor.javax.emulator.service.impl;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * MQChunkMessageUtil
 * Утилита для разбиения сообщений на чанки
 */
@Service
public class MQChunkMessageUtil {

    private static final Logger log = LoggerFactory.getLogger(MQChunkMessageUtil.class);

    /**
     * Метод разбивающий сообщение на чанки
     *
     * @param payload - тело сообщения
     * @param limit - порог размера сообщения
     * @param charset - кодировка
     * @return список чанков
     */
    public static List<String> splitMessageIntoChunks(String payload, int limit, Charset charset) {

        // The size is a byte count in the charset passed.
        int payloadSize = payload.getBytes(charset).length;
        log.info("Размер сообщения в КБ: {}", payloadSize);

        // A payload exactly equal to the limit is split.
        if (payloadSize < limit) {
            return List.of(payload);
        }

        log.info("Сообщение превысило установленый размер в {} КБ. " +
                "Собщение будет разбито на чанки", limit);

        //Количество и размер чанков
        final int chunksCount = (int) Math.ceil((double) payloadSize / (double) limit);
        final int chunkSize = (int) Math.ceil((double) payloadSize / (double) chunksCount);

        //Логика кодировки
        // A character the charset cannot encode is counted as its replacement, so the rest of the
        // text still goes into chunks.
        CharsetEncoder coder = charset.newEncoder().onUnmappableCharacter(CodingErrorAction.REPLACE);
        // The buffer is one chunk long, so each encode pass stops with overflow once a chunk's
        // worth of bytes is written.
        final ByteBuffer out = ByteBuffer.allocate(chunkSize);
        final CharBuffer in = CharBuffer.wrap(payload);
        List<String> chunks = new ArrayList<>();
        int pos = 0;
        while (true) {
            CoderResult cr = coder.encode(in, out, true);
            // in.length() is the number of chars still unread, so newPos is the char offset
            // reached and every cut falls on a char boundary.
            int newPos = payload.length() - in.length();
            chunks.add(payload.substring(pos, newPos));
            pos = newPos;
            // Resets the position so the buffer is reused; the encoded bytes are thrown away and
            // only the substrings are kept.
            out.rewind();
            // Anything other than overflow, such as underflow once all input is read, ends the
            // loop.
            if (!cr.isOverflow()) break;
        }

        return chunks;
    }
}
