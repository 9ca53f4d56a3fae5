package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.dto.RestResponseDto;

import java.util.Map;

import org.springframework.http.ResponseEntity;

public interface TestCaseTestService {
	/**
	 * requestParameters map to String values but requestHeaders map to Object. requestString,
	 * service and endpoint are all Strings, so their order matters.
	 */
	RestResponseDto sendRequest(String requestString, Map<String, String> requestParameters, Map<String, Object> requestHeaders, String service,
	                            String endpoint, HttpMethodType httpMethodType);

	ResponseEntity<Object> prepareResponseWithAttachment(RestResponseDto response);
}
