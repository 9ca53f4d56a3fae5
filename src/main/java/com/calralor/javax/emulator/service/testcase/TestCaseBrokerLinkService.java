/*
 * Declares the links between test cases and broker info: one link per test case id, a list per
 * broker info id, adding a link, and deleting by test case ids.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.model.TestCaseBrokerLink;

import java.util.List;

public interface TestCaseBrokerLinkService {
    TestCaseBrokerLink getLinkByTestCaseId(Long testCaseId);
    List<TestCaseBrokerLink> findByTestCaseBrokerInfoId(Long testCaseBrokerInfoId);

    void addBrokerLink(Long testCaseId, Long brokerInfoId);

    void deleteTestCaseBrokerLinkByTcIds(List<Long> testCaseIds);
}
