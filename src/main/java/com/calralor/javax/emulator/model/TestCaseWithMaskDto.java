/*
 * Read-only projection of test case fields, with the value held as an NClob; Jackson leaves out
 * properties that are null when it serializes one.
 */
package com.calralor.javax.emulator.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.sql.NClob;

@JsonInclude(JsonInclude.Include.NON_NULL)
public interface TestCaseWithMaskDto {

    Long getId();

    String getService();

    String getEndpoint();

    Long getOrdering();

    NClob getValue();

    String getTestCaseName();

    String getType();

    String getHttpMethodType();

    String getReadableTemplate();

    String getSource();

    String getCreatedAt();
}
