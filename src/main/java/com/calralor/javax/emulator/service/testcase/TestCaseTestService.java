package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.dto.RestResponseDto;

import java.util.Map;

import org.springframework.http.ResponseEntity;

public interface TestCaseTestService {
	/**
	 * headers map to String values but cookies map to Object. body and endpoint are both Strings,
	 * so their order matters.
	 */
	RestResponseDto sendRequest(String value, Map<String, String> headers, Map<String, Object> cookies, String body,
	                            String endpoint, HttpMethodType httpMethod);

	ResponseEntity<Object> prepareResponseWithAttachment(RestResponseDto response);
}
