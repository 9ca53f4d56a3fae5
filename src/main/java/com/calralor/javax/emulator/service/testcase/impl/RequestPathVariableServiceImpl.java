/*
 * Stores path-variable templates for request URIs and turns a concrete URI into variable values
 * and back. A readable template such as "/users/{users}/orders" is the source form. From it, save
 * and update derive a wildcard URI form ("/users/.+/orders") and a grouped form
 * ("/(users/.+)/orders"), and linked test cases get an endpoint with the variable segments removed
 * ("/users/orders"). getPathVariables picks a stored readable template for an incoming URI and
 * reads the values out, and removePathVariables strips those values from the URI. Update and bulk
 * delete also reach the test cases linked to a template through PathVariableLinkService and
 * TestCaseService.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.dto.pathvariable.FilterPathVariableTemplateRequestDto;
import com.calralor.javax.emulator.dto.pathvariable.FilterPathVariableTemplateResponseDto;
import com.calralor.javax.emulator.dto.pathvariable.UpdatePathVariableTemplateDto;
import com.calralor.javax.emulator.dto.testcase.PathVariableTemplateDto;
import com.calralor.javax.emulator.dto.testcase.RequestPathVariableTemplateDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.mapper.PathVariableTemplateMapper;
import com.calralor.javax.emulator.mapper.RequestPathVariablesTemplateMapper;
import com.calralor.javax.emulator.model.PathVariableLink;
import com.calralor.javax.emulator.model.RequestPathVariableTemplate;
import com.calralor.javax.emulator.repository.RequestPathVariableTemplateRepository;
import com.calralor.javax.emulator.service.testcase.PathVariableLinkService;
import com.calralor.javax.emulator.service.testcase.RequestPathVariableService;
import com.calralor.javax.emulator.service.testcase.TestCaseService;
import com.calralor.javax.emulator.util.PageUtils;

import jakarta.persistence.EntityNotFoundException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RequestPathVariableServiceImpl implements RequestPathVariableService {

    private static final Logger log = LoggerFactory.getLogger(RequestPathVariableServiceImpl.class);

    private final RequestPathVariableTemplateRepository repository;

    /**
     * Converts between stored templates and RequestPathVariableTemplateDto.
     */
    private final RequestPathVariablesTemplateMapper mapper;
    /**
     * Builds entities from PathVariableTemplateDto and UpdatePathVariableTemplateDto input, and
     * maps the template linked to a test case.
     */
    private final PathVariableTemplateMapper pathVariableTemplateMapper;
    private final PathVariableLinkService pathVariableLinkService;
    private final TestCaseService testCaseService;

    /**
     * Matches a segment followed by a placeholder that repeats its name, e.g. "/users/{users}",
     * with the name captured in group 2; a placeholder whose name differs from the preceding
     * segment is not matched.
     */
    private final static Pattern READABLE_TEMPLATE_PATTERN = Pattern.compile("(/(.+?)/\\{\\2})");
    /**
     * Any "{...}" placeholder; the possessive quantifier stops at the first closing brace.
     */
    private final static String URI_TEMPLATE_PATTERN = "\\{[^}]++}";
    /**
     * A placeholder whose name, captured in group 1, contains no slash; the reluctant quantifier
     * ends the name at the first closing brace.
     */
    private final static String PATH_VARIABLE_REG_EX = "\\{([^/]+?)}";
    /**
     * Put in place of each placeholder so that one variable matches exactly one non-empty path
     * segment.
     */
    private static final String ANY_CHARACTERS_EXCEPT_SLASH_GROUP = "([^/]+)";
    /**
     * A slash with a placeholder after it, so removing it drops the whole segment.
     */
    private final static String FOR_TC_ENDPOINT_REGEX = "/\\{[^}]++}";
    /**
     * Wildcard put in place of each placeholder in the URI form; unlike the segment group it can
     * span slashes.
     */
    private final static String REPLACED_VARIABLE = ".+";

    /**
     * Looks up the stored readable templates for uri, takes the lexicographically greatest,
     * compiles it to a regex and returns the placeholder values of a full match. For template
     * "/users/{id}/orders/{oid}" and uri "/users/5/orders/7" the regex is
     * quote("/users/")([^/]+)quote("/orders/")([^/]+)quote("") and the result is {id=5, oid=7}.
     */
    @Override
    public Map<String, String> getPathVariables(String uri) {
        List<String> pathVariableTemplates = repository.findReadableTemplateByUri(uri);
        String maxMatchedUri = pathVariableTemplates.stream()
            .max(Comparator.naturalOrder()).orElse(null);
        // With no stored template the immutable empty map is returned.
        if (maxMatchedUri == null) {
            return Collections.emptyMap();
        }
        List<String> varNames = new ArrayList<>();
        StringBuilder regexBuilder = new StringBuilder();
        Matcher varMatcher;
        // lastIdx marks the end of the previous placeholder, so only the text between placeholders
        // is quoted as literal.
        int lastIdx = 0;
        varMatcher = Pattern.compile(PATH_VARIABLE_REG_EX).matcher(maxMatchedUri);
        // парсинг строки с плейсхолдерами
        while (varMatcher.find()) {
            String staticPart = maxMatchedUri.substring(lastIdx, varMatcher.start());
            // добавляем часть строки, в которой не плейсхолдеры
            regexBuilder.append(Pattern.quote(staticPart));
            // запоминаем название плейсхолдера
            varNames.add(varMatcher.group(1));
            // вместо регулярки плейсхолдера подставляем поиск всех символов, не являющихся слэшом
            regexBuilder.append(ANY_CHARACTERS_EXCEPT_SLASH_GROUP);
            lastIdx = varMatcher.end();
        }
        // The tail after the last placeholder is quoted too, so characters such as "." match
        // literally.
        regexBuilder.append(Pattern.quote(maxMatchedUri.substring(lastIdx)));

        // для полученной строки с подставленными регулярками для плейсхолдеров находим совпадения с uri
        Matcher urlMatcher = Pattern.compile(regexBuilder.toString()).matcher(uri);
        // If the URI does not match the whole pattern this map stays empty; a name used twice
        // keeps the value of its last group.
        Map<String, String> result = new HashMap<>();
        // obtains group values if matching
        if (urlMatcher.matches()) {
            // Group i + 1 belongs to varNames[i] because the quoted static parts add no capturing
            // groups.
            for (int i = 0; i < varNames.size(); i++) {
                result.put(varNames.get(i), urlMatcher.group(i + 1));
            }
        }
        return result;
    }

    /**
     * Strips each variable value as a whole path segment, in the map's iteration order, then drops
     * one trailing slash. With {id=5, oid=7}, "/users/5/orders/7" becomes "/users/orders/7", then
     * "/users/orders/", and finally "/users/orders". AtomicReference holds the running result
     * because the lambda cannot reassign a local.
     */
    @Override
    public String removePathVariables(String uri, Map<String, String> variables) {
        AtomicReference<String> processedUri = new AtomicReference<>(uri);
        variables.forEach((key, value) -> {
            // For value "5" the regex drops a whole segment "5/" or a trailing segment "5"; the
            // value is quoted, so "15" or "5a" stay untouched.
            String regex = MessageFormat.format("(?<=/){0}/|(?<=/){0}$", Pattern.quote(value));
            processedUri.set(processedUri.get().replaceAll(regex, StringUtils.EMPTY));
        });
        return StringUtils.removeEnd(processedUri.get(), "/");
    }

    /**
     * Returns every stored template as a DTO, ordered by URI form ignoring case.
     */
    @Override
    public List<RequestPathVariableTemplateDto> findAllDeprecated() {
        return repository.findAll()
                .stream()
                .map(mapper::toDto)
                .sorted(Comparator.comparing(RequestPathVariableTemplateDto::getUriTemplate, String.CASE_INSENSITIVE_ORDER))
                .toList();
    }

    /**
     * Maps the template that the repository links to the given test case id.
     */
    @Override
    public PathVariableTemplateDto findLinkedByTestCaseId(Long testCaseId) {
        return pathVariableTemplateMapper.toDto(repository.findLinkedByTestCaseId(testCaseId));
    }

    /**
     * A missing id raises EmulatorException with the ENTITY_NOT_FOUND code and description.
     */
    @Override
    public RequestPathVariableTemplateDto findById(Long id) {
        RequestPathVariableTemplate entity = repository.findById(id)
                .orElseThrow(() -> new EmulatorException(EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorCode(), EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorDescription()));
        return mapper.toDto(entity);
    }

    /**
     * Returns the stored entity itself, or null when no row has this readable template.
     */
    @Override
    public RequestPathVariableTemplate findByReadableTemplate(String readableTemplate) {
        return repository.findByReadableTemplate(readableTemplate).orElse(null);
    }

    /**
     * Maps the DTO straight to an entity and saves it; unlike the PathVariableTemplateDto
     * overload, it derives nothing from the readable template.
     */
    @Override
    public RequestPathVariableTemplateDto save(RequestPathVariableTemplateDto template) {
        RequestPathVariableTemplate entity = mapper.toEntity(template);
        // An id with no stored row gets a new row, as merge did before Hibernate 6.6.
        if (entity.getId() != null && !repository.existsById(entity.getId())) {
            entity.setId(null);
        }
        RequestPathVariableTemplate savedEntity = repository.save(entity);
        return mapper.toDto(savedEntity);
    }

    /**
     * Returns the stored template for a readable template, creating it on first use; nothing is
     * saved for a template without placeholders.
     */
    @Override
    public RequestPathVariableTemplateDto save(PathVariableTemplateDto template) {
        Matcher pathVariableMatcher = Pattern.compile(PATH_VARIABLE_REG_EX).matcher(template.getReadableTemplate());
        if (!pathVariableMatcher.find()) {
            //запрос без path variable
            log.info("No path variables found for {}", template.getReadableTemplate());
            // The readable template is passed for all three string arguments and the id is null,
            // so the caller gets an unsaved DTO.
            return new RequestPathVariableTemplateDto(
                    null,
                    template.getReadableTemplate(),
                    template.getReadableTemplate(),
                    template.getReadableTemplate()
            );
        } else {
            //запрос с path variable
            Optional<RequestPathVariableTemplate> optionalRequestPathVariableTemplate =
                    repository.findByReadableTemplate(template.getReadableTemplate());
            RequestPathVariableTemplate requestPathVariableTemplateInDb =
                    optionalRequestPathVariableTemplate.orElse(null);
            RequestPathVariableTemplateDto returnDto;
            // A template already stored under the same readable form is returned as is, so
            // repeated calls do not add rows.
            if (requestPathVariableTemplateInDb != null) {
                returnDto = mapper.toDto(requestPathVariableTemplateInDb);
            } else {
                RequestPathVariableTemplate entity = pathVariableTemplateMapper.fromDto(template);
                // Both derived forms come from the readable template, e.g. "/users/{users}" gives
                // "/users/.+" and "/(users/.+)".
                entity.setUriTemplate(transformToUriFromReadableTemplate(template.getReadableTemplate()));
                entity.setPathVariablesTemplate(transformToTemplateFromReadableTemplate(template.getReadableTemplate()));
                RequestPathVariableTemplate savedEntity = repository.save(entity);
                returnDto = mapper.toDto(savedEntity);
            }
            return returnDto;
        }
    }

    /**
     * Loads the row or raises ENTITY_NOT_FOUND, then overwrites only the two derived forms with
     * the DTO values; the readable template is kept and nothing is recomputed.
     */
    @Override
    public RequestPathVariableTemplateDto update(Long id, RequestPathVariableTemplateDto templateDto) {
        RequestPathVariableTemplate entity = repository.findById(id)
                .orElseThrow(() -> new EmulatorException(EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorCode(), EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorDescription()));
        entity.setPathVariablesTemplate(templateDto.getPathVariablesTemplate());
        entity.setUriTemplate(templateDto.getUriTemplate());
        RequestPathVariableTemplate updatedEntity = repository.save(entity);
        return mapper.toDto(updatedEntity);
    }

    /**
     * Replaces a stored template with the DTO content in one transaction and rewrites the endpoint
     * of each linked test case; returns the id of the stored row.
     */
    @Override
    @Transactional
    public Long update(UpdatePathVariableTemplateDto updatePathVariableTemplateDto) {
        // orElseThrow either throws EntityNotFoundException or yields the row, so this Optional is
        // always present when the next lines run.
        Optional<RequestPathVariableTemplate> requestPathVariableTemplateOptional = Optional.ofNullable(repository.findById(updatePathVariableTemplateDto.getId()).orElseThrow(
                () -> new EntityNotFoundException(String.format("Не удалось найти RequestPathVariableTemplate по id - %s", updatePathVariableTemplateDto.getId()))));
        // A new entity is built from the DTO instead of changing the loaded one; copying the
        // stored id makes the save write over that row.
        RequestPathVariableTemplate requestPathVariableTemplate = pathVariableTemplateMapper.fromDto(updatePathVariableTemplateDto);

        requestPathVariableTemplateOptional
                .ifPresent(requestPathVariableTemplateLocal -> requestPathVariableTemplate.setId(requestPathVariableTemplateLocal.getId()));

        String readableTemplate = updatePathVariableTemplateDto.getReadableTemplate();
        // Both derived forms are recomputed from the new readable template, overwriting whatever
        // the mapper set for them.
        requestPathVariableTemplate.setUriTemplate(transformToUriFromReadableTemplate(readableTemplate));
        requestPathVariableTemplate.setPathVariablesTemplate(transformToTemplateFromReadableTemplate(readableTemplate));
        repository.save(requestPathVariableTemplate);

        // Links are looked up after the save, by the template id; for readable
        // "/users/{users}/orders" each linked test case gets the endpoint "/users/orders".
        List<PathVariableLink> pathVariableLinks = pathVariableLinkService.findByPathVariableTemplateId(requestPathVariableTemplate.getId());
        pathVariableLinks.forEach(pathVariableLink -> testCaseService.findById(pathVariableLink.getTestCaseId()).setEndpoint(
                transformToTCEndpointFromReadableTemplate(readableTemplate)
        ));
        return requestPathVariableTemplate.getId();
    }

    /**
     * Deletes one template; a missing id is logged and ends as EmulatorException with the
     * ENTITY_NOT_FOUND code.
     */
    @Override
    public void deleteById(Long id) {
        try {
            // Since Spring Data 3 deleteById ignores a missing id, so the absence is raised here.
            repository.delete(repository.findById(id).orElseThrow(() -> new EmptyResultDataAccessException(1)));
        } catch (EmptyResultDataAccessException e) {
            log.error(e.getMessage(), e);
            throw new EmulatorException(EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorCode(), EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorDescription());
        }
    }

    /**
     * Deletes the given templates together with every test case linked to them, in one
     * transaction.
     */
    @Override
    @Transactional
    public void deletePathVariableTemplate(List<Long> ids) {
        List<Long> testCaseIds = new ArrayList<>();
        ids.forEach(id -> {
            // Ids with no stored row contribute no test case ids.
            Optional<RequestPathVariableTemplate> requestPathVariableTemplateOptional = repository.findById(id);
            requestPathVariableTemplateOptional.ifPresent(requestPathVariableTemplate -> {
                List<PathVariableLink> pathVariableLinks = pathVariableLinkService.findByPathVariableTemplateId(requestPathVariableTemplate.getId());
                // A test case linked to several of these templates appears once per link in this
                // list.
                testCaseIds.addAll(pathVariableLinks.stream().map(PathVariableLink::getTestCaseId).toList());
            });
        });// собираем id тест кейсов

        // Test cases are deleted before the templates, and the call is skipped when nothing is
        // linked.
        if (!testCaseIds.isEmpty()) {
            testCaseService.deleteTestCase(testCaseIds);
        }

        repository.deleteAllById(ids);
    }

    /**
     * Replaces every placeholder with ".+", e.g. "/users/{users}/orders" becomes
     * "/users/.+/orders".
     */
    @Override
    public String transformToUriFromReadableTemplate(String readableTemplate) {
        return readableTemplate.replaceAll(URI_TEMPLATE_PATTERN, REPLACED_VARIABLE);
    }

    /**
     * Removes each "/{name}" segment, e.g. "/users/{users}/orders" becomes "/users/orders", the
     * same shape that removePathVariables gives for the request "/users/5/orders".
     */
    @Override
    public String transformToTCEndpointFromReadableTemplate(String readableTemplate) {
        return readableTemplate.replaceAll(FOR_TC_ENDPOINT_REGEX, StringUtils.EMPTY);
    }

    /**
     * Wraps each "/name/{name}" pair into one group with a wildcard, e.g. "/users/{users}/orders"
     * becomes "/(users/.+)/orders"; placeholders whose name differs from the preceding segment are
     * left as they are.
     */
    public String transformToTemplateFromReadableTemplate(String readableTemplate) {
        Matcher matcher = READABLE_TEMPLATE_PATTERN.matcher(readableTemplate);
        return matcher
                .replaceAll(matchResult -> {
                    // Splitting "/users/{users}" on "/" yields "", "users", "{users}", so index 1
                    // is the segment name.
                    String[] splitValue = matchResult.group().split("/");
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("/");
                    stringBuilder.append("(");
                    stringBuilder.append(splitValue[1]);
                    stringBuilder.append("/");
                    stringBuilder.append(".+");
                    stringBuilder.append(")");
                    return stringBuilder.toString();
                });
    }

    /**
     * Returns one page of stored templates filtered by readable template, with the total count and
     * whether a next page exists.
     */
    @Override
    @Transactional(readOnly = true)
    public FilterPathVariableTemplateResponseDto find(FilterPathVariableTemplateRequestDto request) {
        Pageable pageable = PageUtils.toPageable(request.getPageable());

        // Without a filter the repository gets an empty string as the readable template.
        Page<RequestPathVariableTemplate> requestPathVariableTemplatePage = repository.findPage(
                ObjectUtils.isNotEmpty(request.getFilter())
                        ? request.getFilter().getReadableTemplate()
                        : StringUtils.EMPTY,
                pageable);

        FilterPathVariableTemplateResponseDto response = new FilterPathVariableTemplateResponseDto();
        // The items are the page's entities as they are, not mapped to DTOs.
        response
                .setItems(requestPathVariableTemplatePage.getContent().stream().toList())
                .setHasNextPage(requestPathVariableTemplatePage.hasNext())
                .setTotalCount(requestPathVariableTemplatePage.getTotalElements());

        return response;
    }

    /**
     * Receives every collaborator through the constructor and keeps each in a final field.
     */
    public RequestPathVariableServiceImpl(final RequestPathVariableTemplateRepository repository, final RequestPathVariablesTemplateMapper mapper, final PathVariableTemplateMapper pathVariableTemplateMapper, final PathVariableLinkService pathVariableLinkService, final TestCaseService testCaseService) {
        this.repository = repository;
        this.mapper = mapper;
        this.pathVariableTemplateMapper = pathVariableTemplateMapper;
        this.pathVariableLinkService = pathVariableLinkService;
        this.testCaseService = testCaseService;
    }
}
