/*
 * Declares test case file handling: building file bytes from test case ids or from other ids,
 * uploading from raw bytes, storing a multipart attachment, and importing an OpenAPI file under an
 * ExamplesMode.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.constant.ExamplesMode;
import com.calralor.javax.emulator.dto.servicetable.rest.UploadOpenApiResponseDto;

import java.io.IOException;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface TestCaseFileService {
    byte[] buildFileFromTestCases(List<Long> testCaseIds);

	byte[] buildFile(List<Long> ids);

    void uploadFromFile(byte[] body) throws IOException;

    /**
     * Returns a Long and may throw IOException.
     */
    Long uploadAttachment(MultipartFile file) throws IOException;

    UploadOpenApiResponseDto uploadOpenApi(MultipartFile file, ExamplesMode examplesMode);
}
