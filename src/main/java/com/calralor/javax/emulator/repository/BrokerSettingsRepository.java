package com.calralor.javax.emulator.repository;

import com.calralor.javax.emulator.constant.BrokerType;
import com.calralor.javax.emulator.model.BrokerSettings;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Repository for <CODE>BrokerSettings</CODE>.
 */
public interface BrokerSettingsRepository extends JpaRepository<BrokerSettings, Long> {

    /**
     * Finds page of broker settings by param
     * @param type broker type
     * @param name unique name
     * @param incomingQueue incoming queue name
     * @param pageable page info
     * @return page of broker settings
     */
    @Query (
            value = "SELECT bs.* FROM broker_settings bs " +
                    " WHERE (bs.type ~* CONCAT('\\b', :type, '.*') OR :type IS NULL) " +
                    "AND (bs.name ~* CONCAT('\\b', :name, '.*') OR :name IS NULL) " +
                    "AND (bs.incoming_queue ~* CONCAT('\\b', :incomingQueue, '.*') OR :incomingQueue IS NULL)",
            nativeQuery = true
    )
    Page<BrokerSettings> findPage(@Param("type") String type,
                                  @Param("name") String name,
                                  @Param("incomingQueue") String incomingQueue,
                                  Pageable pageable);

    /**
     * Finds all broker settings by broker type
     * @param type broker type
     * @return all broker settings
     */
    List<BrokerSettings> findByType(BrokerType type);
}
