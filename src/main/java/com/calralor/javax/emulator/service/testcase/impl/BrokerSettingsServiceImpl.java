/*
 * Manages stored broker settings: lookup by id, paged filtering, create and update, bulk delete,
 * and switching which broker of a type is active. Create and update store the record as inactive,
 * so consumers are connected only through the active-flag update. For each requested item, that
 * update loads the settings as a DTO and clears the flag on the other settings of the same type.
 * It then disconnects the consumer service for that type, reconnects it with the item's settings
 * when the item is marked active, and saves the DTO with the requested flag.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.constant.BrokerType;
import com.calralor.javax.emulator.dto.brokersettings.BrokerSettingsDto;
import com.calralor.javax.emulator.dto.brokersettings.CreateBrokerSettingsRequestDto;
import com.calralor.javax.emulator.dto.brokersettings.FilterBrokerSettingsRequestDto;
import com.calralor.javax.emulator.dto.brokersettings.FilterBrokerSettingsResponseDto;
import com.calralor.javax.emulator.dto.brokersettings.UpdateBrokerActiveRequestDto;
import com.calralor.javax.emulator.dto.brokersettings.UpdateBrokerSettingsRequestDto;
import com.calralor.javax.emulator.dto.filter.FilterBrokerSettings;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.mapper.BrokerSettingsMapper;
import com.calralor.javax.emulator.model.BrokerSettings;
import com.calralor.javax.emulator.repository.BrokerSettingsRepository;
import com.calralor.javax.emulator.service.ArtemisConsumerService;
import com.calralor.javax.emulator.service.KafkaConsumerService;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.BrokerSettingsService;
import com.calralor.javax.emulator.util.PageUtils;

import jakarta.persistence.EntityNotFoundException;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class BrokerSettingsServiceImpl implements BrokerSettingsService {

    private static final Logger log = LoggerFactory.getLogger(BrokerSettingsServiceImpl.class);
    private final BrokerSettingsRepository brokerSettingsRepository;
    private final BrokerSettingsMapper brokerSettingsMapper;
    private final ValidatorService validatorService;
    private final KafkaConsumerService kafkaConsumerService;
    private final ArtemisConsumerService artemisConsumerService;

    /**
     * Format string for a missing id; the %s is filled with the requested id by each single-row
     * lookup below.
     */
    private static final String BROKER_SETTINGS_NOT_FOUND =
            "Не удалось найти настройки брокера по id - %s";

    @Override
    public BrokerSettings findById(final Long id) {
        // An unknown id ends in EntityNotFoundException carrying that id in its message, rather
        // than a null return.
        return brokerSettingsRepository.findById(id)
                .orElseThrow(() -> new EntityNotFoundException(String.format(BROKER_SETTINGS_NOT_FOUND, id)));
    }

    @Override
    @Transactional
    public FilterBrokerSettingsResponseDto find(final FilterBrokerSettingsRequestDto filterBrokerSettingsRequestDto) {
        // The request's own paging description is turned into a Spring Pageable before the
        // repository query.
        final Pageable pageable = PageUtils.toPageable(filterBrokerSettingsRequestDto.getPageable());
        final FilterBrokerSettings filterBroker = filterBrokerSettingsRequestDto.getFilter();
        // When the request carries no filter object, empty strings are passed for type, name and
        // incoming queue instead of reading fields from null.
        final Page<BrokerSettings> brokerSettingsPage = brokerSettingsRepository.findPage(
                ObjectUtils.isNotEmpty(filterBroker) ? filterBroker.getType() : "",
                ObjectUtils.isNotEmpty(filterBroker) ? filterBroker.getName() : "",
                ObjectUtils.isNotEmpty(filterBroker) ? filterBroker.getIncomingQueue() : "",
                pageable);
        final FilterBrokerSettingsResponseDto response = new FilterBrokerSettingsResponseDto();
        // The response takes the page's entities, whether a further page exists, and the total
        // count over all pages.
        response
                .setItems(brokerSettingsPage.getContent().stream().toList())
                .setHasNextPage(brokerSettingsPage.hasNext())
                .setTotalCount(brokerSettingsPage.getTotalElements());
        return response;
    }

    @Override
    public Long create(final CreateBrokerSettingsRequestDto createBrokerSettingsRequestDto) {
        // Whatever flag the request carries, the new record is stored inactive, and the id comes
        // from the saved entity.
        final BrokerSettings brokerSettings = brokerSettingsMapper.fromDto(createBrokerSettingsRequestDto);
        // При сохранении брокера сообщаем что он не активен
        brokerSettings.setIsActive(false);
        return brokerSettingsRepository.save(brokerSettings).getId();
    }

    @Override
    @Transactional
    public Long update(final UpdateBrokerSettingsRequestDto updateBrokerSettingsRequestDto) {
        // The lookup throws for an unknown id, so the Optional always holds a value and the
        // ifPresent below always copies the stored id.
        final Optional<BrokerSettings> brokerSettingsOptional =
                Optional.ofNullable(brokerSettingsRepository.findById(updateBrokerSettingsRequestDto.getId())
                     .orElseThrow(() -> new EntityNotFoundException(String
                         .format(BROKER_SETTINGS_NOT_FOUND, updateBrokerSettingsRequestDto.getId()))));
        // A new entity is built from the request and takes the stored id, so the save writes over
        // the existing row instead of inserting.
        final BrokerSettings brokerSettings = brokerSettingsMapper.fromDto(updateBrokerSettingsRequestDto);
        brokerSettingsOptional.ifPresent(brokerSettingsLocal -> brokerSettings.setId(brokerSettingsLocal.getId()));
        // При обновлении брокера сообщаем что он не активен
        brokerSettings.setIsActive(false);

        brokerSettingsRepository.save(brokerSettings);
        return brokerSettings.getId();
    }

    @Override
    @Transactional
    public boolean update(final UpdateBrokerActiveRequestDto requestDto) {
        // Both validations run over the whole item list before any item is processed.
        validatorService.validateListForUnique(requestDto.getItems());
        validatorService.validateActiveConnections(requestDto.getItems());
        requestDto.getItems().forEach(item -> {

            // Each item is reloaded by id, so a missing id throws EntityNotFoundException partway
            // through the list.
            final BrokerSettingsDto brokerSettingsDto = findDtoById(item.getId());
            final BrokerType type = brokerSettingsDto.getType();

            // Example: Kafka settings 1, 2 and 3 with item id 2 set 1 and 3 to inactive; 2 gets
            // its flag at the save below. These loaded entities are changed in place with no
            // explicit save, inside the method's transaction.
            final List<BrokerSettings> brokerSettings = brokerSettingsRepository.findByType(type);
            /* Пробегаемся по списку и обновляем значение активности брокера,
             * активным будет только брокер переданный в запросе. */
            brokerSettings
                    .stream()
                    .filter(broker -> !broker.getId().equals(item.getId()))
                    .forEach(broker -> broker.setIsActive(false));

            // Types other than these two cases leave all consumer connections as they are.
            switch (type) {
                case KAFKA: {
                    // The disconnect always comes first, so an item with active false just drops
                    // the Kafka consumer, and an active one replaces the current connection.
                    kafkaConsumerService.disconnect();
                    if (item.isActive()) {
                        kafkaConsumerService.connect(brokerSettingsDto);
                    }
                    break;
                }
                case ACTIVEMQ_ARTEMIS: {
                    artemisConsumerService.disconnect();
                    if (item.isActive()) {
                        artemisConsumerService.connect(brokerSettingsDto);
                    }
                    break;
                }
            }
            // The DTO still carries its id, so this save updates the existing row with the
            // requested flag.
            brokerSettingsDto.setIsActive(item.isActive());
            save(brokerSettingsDto);
        });
        // The result is always true; failures surface only as exceptions.
        return true;
    }

    @Override
    public void deleteBrokerSettings(final Set<Long> ids) {
        // Ids with no row are skipped, and the error is raised only when none are found. Example:
        // ids {1, 99} with only 1 stored deletes 1 and still logs both ids.
        final List<BrokerSettings> brokerSettings = brokerSettingsRepository.findAllById(ids);
        if (brokerSettings.isEmpty()) {
            throw new EmulatorException(
                    EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorCode(),
                    String.format(
                            "Не удалось найти настройки брокеров для удаления по ids - %s", ids));
        }

        brokerSettingsRepository.deleteAll(brokerSettings);

        log.info("Настройки брокеров с id's = {} успешно удалены", ids);
    }

    @Override
    public BrokerSettingsDto findDtoById(final Long id) {
        // Same not-found rule as findById, but the entity is returned mapped to a DTO.
        return brokerSettingsMapper.toDto(
                brokerSettingsRepository.findById(id).orElseThrow(() -> new EntityNotFoundException(
                        String.format(BROKER_SETTINGS_NOT_FOUND, id))));
    }

    @Override
    public List<BrokerSettings> findAllById(List<Long> ids) {
        return brokerSettingsRepository.findAllById(ids);
    }

    @Override
    public BrokerSettings save(BrokerSettingsDto brokerSettingsDto) {
        // Converts the DTO back to an entity and saves it; the active-flag update uses this for
        // each item.
        return brokerSettingsRepository.save(brokerSettingsMapper.fromDto(brokerSettingsDto));
    }
}
