/*
 * Declares the path variable template operations together with URI helpers that extract path
 * variables, strip them from a URI, and turn a readable template into a URI or a test case
 * endpoint. Most methods handle templates as RequestPathVariableTemplateDto, and only
 * findByReadableTemplate returns the entity.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.dto.pathvariable.FilterPathVariableTemplateRequestDto;
import com.calralor.javax.emulator.dto.pathvariable.FilterPathVariableTemplateResponseDto;
import com.calralor.javax.emulator.dto.pathvariable.UpdatePathVariableTemplateDto;
import com.calralor.javax.emulator.dto.testcase.PathVariableTemplateDto;
import com.calralor.javax.emulator.dto.testcase.RequestPathVariableTemplateDto;
import com.calralor.javax.emulator.model.RequestPathVariableTemplate;

import java.util.List;
import java.util.Map;

public interface RequestPathVariableService {

	/**
	 * Returns the variables as a String-to-String map, the same type that removePathVariables
	 * takes.
	 */
	Map<String,String> getPathVariables(String uri);

	/**
	 * Takes the URI together with the String-to-String map that getPathVariables produces, and
	 * returns a String.
	 */
	String removePathVariables(String uri, Map<String,String> pathVariables);

	List<RequestPathVariableTemplateDto> findAllDeprecated();

	PathVariableTemplateDto findLinkedByTestCaseId(Long id);

	RequestPathVariableTemplateDto findById(Long id);

	RequestPathVariableTemplate findByReadableTemplate(String readableTemplate);

	RequestPathVariableTemplateDto save(RequestPathVariableTemplateDto pathVariableTemplate);

	RequestPathVariableTemplateDto update(Long id, RequestPathVariableTemplateDto pathVariableTemplate);
	/**
	 * This update overload takes the DTO alone, with no separate id, and returns a Long instead of
	 * a DTO.
	 */
	Long update(UpdatePathVariableTemplateDto pathVariableTemplateDto);

	void deleteById(Long id);

	void deletePathVariableTemplate(List<Long> ids);

	String transformToUriFromReadableTemplate(String readableTemplate);

	String transformToTCEndpointFromReadableTemplate(String readableTemplate);

	FilterPathVariableTemplateResponseDto find(FilterPathVariableTemplateRequestDto request);

	/**
	 * Overload of save that takes a PathVariableTemplateDto instead of a
	 * RequestPathVariableTemplateDto.
	 */
	RequestPathVariableTemplateDto save(PathVariableTemplateDto pathVariableTemplateDto);

}
