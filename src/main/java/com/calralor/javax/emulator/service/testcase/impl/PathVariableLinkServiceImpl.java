/*
 * Reads, creates and removes links between a test case and a path variable template through one
 * repository. Lookup by test case id returns null when no link exists. The add method and the
 * single-id delete do nothing for a null argument.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.model.PathVariableLink;
import com.calralor.javax.emulator.repository.PathVariableLinkRepository;
import com.calralor.javax.emulator.service.testcase.PathVariableLinkService;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class PathVariableLinkServiceImpl implements PathVariableLinkService {

    private final PathVariableLinkRepository pathVariableLinkRepository;

    @Override
    public PathVariableLink getLinkByTestCaseId(Long testCaseId) {
        Optional<PathVariableLink> pathVariableLink = pathVariableLinkRepository
                .findByTestCaseId(testCaseId);
        return pathVariableLink.orElse(null);
    }

    @Override
    public List<PathVariableLink> findByPathVariableTemplateId(Long pathVariableTemplateId) {
        return pathVariableLinkRepository.findAllByRequestPathVariableTemplateId(pathVariableTemplateId);
    }

    @Override
    public List<PathVariableLink> findAll() {
        return pathVariableLinkRepository.findAll();
    }

    @Override
    public void deleteLinkByTCIds(List<Long> ids) {
        Optional<PathVariableLink> optionalPathVariableLink;
        // Each id is looked up on its own and deleted only if a link is found, so ids without a
        // link are skipped without error.
        for (Long id : ids) {
            optionalPathVariableLink = pathVariableLinkRepository.findByTestCaseId(id);
            optionalPathVariableLink.ifPresent(pathVariableLinkRepository::delete);
        }
    }

    @Override
    public void deleteLinkByTCId(Long id) {
        if (id != null) {
            // Deletes directly by test case id without loading the link first.
            pathVariableLinkRepository.deleteByTestCaseId(id);
        }
    }

    @Override
    public void addPathVariableLink(Long testCaseId, Long pathVariableTemplateId) {
        // A null template id means no link is stored; the test case id is not checked.
        if (pathVariableTemplateId != null) {
            PathVariableLink pathVariableLink = new PathVariableLink(testCaseId, pathVariableTemplateId);
            pathVariableLinkRepository.save(pathVariableLink);
        }
    }
}
