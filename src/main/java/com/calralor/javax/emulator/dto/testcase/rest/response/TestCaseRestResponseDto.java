/*
 * Carries a REST test case together with its response scenarios. Jackson leaves null fields out
 * when writing it, and bean validation cascades into both the test case and each scenario.
 */
package com.calralor.javax.emulator.dto.testcase.rest.response;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

import com.calralor.javax.emulator.dto.testcase.ScenarioDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.service.ValidatorService;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Дто rest тест-кейса со сценариями ответов.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(NON_NULL)
public class TestCaseRestResponseDto {

  /**
   * A no-args instance starts with an empty test case rather than null.
   */
  @Valid
  private TestCaseFullResponseDto testCase = new TestCaseFullResponseDto();

  /**
   * The list must be non-empty only when validated in the upload or update group. Other groups
   * accept an empty list.
   */
  @Valid
  @NotEmpty(groups = {
      ValidatorService.OnUpload.class,
      ValidatorService.OnUpdate.class
  })
  private List<ScenarioDto<TestCaseResponseRestDto>> scenarios = new ArrayList<>();

}
