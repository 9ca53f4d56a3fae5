/*
 * Declares the service table operations: listing as ServiceDto, lookup by id with a count,
 * filtered search, create, save, update, bulk delete, and lookup by name or by a list of ids.
 * Results mix ServiceTable entities, the ServiceTableWithCount model and request-specific response
 * DTOs.
 */
package com.calralor.javax.emulator.service.testcase;

import com.calralor.javax.emulator.dto.servicetable.create.CreateServiceTableRequestDto;
import com.calralor.javax.emulator.dto.servicetable.create.CreateServiceTableResponseDto;
import com.calralor.javax.emulator.dto.servicetable.find.FindServiceTableRequestDto;
import com.calralor.javax.emulator.dto.servicetable.find.FindServiceTableResponseDto;
import com.calralor.javax.emulator.dto.servicetable.update.UpdateServiceTableRequestDto;
import com.calralor.javax.emulator.dto.testcase.ServiceDto;
import com.calralor.javax.emulator.model.ServiceTable;
import com.calralor.javax.emulator.model.ServiceTableWithCount;

import java.util.List;

public interface ServiceTableService {
    /**
     * service is matched by its exact name. A null or empty name returns every service.
     */
    List<ServiceDto> findAll(String service);

    /**
     * Returns ServiceTableWithCount rather than a plain ServiceTable.
     */
    ServiceTableWithCount getById(Long id);

    FindServiceTableResponseDto find(FindServiceTableRequestDto findServiceTableRequestDto);

    /**
     * Returns a response DTO, not the bare Long that create returns in the sibling services.
     */
    CreateServiceTableResponseDto create(CreateServiceTableRequestDto createServiceTableRequestDto);

    ServiceTable save(ServiceDto serviceDto);

    ServiceTable updateServiceTable(UpdateServiceTableRequestDto updateServiceTableRequestDto);

    void deleteServiceTable(List<Long> ids);

    /**
     * Returns a single ServiceTable for a service String, while findAll returns a List of DTOs for
     * the same kind of argument.
     */
    ServiceTable findByService(String service);

    List<ServiceTable> findAllById(List<Long> serviceTableIds);
}
