/*
 * Builds TestCaseCommonDto objects from REST create and update requests and converts REST response
 * entries into TestCaseResponseDto. Update requests take two calls: the
 * UpdateTestCaseRestRequestDto overload keeps the REST response type, and the TestCaseCommonDto
 * overload then rebuilds each scenario over TestCaseResponseDto. Create requests go straight to
 * the TestCaseResponseDto form, copying the base test case into a new TestCaseDto without an id.
 * Lists are new ArrayLists, but several paths reuse the input's test case, scenario and response
 * instances rather than copying them, so changing the result can change the request too.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.dto.TestCaseRestRequestResponseDto;
import com.calralor.javax.emulator.dto.testcase.BaseScenarioDto;
import com.calralor.javax.emulator.dto.testcase.BaseTestCaseDto;
import com.calralor.javax.emulator.dto.testcase.ScenarioDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseCommonDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.CreateTestCaseRestRequestDto;
import com.calralor.javax.emulator.dto.testcase.rest.request.UpdateTestCaseRestRequestDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class TestCaseCommonMapperImpl implements TestCaseCommonMapper {

    @Override
    public TestCaseCommonDto<TestCaseResponseRestDto> toTestCaseCommonDto(UpdateTestCaseRestRequestDto testCaseRestRequestDto) {
        if ( testCaseRestRequestDto == null ) {
            return null;
        }

        TestCaseCommonDto<TestCaseResponseRestDto> testCaseCommonDto = new TestCaseCommonDto<TestCaseResponseRestDto>();

        testCaseCommonDto.setTestCase( testCaseRestRequestDto.getTestCase() );
        testCaseCommonDto.setScenarios( scenarioDtoListToBaseScenarioDtoList( testCaseRestRequestDto.getScenarios() ) );

        return testCaseCommonDto;
    }

    @Override
    public TestCaseCommonDto<TestCaseResponseDto> toTestCaseCommonDto(TestCaseCommonDto<TestCaseResponseRestDto> testCaseCommonDto) {
        if ( testCaseCommonDto == null ) {
            return null;
        }

        TestCaseCommonDto<TestCaseResponseDto> testCaseCommonDto1 = new TestCaseCommonDto<TestCaseResponseDto>();

        testCaseCommonDto1.setTestCase( testCaseCommonDto.getTestCase() );
        testCaseCommonDto1.setScenarios( baseScenarioDtoListToBaseScenarioDtoList( testCaseCommonDto.getScenarios() ) );

        return testCaseCommonDto1;
    }

    @Override
    public TestCaseCommonDto<TestCaseResponseDto> toTestCaseCommonDto(CreateTestCaseRestRequestDto testCaseRestRequestDto) {
        if ( testCaseRestRequestDto == null ) {
            return null;
        }

        TestCaseCommonDto<TestCaseResponseDto> testCaseCommonDto = new TestCaseCommonDto<TestCaseResponseDto>();

        // The base test case is copied into a new TestCaseDto by baseTestCaseDtoToTestCaseDto,
        // which sets no id.
        testCaseCommonDto.setTestCase( baseTestCaseDtoToTestCaseDto( testCaseRestRequestDto.getTestCase() ) );
        // A null scenario list leaves scenarios at whatever a new TestCaseCommonDto holds;
        // otherwise the list is copied shallowly, so its scenarios are shared with the request.
        List<BaseScenarioDto<TestCaseResponseDto>> list = testCaseRestRequestDto.getScenarios();
        if ( list != null ) {
            testCaseCommonDto.setScenarios( new ArrayList<BaseScenarioDto<TestCaseResponseDto>>( list ) );
        }

        return testCaseCommonDto;
    }

    @Override
    public List<TestCaseResponseDto> getResponse(List<TestCaseRestRequestResponseDto> testCaseRestRequestResponseDtos) {
        if ( testCaseRestRequestResponseDtos == null ) {
            return null;
        }

        // Each element goes through the single-item getResponse, so null elements come back as
        // null entries.
        List<TestCaseResponseDto> list = new ArrayList<TestCaseResponseDto>( testCaseRestRequestResponseDtos.size() );
        for ( TestCaseRestRequestResponseDto testCaseRestRequestResponseDto : testCaseRestRequestResponseDtos ) {
            list.add( getResponse( testCaseRestRequestResponseDto ) );
        }

        return list;
    }

    @Override
    public TestCaseResponseDto getResponse(TestCaseRestRequestResponseDto testCaseRestRequestResponseDto) {
        if ( testCaseRestRequestResponseDto == null ) {
            return null;
        }

        TestCaseResponseDto testCaseResponseDto = new TestCaseResponseDto();

        // The payload passes through getEnrichedResponse, so a String is Base64-decoded and
        // anything else becomes JSON; a malformed Base64 string makes the whole mapping throw.
        testCaseResponseDto.setResponse( getEnrichedResponse( testCaseRestRequestResponseDto.getResponse() ) );
        testCaseResponseDto.setResponseName( testCaseRestRequestResponseDto.getResponseName() );
        testCaseResponseDto.setFormat( testCaseRestRequestResponseDto.getFormat() );
        // Headers are copied into a new HashMap so later edits to either map do not reach the
        // other; a null map leaves the target's headers untouched.
        Map<String, String> map = testCaseRestRequestResponseDto.getHeaders();
        if ( map != null ) {
            testCaseResponseDto.setHeaders( new HashMap<String, String>( map ) );
        }
        testCaseResponseDto.setDescription( testCaseRestRequestResponseDto.getDescription() );
        testCaseResponseDto.setHttpResponseCode( testCaseRestRequestResponseDto.getHttpResponseCode() );
        testCaseResponseDto.setOrdering( testCaseRestRequestResponseDto.getOrdering() );
        testCaseResponseDto.setDelay( testCaseRestRequestResponseDto.getDelay() );
        testCaseResponseDto.setMapping( testCaseRestRequestResponseDto.getMapping() );
        testCaseResponseDto.setFileId( testCaseRestRequestResponseDto.getFileId() );

        return testCaseResponseDto;
    }

    /**
     * Only widens each ScenarioDto to BaseScenarioDto; the elements are the same objects as in the
     * input list.
     */
    protected List<BaseScenarioDto<TestCaseResponseRestDto>> scenarioDtoListToBaseScenarioDtoList(List<ScenarioDto<TestCaseResponseRestDto>> list) {
        if ( list == null ) {
            return null;
        }

        List<BaseScenarioDto<TestCaseResponseRestDto>> list1 = new ArrayList<BaseScenarioDto<TestCaseResponseRestDto>>( list.size() );
        for ( ScenarioDto<TestCaseResponseRestDto> scenarioDto : list ) {
            list1.add( scenarioDto );
        }

        return list1;
    }

    /**
     * Adding a TestCaseResponseRestDto to a TestCaseResponseDto list compiles because the former
     * is a subtype; the response objects are shared, not converted.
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

    protected BaseScenarioDto<TestCaseResponseDto> testCaseResponseRestDtoBaseScenarioDtoToTestCaseResponseDtoBaseScenarioDto(BaseScenarioDto<TestCaseResponseRestDto> baseScenarioDto) {
        if ( baseScenarioDto == null ) {
            return null;
        }

        // A fresh scenario is built so its generic type can change; name, active flag and
        // percentage are copied, and the response list is a new list holding the same response
        // objects.
        BaseScenarioDto<TestCaseResponseDto> baseScenarioDto1 = new BaseScenarioDto<TestCaseResponseDto>();

        baseScenarioDto1.setName( baseScenarioDto.getName() );
        baseScenarioDto1.setActive( baseScenarioDto.getActive() );
        baseScenarioDto1.setResponses( testCaseResponseRestDtoListToTestCaseResponseDtoList( baseScenarioDto.getResponses() ) );
        baseScenarioDto1.setPercentage( baseScenarioDto.getPercentage() );

        return baseScenarioDto1;
    }

    protected List<BaseScenarioDto<TestCaseResponseDto>> baseScenarioDtoListToBaseScenarioDtoList(List<BaseScenarioDto<TestCaseResponseRestDto>> list) {
        if ( list == null ) {
            return null;
        }

        List<BaseScenarioDto<TestCaseResponseDto>> list1 = new ArrayList<BaseScenarioDto<TestCaseResponseDto>>( list.size() );
        for ( BaseScenarioDto<TestCaseResponseRestDto> baseScenarioDto : list ) {
            list1.add( testCaseResponseRestDtoBaseScenarioDtoToTestCaseResponseDtoBaseScenarioDto( baseScenarioDto ) );
        }

        return list1;
    }

    /**
     * Every field except the id is copied, so the resulting TestCaseDto carries no id from the
     * request.
     */
    protected TestCaseDto baseTestCaseDtoToTestCaseDto(BaseTestCaseDto baseTestCaseDto) {
        if ( baseTestCaseDto == null ) {
            return null;
        }

        TestCaseDto testCaseDto = new TestCaseDto();

        testCaseDto.setOrdering( baseTestCaseDto.getOrdering() );
        testCaseDto.setValue( baseTestCaseDto.getValue() );
        testCaseDto.setService( baseTestCaseDto.getService() );
        testCaseDto.setEndpoint( baseTestCaseDto.getEndpoint() );
        testCaseDto.setSettingId( baseTestCaseDto.getSettingId() );
        testCaseDto.setTestCaseName( baseTestCaseDto.getTestCaseName() );
        testCaseDto.setType( baseTestCaseDto.getType() );
        testCaseDto.setResponseType( baseTestCaseDto.getResponseType() );
        testCaseDto.setHttpMethodType( baseTestCaseDto.getHttpMethodType() );
        testCaseDto.setMaskId( baseTestCaseDto.getMaskId() );
        testCaseDto.setSource( baseTestCaseDto.getSource() );
        testCaseDto.setCreatedAt( baseTestCaseDto.getCreatedAt() );

        return testCaseDto;
    }
}
