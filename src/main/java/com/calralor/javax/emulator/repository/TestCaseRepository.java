package com.calralor.javax.emulator.repository;

import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.model.TestCaseWithMaskDto;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Repository for <CODE>TestCase</CODE>.
 */
public interface TestCaseRepository extends JpaRepository<TestCase, Long> {
    /**
     * Finds Optional of TestCase by id with TestCaseScenarios
     * @param id TestCase id
     * @return Optional of TestCase
     */
    @Query("FROM TestCase t JOIN FETCH t.testCaseScenarios WHERE t.id = :id")
    Optional<TestCase> findByIdTestCaseScenarios(@Param("id") Long id);

    /**
     * Finds all TestCases by service, endpoint, type, httpMethodType
     * @param service service
     * @param endpoint endpoint
     * @param type type
     * @param httpMethodType httpMethod
     * @return all TestCases
     */
    @Query(value = "SELECT * FROM test_case t " +
            "WHERE t.service = :service and t.endpoint = :endpoint and t.type = :type " +
            "AND t.http_method_type = :httpMethodType " +
            "ORDER BY t.ordering, t.id ASC", nativeQuery = true)
    List<TestCase> findByServiceAndEndpointAndTypeAndHttpMethodTypeOrderByOrdering(@Param("service") String service,
                                                                                   @Param("endpoint") String endpoint,
                                                                                   @Param("type") String type,
                                                                                   @Param("httpMethodType")
                                                                                   String httpMethodType);

    /**
     * Finds TestCase by id with TestCaseScenarios
     * @param id TestCase id
     * @return TestCase
     */
    @Query("FROM TestCase t JOIN FETCH t.testCaseScenarios  WHERE t.id = :id")
    TestCase findByIdWithScenarios(@Param("id")Long id);

    /**
     * Finds all TestCases by service and endpoint
     * @param service service
     * @param endpoint endpoint
     * @return all TestCases
     */
    List<TestCase> findByServiceAndEndpoint(@Param("service")String service, @Param("endpoint")String endpoint);

    /**
     * Finds all TestCases by service
     * @param service service
     * @return all TestCases
     */
    List<TestCase> findAllByService(@Param("service")String service);

    /**
     * Finds all TestCases by service and type
     * @param service service
     * @param type type
     * @return all TestCases
     */
    List<TestCase>  findAllByServiceAndType(String service, TransportType type);

    /**
     * Finds page of TestCaseWithMaskDto by TestCase param and RequestPathVariableTemplate param
     * @param service service
     * @param testCaseName testCaseName
     * @param endpoint endpoint
     * @param value template value
     * @param serviceInTestcase service from TestCase
     * @param type transport type of TestCase
     * @param pageable page info
     * @return page of TestCaseWithMaskDto
     */
    @Query(value = "SELECT * FROM (" +
            "SELECT tc.id AS id, tc.service AS service, tc.endpoint AS endpoint, tc.ordering AS ordering, " +
            " tc.value AS value, tc.test_case_name AS testCaseName, tc.type AS type, " +
            " tc.http_method_type AS httpMethodType, rpvt.readable_template AS readableTemplate, " +
            " tc.source AS source, tc.created_at AS createdAt " +
            " FROM test_case tc " +
            " LEFT JOIN path_variable_link pvl ON pvl.test_case_id = tc.id " +
            " LEFT JOIN request_path_variable_template rpvt ON pvl.request_path_variable_template_id = rpvt.id " +
            " WHERE (tc.test_case_name ~* CONCAT('\\b', :testCaseName, '.*') OR :testCaseName IS NULL) " +
            "AND (tc.endpoint ~* CONCAT('\\b', :endpoint, '.*') OR :endpoint IS NULL) " +
            "AND (tc.value ~* CONCAT('\\b', :value, '.*') OR :value IS NULL) " +
            "AND (tc.service ~* CONCAT('\\b', :serviceInTestcase, '.*') OR :serviceInTestcase IS NULL) " +
            "AND (tc.type ~* CONCAT('\\b', :type, '.*') OR :type IS NULL) " +
            "AND (tc.service = :service OR :service IS NULL)" +
            ") as temp",
            countQuery = "select count(*) from test_case tc " +
                    " LEFT JOIN path_variable_link pvl ON pvl.test_case_id = tc.id " +
                    " LEFT JOIN request_path_variable_template rpvt ON pvl.request_path_variable_template_id = rpvt.id " +
                    " WHERE (tc.test_case_name ~* CONCAT('\\b', :testCaseName, '.*') OR :testCaseName IS NULL) " +
                    "AND (tc.endpoint ~* CONCAT('\\b', :endpoint, '.*') OR :endpoint IS NULL) " +
                    "AND (tc.value ~* CONCAT('\\b', :value, '.*') OR :value IS NULL) " +
                    "AND (tc.service ~* CONCAT('\\b', :serviceInTestcase, '.*') OR :serviceInTestcase IS NULL) " +
                    "AND (tc.type ~* CONCAT('\\b', :type, '.*') OR :type IS NULL) " +
                    "AND (tc.service = :service OR :service IS NULL)",
            nativeQuery = true)
    Page<TestCaseWithMaskDto> findPage(@Param("service") String service,
                                       @Param("testCaseName") String testCaseName,
                                       @Param("endpoint") String endpoint,
                                       @Param("value") String value,
                                       @Param("serviceInTestcase") String serviceInTestcase,
                                       @Param("type") String type,
                                       Pageable pageable);

    /**
     * Finds all TestCases by transport type
     * @param type type
     * @return all TestCases
     */
    @Query(value = """
            SELECT
                *
            FROM
                test_case t
            WHERE
                t.type = :type
            ORDER BY
                t.ordering ASC,
                t.id DESC
            """, nativeQuery = true)
    List<TestCase> findByTypeOrderByOrdering(@Param("type") String type);

    /**
     * Finds TestCase by param
     * @param service service
     * @param endpoint endpoint
     * @param value value
     * @param type transport type
     * @param httpMethodType http method type
     * @return TestCase
     */
    TestCase findByServiceAndEndpointAndValueAndTypeAndHttpMethodType(String service,
                                                                      String endpoint,
                                                                      String value,
                                                                      TransportType type,
                                                                      HttpMethodType httpMethodType);
}
