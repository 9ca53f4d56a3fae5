package com.calralor.javax.emulator.repository;

import com.calralor.javax.emulator.model.PathVariableLink;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Repository for <CODE>PathVariableLink</CODE>.
 */
public interface PathVariableLinkRepository extends JpaRepository<PathVariableLink, Long> {

    /**
     * Finds optional of PathVariableLink by testcase id
     * @param testCaseId testcase id
     * @return optional of PathVariableLink
     */
    Optional<PathVariableLink> findByTestCaseId(Long testCaseId);

    /**
     * Finds all PathVariableLink by RequestPathVariableTemplate id
     * @param requestPathVariableTemplateId RequestPathVariableTemplate id
     * @return all PathVariableLink
     */
    List<PathVariableLink> findAllByRequestPathVariableTemplateId(Long requestPathVariableTemplateId);

    /**
     * Delete PathVariableLink by TestCase id
     * @param testCaseId TestCase id
     */
    void deleteByTestCaseId(Long testCaseId);
}
