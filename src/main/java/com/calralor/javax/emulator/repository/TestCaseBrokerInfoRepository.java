package com.calralor.javax.emulator.repository;

import com.calralor.javax.emulator.constant.BrokerType;
import com.calralor.javax.emulator.model.TestCaseBrokerInfo;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Repository for <CODE>TestCaseBrokerInfo</CODE>.
 */
public interface TestCaseBrokerInfoRepository extends JpaRepository<TestCaseBrokerInfo, Long> {

    /**
     * Finds optional of <CODE>TestCaseBrokerInfo</CODE> by <CODE>replyTo</CODE> and broker type
     * @param replyTo reply to broker address
     * @param broker broker type
     * @return optional of <CODE>TestCaseBrokerInfo</CODE>
     */
    Optional<TestCaseBrokerInfo> findByReplyToAndBroker(String replyTo, BrokerType broker);

    /**
     * Finds page of TestCaseBrokerInfos by param
     * @param replyTo address
     * @param broker broker type
     * @param pageable page info
     * @return page of TestCaseBrokerInfos
     */
    @Query(
            value = "SELECT tcbi.* FROM test_case_broker_info tcbi " +
                    " WHERE (tcbi.reply_to ~* CONCAT('\\b', :replyTo, '.*') OR :replyTo IS NULL) " +
                    "AND (tcbi.broker ~* CONCAT('\\b', :broker, '.*') OR :broker IS NULL)",
            nativeQuery = true
    )
    Page<TestCaseBrokerInfo> findPage(@Param("replyTo") String replyTo,
                                      @Param("broker") String broker,
                                      Pageable pageable);
}
