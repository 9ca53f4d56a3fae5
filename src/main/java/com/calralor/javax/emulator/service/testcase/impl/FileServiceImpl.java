/*
 * Creates, finds and deletes stored files through the file repository, with the mapper converting
 * between transfer objects and entities. Lookups by id throw EntityNotFoundException. Both delete
 * methods instead report a missing target with EmulatorException carrying the ENTITY_NOT_FOUND
 * code.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.dto.file.CreateFileDto;
import com.calralor.javax.emulator.dto.testcase.FileTableDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.mapper.FileTableMapper;
import com.calralor.javax.emulator.model.FileTable;
import com.calralor.javax.emulator.repository.FileRepository;
import com.calralor.javax.emulator.service.testcase.FileService;

import jakarta.persistence.EntityNotFoundException;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class FileServiceImpl implements FileService {

    private static final String FILE_NOT_FOUND = "Не удалось найти файл по id - %s";

    private final FileRepository fileRepository;

    private final FileTableMapper fileTableMapper;

    @Override
    @Transactional
    public Long create(CreateFileDto createFileDto) {
        FileTable fileTable = fileTableMapper.fromDto(createFileDto);
        FileTable createdFileTable = fileRepository.save(fileTable);
        return createdFileTable.getId();
    }

    @Override
    @Transactional
    public void deleteFile(Set<Long> ids) {
        // Unknown ids are skipped as long as one file is found; only a set with no match at all
        // throws.
        List<FileTable> fileTables = fileRepository.findAllById(ids);
        if (fileTables.isEmpty()) {
            throw new EmulatorException(EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorCode(),
                    String.format("Не удалось найти файлы для удаления по ids - %s", ids));
        }
        fileRepository.deleteAll(fileTables);
        log.info("Файлы с id's = {} успешно удалены", ids);
    }

    @Override
    public FileTableDto findDtoById(Long id) {
        // Fails before mapping when the id is unknown, so the mapper is never handed an empty
        // result.
        FileTable fileTable = fileRepository.findById(id).orElseThrow(() ->
                new EntityNotFoundException(String.format(FILE_NOT_FOUND, id)));
        return fileTableMapper.toDto(fileTable);
    }

    @Override
    public FileTable findById(Long id) {
            return fileRepository.findById(id).orElseThrow(() ->
                new EntityNotFoundException(String.format(FILE_NOT_FOUND, id)));
    }

    @Override
    @Transactional
    public void deleteFile(Long id) {
        // Checks presence first so a missing file raises EmulatorException instead of the
        // EntityNotFoundException used by the lookups.
        Optional<FileTable> fileTable = fileRepository.findById(id);
        if (fileTable.isEmpty()) {
            throw new EmulatorException(EmulatorErrorCode.ENTITY_NOT_FOUND.getErrorCode(),
                    String.format("Не удалось найти файл для удаления по id - %s", id));
        }
        fileRepository.delete(fileTable.get());
        log.info("Файл с id = {} успешно удален", id);
    }
}
