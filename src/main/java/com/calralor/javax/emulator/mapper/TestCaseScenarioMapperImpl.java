/*
 * Implements `TestCaseScenarioMapper` by copying scenario fields by hand and delegating response
 * lists to the injected `TestCaseResponseMapper`. `toDto` turns entities into REST scenario DTOs.
 * `fromDto` builds bare entities. `toBaseScenario` downcasts REST scenario DTOs to the base form.
 * Every method returns null for null input, and each list method maps element by element in input
 * order.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.dto.testcase.BaseScenarioDto;
import com.calralor.javax.emulator.dto.testcase.ScenarioDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;
import com.calralor.javax.emulator.model.TestCaseScenario;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TestCaseScenarioMapperImpl implements TestCaseScenarioMapper {

    /**
     * Supplies `toResponseDto` for converting a scenario's responses in `toDto`.
     */
    @Autowired
    private TestCaseResponseMapper testCaseResponseMapper;

    @Override
    public TestCaseScenario fromDto(BaseScenarioDto<? extends TestCaseResponseDto> scenarioDto) {
        if ( scenarioDto == null ) {
            return null;
        }

        // Only name, active and percentage are copied. The DTO's responses are not converted here
        // and need separate handling, for example with `TestCaseResponseMapper.fromDto(scenario,
        // dto)`.
        TestCaseScenario testCaseScenario = new TestCaseScenario();

        testCaseScenario.setName( scenarioDto.getName() );
        testCaseScenario.setActive( scenarioDto.getActive() );
        testCaseScenario.setPercentage( scenarioDto.getPercentage() );

        return testCaseScenario;
    }

    @Override
    public ScenarioDto<TestCaseResponseRestDto> toDto(TestCaseScenario testCaseScenario) {
        if ( testCaseScenario == null ) {
            return null;
        }

        ScenarioDto<TestCaseResponseRestDto> scenarioDto = new ScenarioDto<>();

        scenarioDto.setName( testCaseScenario.getName() );
        scenarioDto.setActive( testCaseScenario.getActive() );
        // `toResponseDto` streams the list directly, so a scenario whose responses are null throws
        // `NullPointerException` here.
        scenarioDto.setResponses( testCaseResponseMapper.toResponseDto( testCaseScenario.getResponses() ) );
        scenarioDto.setPercentage( testCaseScenario.getPercentage() );
        // The id is carried into the DTO, unlike `toBaseScenario`, which never sets one.
        scenarioDto.setId( testCaseScenario.getId() );

        return scenarioDto;
    }

    @Override
    public List<ScenarioDto<TestCaseResponseRestDto>> toDto(List<TestCaseScenario> testCaseScenarios) {
        if ( testCaseScenarios == null ) {
            return null;
        }

        // The list is presized and keeps input order. Null elements become null entries.
        List<ScenarioDto<TestCaseResponseRestDto>> list = new ArrayList<ScenarioDto<TestCaseResponseRestDto>>( testCaseScenarios.size() );
        for ( TestCaseScenario testCaseScenario : testCaseScenarios ) {
            list.add( toDto( testCaseScenario ) );
        }

        return list;
    }

    @Override
    public BaseScenarioDto<TestCaseResponseDto> toBaseScenario(ScenarioDto<TestCaseResponseRestDto> scenarioDto) {
        if ( scenarioDto == null ) {
            return null;
        }

        // Name, active, percentage and responses are copied. The scenario id is not carried over.
        BaseScenarioDto<TestCaseResponseDto> baseScenarioDto = new BaseScenarioDto<TestCaseResponseDto>();

        baseScenarioDto.setName( scenarioDto.getName() );
        baseScenarioDto.setActive( scenarioDto.getActive() );
        baseScenarioDto.setResponses( testCaseResponseRestDtoListToTestCaseResponseDtoList( scenarioDto.getResponses() ) );
        baseScenarioDto.setPercentage( scenarioDto.getPercentage() );

        return baseScenarioDto;
    }

    @Override
    public List<BaseScenarioDto<TestCaseResponseDto>> toBaseScenario(List<ScenarioDto<TestCaseResponseRestDto>> scenarioDtos) {
        if ( scenarioDtos == null ) {
            return null;
        }

        // Same element-by-element pattern as the `toDto` list method.
        List<BaseScenarioDto<TestCaseResponseDto>> list = new ArrayList<BaseScenarioDto<TestCaseResponseDto>>( scenarioDtos.size() );
        for ( ScenarioDto<TestCaseResponseRestDto> scenarioDto : scenarioDtos ) {
            list.add( toBaseScenario( scenarioDto ) );
        }

        return list;
    }

    /**
     * Widens the list type without converting anything. Each `TestCaseResponseRestDto` is added as
     * a `TestCaseResponseDto`, so the result shares the same response objects rather than copies.
     */
    protected List<TestCaseResponseDto> testCaseResponseRestDtoListToTestCaseResponseDtoList(List<TestCaseResponseRestDto> list) {
        if ( list == null ) {
            return null;
        }

        List<TestCaseResponseDto> list1 = new ArrayList<TestCaseResponseDto>( list.size() );
        for ( TestCaseResponseRestDto testCaseResponseRestDto : list ) {
            list1.add( testCaseResponseRestDto );
        }

        return list1;
    }
}
