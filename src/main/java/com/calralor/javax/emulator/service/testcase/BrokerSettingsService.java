/*
 * Declares the broker settings operations: lookup by id as a BrokerSettings entity or as a DTO,
 * filtered search, create, two update forms, bulk delete by a Set of ids, and save from a DTO.
 * Create and the settings update return a Long.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.dto.brokersettings.BrokerSettingsDto;
import com.calralor.javax.emulator.dto.brokersettings.CreateBrokerSettingsRequestDto;
import com.calralor.javax.emulator.dto.brokersettings.FilterBrokerSettingsRequestDto;
import com.calralor.javax.emulator.dto.brokersettings.FilterBrokerSettingsResponseDto;
import com.calralor.javax.emulator.dto.brokersettings.UpdateBrokerActiveRequestDto;
import com.calralor.javax.emulator.dto.brokersettings.UpdateBrokerSettingsRequestDto;
import com.calralor.javax.emulator.model.BrokerSettings;

import java.util.List;
import java.util.Set;

public interface BrokerSettingsService {
    BrokerSettings findById(Long id);

    FilterBrokerSettingsResponseDto find(FilterBrokerSettingsRequestDto request);

    Long create(CreateBrokerSettingsRequestDto request);

    Long update(UpdateBrokerSettingsRequestDto request);

    /**
     * This update overload is chosen by the active-flag request type, and it returns a boolean
     * rather than a Long.
     */
    boolean update(UpdateBrokerActiveRequestDto request);

    void deleteBrokerSettings(Set<Long> ids);

    BrokerSettingsDto findDtoById(Long id);

    List<BrokerSettings> findAllById(List<Long> ids);

    BrokerSettings save(BrokerSettingsDto dto);
}
