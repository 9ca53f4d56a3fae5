/*
 * Manages service records, each of which names a service that test cases refer to by that name
 * string rather than by id. Offers listing, paged search ordered by service name, creation,
 * renaming and deletion. Renaming and deletion first find the test cases by the service's current
 * name, then either relink them or delete them through TestCaseService before changing the service
 * row itself. Changes to test cases loaded inside a transaction are written without explicit
 * saves.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.constant.TransportType;
import com.calralor.javax.emulator.dto.servicetable.create.CreateServiceTableRequestDto;
import com.calralor.javax.emulator.dto.servicetable.create.CreateServiceTableResponseDto;
import com.calralor.javax.emulator.dto.servicetable.find.FindServiceTableRequestDto;
import com.calralor.javax.emulator.dto.servicetable.find.FindServiceTableResponseDto;
import com.calralor.javax.emulator.dto.servicetable.update.UpdateServiceTableRequestDto;
import com.calralor.javax.emulator.dto.testcase.ServiceDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.mapper.ServiceMapper;
import com.calralor.javax.emulator.model.ServiceTable;
import com.calralor.javax.emulator.model.ServiceTableWithCount;
import com.calralor.javax.emulator.model.TestCase;
import com.calralor.javax.emulator.repository.ServiceTableRepository;
import com.calralor.javax.emulator.repository.TestCaseRepository;
import com.calralor.javax.emulator.service.testcase.ServiceTableService;
import com.calralor.javax.emulator.service.testcase.TestCaseService;
import com.calralor.javax.emulator.util.PageUtils;

import jakarta.persistence.EntityNotFoundException;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceTableServiceImpl implements ServiceTableService {
    private static final Logger log = LoggerFactory.getLogger(ServiceTableServiceImpl.class);

    private final ServiceMapper serviceMapper;

    private final ServiceTableRepository serviceTableRepository;

    private final TestCaseRepository testCaseRepository;

    private final TestCaseService testCaseService;

    @Override
    public List<ServiceDto> findAll(String service) {
        // A null or empty name returns every service, mapped as a whole list.
        if (service == null || service.isEmpty()) {
            List<ServiceTable> serviceTables = serviceTableRepository.findAll();
            return serviceMapper.toDto(serviceTables);
        }
        // Otherwise only services with exactly this name are returned, each mapped on its own.
        return serviceTableRepository.findByService(service).stream()
                .map(serviceMapper::toDto)
                .toList();
    }

    @Override
    public ServiceTableWithCount getById(Long id) {
        // Returns null when the id is missing, unlike the scenario and test-case lookups, which
        // throw.
        return serviceTableRepository.findWithTestCaseTotalById(id).orElse(null);
    }

    @Transactional(readOnly = true)
    @Override
    public FindServiceTableResponseDto find(final FindServiceTableRequestDto request) {
        Pageable pageable = PageUtils.toPageable(request.getPageable());
        // The service-name sort is appended after the request's own sort, so it only breaks ties
        // between rows.
        final Sort serviceSort = Sort.by("service").ascending();
        if (pageable == null) {
            // A null pageable means no paging at all, and the results are still sorted by service
            // name.
            pageable = Pageable.unpaged(serviceSort);
        } else {
            // Pageable is read-only, so a new request is built with the same page number and size
            // and the combined sort.
            pageable = PageRequest.of(
                    pageable.getPageNumber(),
                    pageable.getPageSize(),
                    pageable.getSort().and(serviceSort)
            );
        }

        final Page<ServiceTableWithCount> serviceTablePage = serviceTableRepository.findPage(
                ObjectUtils.isNotEmpty(request.getFilter()) ? request.getFilter().getService() : "",
                pageable
        );

        FindServiceTableResponseDto response = new FindServiceTableResponseDto();
        response.setItems(serviceTablePage.getContent().stream().toList()).setHasNextPage(serviceTablePage.hasNext())
                .setTotalCount(serviceTablePage.getTotalElements());
        return response;
    }

    @Transactional
    @Override
    public CreateServiceTableResponseDto create(final CreateServiceTableRequestDto request) {
        // Only the name is set, and no existing service with the same name is checked for.
        ServiceTable serviceTable = new ServiceTable().setService(request.getService());
        serviceTableRepository.save(serviceTable);
        CreateServiceTableResponseDto createServiceTableResponseDto = new CreateServiceTableResponseDto();
        createServiceTableResponseDto.setService(serviceTable.getService()).setId(serviceTable.getId());
        return createServiceTableResponseDto;
    }


    @Override
    public ServiceTable save(ServiceDto serviceDto) {
        ServiceTable serviceTable = serviceMapper.fromDto(serviceDto);
        return serviceTableRepository.save(serviceTable);
    }

    @Transactional
    @Override
    public ServiceTable updateServiceTable(UpdateServiceTableRequestDto requestDto) {
        // The lookup throws when the id is unknown, so the Optional is never empty and get below
        // cannot fail.
        Optional<ServiceTable> serviceTableOptional = Optional.ofNullable(serviceTableRepository.findById(requestDto.getId())
                .orElseThrow(() -> new EntityNotFoundException(String.format("Не удалось найти сервис по id - %s", requestDto.getId()))));
        ServiceTable serviceTable = serviceTableOptional.get();
        // Test cases are found by the old name, so this must run before the name is changed.
        testCaseRepository.findAllByService(serviceTable.getService()).forEach(testCase -> {
            // Only REST test cases follow the rename. For example, renaming "a" to "b" moves REST
            // cases to "b" and sets the service of every other transport type to null.
            if (!TransportType.REST.equals(testCase.getType())) {
                testCase.setService(null);
            } else {
                testCase.setService(requestDto.getService());
            }
        });
        serviceTable.setService(requestDto.getService());
        serviceTableRepository.save(serviceTable);
        return serviceTable;
    }

    @Transactional
    @Override
    public void deleteServiceTable(List<Long> ids) {
        // Unknown ids are ignored, and an error is thrown only when none of the ids match.
        List<ServiceTable> serviceTables = serviceTableRepository.findAllById(ids);
        if (serviceTables.isEmpty()) {
            throw new EmulatorException(
                    EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorCode(),
                    String.format("Не удалось найти сервисы для удаления по ids - %s", ids));
        }

        serviceTables.forEach(serviceTable -> {
            // Each service's test cases are deleted before the service rows themselves are
            // removed.
            final List<Long> testCaseIds = testCaseRepository.findAllByService(serviceTable.getService()).stream()
                    .map(TestCase::getId).toList();
            testCaseService.deleteTestCase(testCaseIds);
            log.info("Тест кейсы сервиса {} с идентификаторами {} были удалены.", serviceTable.getService(), testCaseIds);
        });
        serviceTableRepository.deleteAll(serviceTables);
        log.info("Сервисы с id's = {} успешно удалены", ids);
    }

    @Transactional(readOnly = true)
    @Override
    public ServiceTable findByService(String service) {
        // When several rows share a name, only the first match is returned.
        return serviceTableRepository.findFirstByService(service);
    }

    @Override
    public List<ServiceTable> findAllById(List<Long> ids) {
        return serviceTableRepository.findAllById(ids);
    }

    public ServiceTableServiceImpl(final ServiceMapper serviceMapper, final ServiceTableRepository serviceTableRepository, final TestCaseRepository testCaseRepository, final TestCaseService testCaseService) {
        this.serviceMapper = serviceMapper;
        this.serviceTableRepository = serviceTableRepository;
        this.testCaseRepository = testCaseRepository;
        this.testCaseService = testCaseService;
    }
}
