/*
 * Produces responses for a request: initializeValueMaps supplies the nested map structure that
 * getResponse takes as valueMaps, together with service, endpoint, transport type and an optional
 * HTTP method.
 */
package com.calralor.javax.emulator.service;

import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.dto.ResponseDto;

import java.util.List;
import java.util.Map;

import org.springframework.lang.Nullable;

public interface ResponseService {

  /**
   * httpMethodType is nullable. valueMaps has the shape returned by initializeValueMaps.
   */
  List<ResponseDto> getResponse(Map<String, Map<String, Object>> valueMaps, String service,
                                String endpoint, TransportType transportType, @Nullable HttpMethodType httpMethodType);

  Map<String, Map<String, Object>> initializeValueMaps();
}
