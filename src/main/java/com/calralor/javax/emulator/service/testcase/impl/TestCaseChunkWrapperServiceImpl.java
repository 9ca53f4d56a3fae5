/*
 * Stores chunk wrapper DTOs against test cases and returns all stored wrappers. Saving first
 * checks that the test case exists in the test case repository, then persists a new wrapper entity
 * that holds the test case id and the DTO.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.dto.testcase.ChunkWrapperDto;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.model.TestCaseChunkWrapper;
import com.calralor.javax.emulator.repository.TestCaseChunkWrapperRepository;
import com.calralor.javax.emulator.repository.TestCaseRepository;
import com.calralor.javax.emulator.service.testcase.TestCaseChunkWrapperService;

import jakarta.persistence.EntityNotFoundException;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class TestCaseChunkWrapperServiceImpl implements TestCaseChunkWrapperService {

    private final TestCaseChunkWrapperRepository testCaseChunkWrapperRepository;
    private final TestCaseRepository testCaseRepository;

    @Override
    public void save(ChunkWrapperDto chunkWrapperDto, Long testCaseId) {
        // The test case is loaded only to check that it exists. An unknown id raises
        // EntityNotFoundException before anything is saved.
        Optional<TestCase> testCase = testCaseRepository.findById(testCaseId);
        if (testCase.isEmpty()) {
            throw new EntityNotFoundException(String.format("Не найден тест кейс %s", testCaseId));
        }
        // A new wrapper entity is built on each call, and only the test case id and the DTO are
        // set on it.
        TestCaseChunkWrapper testCaseChunkWrapper = new TestCaseChunkWrapper();
        testCaseChunkWrapper.setTestCaseId(testCaseId);
        testCaseChunkWrapper.setWrapper(chunkWrapperDto);
        testCaseChunkWrapperRepository.save(testCaseChunkWrapper);
    }

    @Override
    public List<ChunkWrapperDto> getWrappers() {
        // Returns the wrapper DTOs of all stored rows across all test cases, without their test
        // case ids.
        return testCaseChunkWrapperRepository.findAll()
                .stream()
                .map(TestCaseChunkWrapper::getWrapper)
                .collect(Collectors.toList());
    }
}
