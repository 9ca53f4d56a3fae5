package com.calralor.javax.emulator.repository;

import com.calralor.javax.emulator.model.TestCaseScenario;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Repository for <CODE>TestCaseScenario</CODE>.
 */
public interface TestCaseScenarioRepository extends JpaRepository<TestCaseScenario, Long> {

    /**
     * Finds page of TestCaseScenarios by TestCase id and filter string
     * @param testCaseId TestCase id
     * @param filter filter string
     * @param pageable page info
     * @return page of TestCaseScenarios
     */
    @Query(value = "SELECT tcs.* FROM test_case_scenario tcs " +
            " WHERE (tcs.name ~* CONCAT('\\b', :filter , '.*') OR :filter IS NULL) " +
            "AND tcs.test_case_id = :testCaseId ",
            nativeQuery = true)
    Page<TestCaseScenario> findPage(Long testCaseId, String filter, Pageable pageable);

    /**
     * Finds all TestCaseScenarios with loaded responses by TestCase id
     * @param id TestCase id
     * @return all TestCaseScenarios
     */
    @Query("FROM TestCaseScenario tcs JOIN FETCH tcs.responses  WHERE tcs.testCase.id = :id")
    List<TestCaseScenario> findByTestCaseId(Long id);
}
