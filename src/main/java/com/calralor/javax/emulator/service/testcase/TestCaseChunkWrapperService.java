/*
 * Saves a ChunkWrapperDto against a test case id and lists the wrappers as DTOs.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.dto.testcase.ChunkWrapperDto;

import java.util.List;

public interface TestCaseChunkWrapperService {
	void save(ChunkWrapperDto chunkWrapper, Long testCaseId);
	List<ChunkWrapperDto> getWrappers();
}
