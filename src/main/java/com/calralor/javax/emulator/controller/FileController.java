/*
 * Exposes REST endpoints under /file for adding, uploading, deleting and reading files. Each
 * handler logs the request and hands it to FileService, except the multipart upload, which goes to
 * TestCaseFileService. The handlers hold no state of their own: both services come in through the
 * Lombok-generated constructor, so Spring injects them once and every request shares them. A
 * checked I/O failure from the upload is turned into an EmulatorException with the WRONG_FILE code
 * and description, so the caller sees one error shape.
 */
package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.dto.file.CreateFileDto;
import com.calralor.javax.emulator.dto.testcase.FileTableDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.service.ValidatorService;
import com.calralor.javax.emulator.service.testcase.FileService;
import com.calralor.javax.emulator.service.testcase.TestCaseFileService;

import io.swagger.v3.oas.annotations.Operation;

import java.io.IOException;
import java.util.Set;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/file")
@RequiredArgsConstructor
public class FileController {
    private static final Logger log = LoggerFactory.getLogger(FileController.class);

    private final FileService fileService;

    private final TestCaseFileService testCaseFileService;

    @Operation(description = "Добавить файл")
    @PostMapping
    public ResponseEntity<Long> createFile(@RequestBody @Validated(ValidatorService.OnCreate.class) CreateFileDto createFileDto) {
        log.info("Добавление файла {}", createFileDto.getName());
        return new ResponseEntity<>(fileService.create(createFileDto), HttpStatus.OK);
    }

    @PostMapping(path = "/upload")
    public ResponseEntity<Long> loadFromTestCaseJsonFile(@RequestPart("file") MultipartFile file) {
        log.info("Добавить файл {}", file.getOriginalFilename());
        try {
            // uploadAttachment must declare IOException, because the compiler allows this catch
            // only then. The original exception reaches only the log and is not attached to the
            // thrown EmulatorException.
            return new ResponseEntity<>(testCaseFileService.uploadAttachment(file), HttpStatus.OK);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new EmulatorException(EmulatorErrorCode.WRONG_FILE.getErrorCode(), EmulatorErrorCode.WRONG_FILE.getErrorDescription());
        }
    }

    @Operation(description = "Удалить файл")
    @DeleteMapping
    public ResponseEntity<Boolean> deleteFile(@RequestBody Set<Long> ids) {
        log.info("Удаление файлов по id's = {}", ids);
        fileService.deleteFile(ids);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @Operation(description = "Получить файл по идентификатору")
    @GetMapping("/{id}")
    public ResponseEntity<FileTableDto> get(@PathVariable Long id) {
        log.info("Получение файла по id = {}", id);
        FileTableDto fileTableDto = fileService.findDtoById(id);
        return new ResponseEntity<>(fileTableDto, HttpStatus.OK);
    }
}
