/*
 * Declares the links between test cases and path variable templates: lookup by test case or
 * template, listing, adding, and deleting by one or many test case ids.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.model.PathVariableLink;

import java.util.List;

public interface PathVariableLinkService {
    /**
     * Returns one link per test case id, while the template lookup returns a List.
     */
    PathVariableLink getLinkByTestCaseId(Long testCaseId);
    void deleteLinkByTCIds(List<Long> testCaseIds);

    void deleteLinkByTCId(Long id);

    void addPathVariableLink(Long testCaseId, Long pathVariableTemplateId);

    List<PathVariableLink> findByPathVariableTemplateId(Long pathVariableTemplateId);

    List<PathVariableLink> findAll();
}
