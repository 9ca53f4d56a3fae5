/*
 * Copies `TestCaseRestRequestResponseDto` fields one by one into new `TestCaseResponseRestDto`
 * objects. The list method loops over the single-object method, and both return null for null
 * input.
 */
package com.calralor.javax.emulator.mapper;

import com.calralor.javax.emulator.dto.TestCaseRestRequestResponseDto;
import com.calralor.javax.emulator.dto.testcaseresponse.TestCaseResponseRestDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class TestCaseResponseRestMapperImpl implements TestCaseResponseRestMapper {

    @Override
    public List<TestCaseResponseRestDto> getResponseRest(List<TestCaseRestRequestResponseDto> testCaseResponseDtos) {
        // Null input returns null, not an empty list.
        if ( testCaseResponseDtos == null ) {
            return null;
        }

        // The list is sized up front and keeps input order. A null element maps to a null entry
        // instead of being skipped.
        List<TestCaseResponseRestDto> list = new ArrayList<TestCaseResponseRestDto>( testCaseResponseDtos.size() );
        for ( TestCaseRestRequestResponseDto testCaseRestRequestResponseDto : testCaseResponseDtos ) {
            list.add( getResponseRest( testCaseRestRequestResponseDto ) );
        }

        return list;
    }

    @Override
    public TestCaseResponseRestDto getResponseRest(TestCaseRestRequestResponseDto testCaseResponseDto) {
        if ( testCaseResponseDto == null ) {
            return null;
        }

        TestCaseResponseRestDto testCaseResponseRestDto = new TestCaseResponseRestDto();

        testCaseResponseRestDto.setResponseName( testCaseResponseDto.getResponseName() );
        testCaseResponseRestDto.setFormat( testCaseResponseDto.getFormat() );
        testCaseResponseRestDto.setResponse( testCaseResponseDto.getResponse() );
        // The headers are copied into a new `HashMap`, so later changes to the source map don't
        // reach the result. Null headers leave `setHeaders` uncalled.
        Map<String, String> map = testCaseResponseDto.getHeaders();
        if ( map != null ) {
            testCaseResponseRestDto.setHeaders( new HashMap<String, String>( map ) );
        }
        testCaseResponseRestDto.setDescription( testCaseResponseDto.getDescription() );
        testCaseResponseRestDto.setHttpResponseCode( testCaseResponseDto.getHttpResponseCode() );
        testCaseResponseRestDto.setOrdering( testCaseResponseDto.getOrdering() );
        testCaseResponseRestDto.setDelay( testCaseResponseDto.getDelay() );
        testCaseResponseRestDto.setMapping( testCaseResponseDto.getMapping() );
        testCaseResponseRestDto.setFileId( testCaseResponseDto.getFileId() );
        // The id is copied through the setter, as `getTestCaseResponseRestDtos` does.
        testCaseResponseRestDto.setId( testCaseResponseDto.getId() );

        return testCaseResponseRestDto;
    }
}
