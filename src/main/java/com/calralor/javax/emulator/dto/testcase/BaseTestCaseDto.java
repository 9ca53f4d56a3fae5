/*
 * Shared test-case payload whose required fields are checked only when validation runs under the
 * upload, create, update or implicit-update groups, while the remaining fields are optional.
 * Field-initializer defaults apply only through the no-args constructor, which Jackson uses when
 * deserializing, so a missing JSON property keeps its default; the all-args constructor overwrites
 * every field. Null fields are left out of serialized JSON.
 */
package com.calralor.javax.emulator.dto.testcase;

import static com.calralor.javax.emulator.constant.ResponseType.ACTIVE;
import static com.calralor.javax.emulator.constant.TransportType.REST;
import static io.swagger.v3.oas.annotations.media.Schema.RequiredMode.REQUIRED;

import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.constant.ResponseType;
import com.calralor.javax.emulator.constant.TestCaseSource;
import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.service.ValidatorService.OnCreate;
import com.calralor.javax.emulator.service.ValidatorService.OnUpdate;
import com.calralor.javax.emulator.service.ValidatorService.OnUpdateImplicit;
import com.calralor.javax.emulator.service.ValidatorService.OnUpload;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.annotation.Nullable;

import java.time.LocalDateTime;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BaseTestCaseDto {

  @Schema(requiredMode = REQUIRED)
  @NotNull(groups = {OnUpload.class, OnUpdate.class, OnCreate.class, OnUpdateImplicit.class})
  private Long ordering = 0L;

  @Schema(requiredMode = REQUIRED)
  @NotBlank(groups = {OnUpload.class, OnUpdate.class, OnCreate.class, OnUpdateImplicit.class})
  private String value = "false";

  @Nullable
  private String service;

  @Nullable
  private String endpoint;

  @Nullable
  private Long settingId;

  @Schema(requiredMode = REQUIRED)
  @NotBlank(groups = {OnUpload.class, OnUpdate.class, OnCreate.class, OnUpdateImplicit.class})
  private String testCaseName;

  /**
   * REST here and ACTIVE below mean a payload that omits transport or response type still passes
   * validation.
   */
  @Schema(requiredMode = REQUIRED)
  @NotNull(groups = {OnUpload.class, OnUpdate.class, OnCreate.class, OnUpdateImplicit.class})
  private TransportType type = REST;

  @Schema(requiredMode = REQUIRED)
  @NotNull(groups = {OnUpload.class, OnUpdate.class, OnCreate.class, OnUpdateImplicit.class})
  private ResponseType responseType = ACTIVE;

  @Nullable
  private HttpMethodType httpMethodType;

  @Nullable
  private Long maskId;

  @Nullable
  private TestCaseSource source;

  @Nullable
  private LocalDateTime createdAt;

}
