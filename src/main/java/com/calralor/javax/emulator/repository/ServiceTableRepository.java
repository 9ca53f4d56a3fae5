package com.calralor.javax.emulator.repository;

import com.calralor.javax.emulator.model.ServiceTable;
import com.calralor.javax.emulator.model.ServiceTableWithCount;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Repository for <CODE>ServiceTable</CODE>.
 */
public interface ServiceTableRepository extends JpaRepository<ServiceTable, Long> {

    /**
     * Finds all ServiceTable by service name
     * @param service service name
     * @return all ServiceTable
     */
    List<ServiceTable> findByService(@Param("service") String service);

    /**
     * Finds first ServiceTable by service name
     * @param service service name
     * @return first ServiceTable
     */
    ServiceTable findFirstByService(@Param("service") String service);

    /**
     * Finds page of service with TestCases of REST type by param
     * @param filter filter string
     * @param pageable page info
     * @return page of service with TestCases of REST type
     */
    @Query(
            value = "SELECT * FROM (" +
                    "select st.id as id, st.service as service, count(tc.service) as testCaseTotal " +
                    "FROM service st " +
                    " LEFT JOIN test_case tc ON st.service = tc.service " +
                    " AND tc.type = 'REST' " +
                    "WHERE (st.service ~* CONCAT('\\b', :filter, '.*') OR :filter IS NULL) " +
                    "GROUP BY st.id, st.service" +
                    ") as temp",
            countQuery = "SELECT count(*) " +
                    "FROM service st " +
                    " LEFT JOIN test_case tc ON st.service = tc.service " +
                    " AND tc.type = 'REST' " +
                    "WHERE (st.service ~* CONCAT('\\b', :filter, '.*') OR :filter IS NULL) " +
                    "GROUP BY st.id, st.service",
            nativeQuery = true
    )
    Page<ServiceTableWithCount> findPage(@Param("filter") String filter, Pageable pageable);

    /**
     * Finds service with TestCases total by id
     * @param id service id
     * @return service with TestCases total
     */
    @Query(
            "SELECT st.id as id, st.service as service, count(tc) as testCaseTotal " +
                    "FROM ServiceTable st " +
                    " LEFT JOIN TestCase tc ON st.service = tc.service " +
                    " WHERE st.id = :id " +
                    " GROUP BY st.id, st.service "
    )
    Optional<ServiceTableWithCount> findWithTestCaseTotalById(@Param("id") Long id);
}
