package com.calralor.javax.emulator.repository;

import com.calralor.javax.emulator.model.RequestPathVariableTemplate;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Repository for <CODE>RequestPathVariableTemplate</CODE>.
 */
public interface RequestPathVariableTemplateRepository extends JpaRepository<RequestPathVariableTemplate, Long> {

    /**
     * Finds all readableTemplates by uri
     * @param uri uri
     * @return all readableTemplates
     */
    @Query(value = """
            SELECT
                readable_template
            FROM
                request_path_variable_template
            WHERE
                ?1 ~ uri_template
            """, nativeQuery = true)
    List<String> findReadableTemplateByUri(String uri);

    /**
     * Finds page of RequestPathVariableTemplates by param
     * @param filter filter string
     * @param pageable page info
     * @return page of RequestPathVariableTemplates
     */
    @Query(
            value = "SELECT rpvt.* FROM request_path_variable_template rpvt " +
                    " WHERE (rpvt.readable_template ~* CONCAT('\\b', :filter, '.*') OR :filter IS NULL)",
            nativeQuery = true
    )
    Page<RequestPathVariableTemplate> findPage(@Param("filter") String filter, Pageable pageable);

    /**
     * Finds Optional of RequestPathVariableTemplate by readableTemplate
     * @param readableTemplate readableTemplate
     * @return Optional of RequestPathVariableTemplate
     */
    Optional<RequestPathVariableTemplate> findByReadableTemplate(String readableTemplate);

    /**
     * Finds RequestPathVariableTemplate linked to TestCase by TestCase id
     * @param testCaseId TestCase id
     * @return linked RequestPathVariableTemplate
     */
    @Query(
            value = "SELECT rpvt.* FROM request_path_variable_template rpvt " +
                    "JOIN path_variable_link pvl ON pvl.request_path_variable_template_id = rpvt.id " +
                    "JOIN test_case tc on tc.id = pvl.test_case_id " +
                    "WHERE tc.id = :testCaseId",
            nativeQuery = true
    )
    RequestPathVariableTemplate findLinkedByTestCaseId(@Param("testCaseId") Long testCaseId);
}
