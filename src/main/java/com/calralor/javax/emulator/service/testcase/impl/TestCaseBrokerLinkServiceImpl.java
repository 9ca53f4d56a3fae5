/*
 * Sits over the link repository that ties test cases to broker settings, and looks links up by
 * test case or by broker setting.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.model.TestCaseBrokerLink;
import com.calralor.javax.emulator.repository.TestCaseBrokerLinkRepository;
import com.calralor.javax.emulator.service.testcase.TestCaseBrokerLinkService;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class TestCaseBrokerLinkServiceImpl implements TestCaseBrokerLinkService {

    private final TestCaseBrokerLinkRepository testCaseBrokerLinkRepository;

    @Override
    public TestCaseBrokerLink getLinkByTestCaseId(Long testCaseId) {
        // A test case is treated as having at most one link, and null is returned when it has
        // none.
        return testCaseBrokerLinkRepository.findByTestCaseId(testCaseId).orElse(null);
    }

    @Override
    public List<TestCaseBrokerLink> findByTestCaseBrokerInfoId(Long testCaseBrokerInfoId) {
        return testCaseBrokerLinkRepository.findAllByTestCaseBrokerInfoId(testCaseBrokerInfoId);
    }

    @Override
    public void addBrokerLink(Long testCaseId, Long brokerInfoId) {
        // Builds a new link entity from the test case id and the broker setting id, then saves it.
        TestCaseBrokerLink testCaseBrokerLink = new TestCaseBrokerLink(testCaseId, brokerInfoId);
        testCaseBrokerLinkRepository.save(testCaseBrokerLink);
    }

    @Override
    public void deleteTestCaseBrokerLinkByTcIds(List<Long> ids) {
        // Ids without a link are skipped; for each other id, the single link found by its test
        // case id is deleted.
        ids.forEach(id -> {
            Optional<TestCaseBrokerLink> optionalTestCaseBrokerLink = testCaseBrokerLinkRepository.findByTestCaseId(id);
            optionalTestCaseBrokerLink.ifPresent(testCaseBrokerLinkRepository::delete);
        });
    }
}
