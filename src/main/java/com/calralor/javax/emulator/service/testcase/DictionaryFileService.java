/*
 * Builds file bytes from a list of ids and uploads bytes back, which may throw IOException.
 */
package com.calralor.javax.emulator.service.testcase;

import java.io.IOException;
import java.util.List;

public interface DictionaryFileService {
    byte[] buildFile(List<Long> ids);

    void uploadFromFile(byte[] body) throws IOException;
}
