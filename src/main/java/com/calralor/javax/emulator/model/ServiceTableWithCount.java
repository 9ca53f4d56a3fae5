/*
 * Read-only projection of a service row plus its count of test cases.
 */
package com.calralor.javax.emulator.model;

public interface ServiceTableWithCount {
    Long getId();

    String getService();

    Long getTestCaseTotal();
}
