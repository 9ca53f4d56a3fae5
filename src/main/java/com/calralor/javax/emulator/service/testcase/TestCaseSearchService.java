/*
 * Declares one search that returns a List of TestCaseResponse. The request is given as a map of
 * Strings to nested String-Object maps and is narrowed by service, endpoint, TransportType and
 * HttpMethodType.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.model.TestCaseResponse;

import java.util.List;
import java.util.Map;

public interface TestCaseSearchService {

	List<TestCaseResponse> searchResponse(Map<String, Map<String, Object>> request,
	                                      String service,
	                                      String endpoint,
	                                      TransportType transportType,
	                                      HttpMethodType httpMethodType);

}
