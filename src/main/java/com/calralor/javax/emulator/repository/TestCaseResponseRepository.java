package com.calralor.javax.emulator.repository;

import com.calralor.javax.emulator.model.TestCaseResponse;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Repository for <CODE>TestCaseResponse</CODE>.
 */
public interface TestCaseResponseRepository extends JpaRepository<TestCaseResponse, Long> {

    /**
     * Finds all TestCaseResponse by response name
     * @param responseName response name
     * @return TestCaseResponses
     */
    List<TestCaseResponse> findByResponseName(String responseName);

    /**
     * Finds all TestCaseResponses by TestCaseScenario id
     * @param testCaseScenarioId TestCaseScenario id
     * @return TestCaseResponses
     */
    List<TestCaseResponse> findByTestCaseScenarioId(Long testCaseScenarioId);

    /**
     * Delete all TestCaseResponses by ids list
     * @param ids TestCaseResponses ids
     */
    void deleteByIdIn(List<Long> ids);

    /**
     * Finds page of TestCaseResponse by TestCaseScenario id and filter string
     * @param id TestCaseScenario id
     * @param filter filter string
     * @param pageable page info
     * @return page of TestCaseResponse
     */
    @Query(value = "SELECT tcr.* FROM test_case_response tcr " +
            " WHERE (tcr.response_name ~* CONCAT('\\b', :filter , '.*') OR :filter IS NULL) " +
            "AND tcr.test_case_scenario_id = :id ",
            nativeQuery = true)
    Page<TestCaseResponse> findPage(Long id, String filter, Pageable pageable);
}
