package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.dto.testcase.BaseScenarioDto;
import com.calralor.javax.emulator.dto.testcase.ScenarioDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.model.TestCaseScenario;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * Mapper for converting between {@link TestCaseScenario} entities and their corresponding DTOs.
 * <p>
 * Supports conversion to/from scenario DTOs with nested response DTOs,
 * and handles response transformation via {@link TestCaseResponseMapper}.
 *
 */
@Mapper(componentModel = "spring", uses = TestCaseResponseMapper.class)
public interface TestCaseScenarioMapper {
    /**
     * Converts a {@link BaseScenarioDto} to a {@link TestCaseScenario} entity, ignoring some fields.
     * <p>
     * The following fields are ignored: {@code testCase}, {@code responses}, {@code id}.
     *
     * @param scenarioDto the DTO to convert
     * @return the resulting entity
     */
    @Mappings({
            // fromDto fills none of these three fields. The caller must attach the owning test
            // case and the response entities afterwards. The scenario DTO's id never reaches the
            // entity, so a mapped entity starts without an id until one is set elsewhere. The
            // toDto methods, by contrast, do copy the entity's id back into the ScenarioDto.
            @Mapping(target = "testCase", ignore = true),
            @Mapping(target = "responses", ignore = true),
            @Mapping(target = "id", ignore = true)
    })
    TestCaseScenario fromDto(BaseScenarioDto<? extends TestCaseResponseDto> scenarioDto);

    /**
     * Converts a {@link TestCaseScenario} entity to a {@link ScenarioDto} with {@link TestCaseResponseRestDto}.
     *
     * @param testCaseScenario the entity to convert
     * @return the DTO representation
     */
    ScenarioDto<TestCaseResponseRestDto> toDto(TestCaseScenario testCaseScenario);

    /**
     * Converts a list of {@link TestCaseScenario} entities to a list of {@link ScenarioDto} objects.
     *
     * @param testCaseScenarios the list of entities
     * @return list of DTOs
     */
    List<ScenarioDto<TestCaseResponseRestDto>> toDto(List<TestCaseScenario> testCaseScenarios);

    /**
     * Converts a {@link ScenarioDto} (containing REST-specific responses) to a {@link BaseScenarioDto}
     * (containing the base {@link TestCaseResponseDto} format).
     *
     * @param scenarioDto the DTO to convert
     * @return the base scenario DTO
     */
    BaseScenarioDto<TestCaseResponseDto> toBaseScenario(ScenarioDto<TestCaseResponseRestDto> scenarioDto);

    /**
     * Converts a list of {@link ScenarioDto} objects to a list of {@link BaseScenarioDto} objects.
     *
     * @param scenarioDtos the list of REST-based DTOs
     * @return list of base DTOs
     */
    List<BaseScenarioDto<TestCaseResponseDto>> toBaseScenario(List<ScenarioDto<TestCaseResponseRestDto>> scenarioDtos);
 }
