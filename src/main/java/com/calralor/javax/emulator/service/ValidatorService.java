/*
 * Groups validation of uploaded test-case and dictionary files, test-case DTOs, mapping rules,
 * list uniqueness, active connections, file extensions and OpenAPI documents behind one interface;
 * apart from getValidListRules, which returns the filtered rules, every method returns nothing.
 */
package com.calralor.javax.emulator.service;

import com.calralor.javax.emulator.constant.Extension;
import com.calralor.javax.emulator.dto.TestCaseResponseDto;
import com.calralor.javax.emulator.dto.TestCasesFile;
import com.calralor.javax.emulator.dto.dictionary.DictionariesFile;
import com.calralor.javax.emulator.dto.testcase.MappingDto;
import com.calralor.javax.emulator.dto.testcase.TestCaseCommonDto;
import com.calralor.javax.emulator.dto.testcasescenario.request.ActiveItem;

import io.swagger.v3.oas.models.OpenAPI;

import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.validation.Valid;

public interface ValidatorService {

    /**
     * Filters mappingRules against the request and response maps.
     */
    List<MappingDto> getValidListRules(List<MappingDto> mappingRules,
                                       Map<String, Object> requestMap,
                                       Map<String, Object> responseMap);

    void validateTestCasesFile(@Valid TestCasesFile testCasesFile);

    void validateDictionaryFile(@Valid DictionariesFile dictionariesFile);

    <T extends TestCaseResponseDto> void validateTestCaseCommonDto(TestCaseCommonDto<T> testCaseCommonDto);

    /**
     * These four empty marker interfaces declare nothing themselves and are of the kind passed as
     * Bean Validation groups, so that a constraint applies only on create, update, implicit update
     * or upload.
     */
    interface OnCreate {}
    interface OnUpdate {}
    interface OnUpdateImplicit {}
    interface OnUpload {}

    void validateListForUnique(List<?> list);

    void validateActiveConnections(List<ActiveItem> activeItemList);

    void validateExtension(String fileExtension, Set<Extension> allowedExtensions);

    void validateOpenApi(OpenAPI openAPI);

    /**
     * Unlike validateOpenApi, which receives a parsed OpenAPI model, this check works on the raw
     * document text.
     */
    void validateOpenApiVersion(String content);
}
