package com.calralor.javax.emulator.repository;

import com.calralor.javax.emulator.model.TestCaseBrokerLink;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Repository for <CODE>TestCaseBrokerLink</CODE>.
 */
public interface TestCaseBrokerLinkRepository extends JpaRepository<TestCaseBrokerLink, Long> {

    /**
     * Finds optional of TestCaseBrokerLink by TestCase id
     * @param testCaseId TestCase id
     * @return optional of TestCaseBrokerLink
     */
    Optional<TestCaseBrokerLink> findByTestCaseId(Long testCaseId);

    /**
     * Finds all TestCaseBrokerLinks by TestCaseBrokerInfo id
     * @param testCaseBrokerInfoId TestCaseBrokerInfo id
     * @return all TestCaseBrokerLinks
     */
    List<TestCaseBrokerLink> findAllByTestCaseBrokerInfoId(Long testCaseBrokerInfoId);
}
