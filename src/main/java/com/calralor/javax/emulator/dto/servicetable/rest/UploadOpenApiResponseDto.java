/*
 * Reply to an OpenApi upload, carrying the service name and the count of created test cases.
 */
package com.calralor.javax.emulator.dto.servicetable.rest;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Response DTO for OpenApi file upload.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UploadOpenApiResponseDto {
  private String serviceName;
  private Integer createdTestCases;
}
