package com.calralor.javax.emulator.service.impl;

import com.calralor.javax.emulator.dto.testcase.ChunkWrapperDto;

public class ChunkWrapperUtil {

  /**
   * Wraps the message payload with top wrap and bottom wrap strings.
   *
   * @param message original message
   * @param wrapper ChunkWrapperDto with topWrap and bottomWrap
   * @return wrapped message if wrapper is provided and valid, otherwise original message
   */
  public static String wrapPayload(String message, ChunkWrapperDto wrapper) {
    // Both wraps must be non-null; if only one is set, the message is returned unwrapped. For
    // example, "<a>" + "x" + "</a>" gives "<a>x</a>".
    if (wrapper != null && wrapper.getTopWrap() != null && wrapper.getBottomWrap() != null) {
      String top = wrapper.getTopWrap();
      String bottom = wrapper.getBottomWrap();
      
      return top + message + bottom;
    }
    return message;
  }
}
