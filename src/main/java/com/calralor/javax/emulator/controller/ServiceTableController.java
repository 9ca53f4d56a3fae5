/*
 * Handles services under /service. Listing, lookup by id, filtering, create, update and delete go
 * to ServiceTableService, while export to and import from JSON test-case files and the OpenAPI
 * upload go to TestCaseFileService. The class-level @Validated enables Spring method validation,
 * and the @Valid bodies are checked before any service call. The download endpoint turns the bytes
 * built for the chosen ids into a file attachment, and the JSON upload maps a read failure to
 * EmulatorException WRONG_FILE. Both services are injected through the Lombok constructor and
 * shared by all requests.
 */
package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.constant.ExamplesMode;
import com.calralor.javax.emulator.dto.servicetable.create.CreateServiceTableRequestDto;
import com.calralor.javax.emulator.dto.servicetable.create.CreateServiceTableResponseDto;
import com.calralor.javax.emulator.dto.servicetable.find.FindServiceTableRequestDto;
import com.calralor.javax.emulator.dto.servicetable.find.FindServiceTableResponseDto;
import com.calralor.javax.emulator.dto.servicetable.rest.UploadOpenApiResponseDto;
import com.calralor.javax.emulator.dto.servicetable.update.UpdateServiceTableRequestDto;
import com.calralor.javax.emulator.dto.testcase.ServiceDto;
import com.calralor.javax.emulator.exception.EmulatorErrorCode;
import com.calralor.javax.emulator.exception.EmulatorException;
import com.calralor.javax.emulator.model.ServiceTable;
import com.calralor.javax.emulator.model.ServiceTableWithCount;
import com.calralor.javax.emulator.service.testcase.ServiceTableService;
import com.calralor.javax.emulator.service.testcase.TestCaseFileService;

import java.io.IOException;
import java.util.List;

import jakarta.validation.Valid;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(path = "/service")
@Validated
@RequiredArgsConstructor
public class ServiceTableController {
    private static final Logger log = LoggerFactory.getLogger(ServiceTableController.class);

    private final ServiceTableService serviceTableService;

    private final TestCaseFileService testCaseFileService;

    @GetMapping
    public ResponseEntity<List<ServiceDto>> findAll (@RequestParam(required = false) String service) {
        log.info("Получение всех сервисов");
        List<ServiceDto> serviceDtos = serviceTableService.findAll(service);
        return new ResponseEntity<>(serviceDtos, HttpStatus.OK);
    }

    @GetMapping("/{id}")
    public ResponseEntity<ServiceTableWithCount> getById(@PathVariable Long id) {
        log.info("Получение сервиса по id = {}", id);
        // The response body is the ServiceTableWithCount model itself rather than a DTO, so its
        // fields are serialized as they are.
        ServiceTableWithCount serviceTableWithCount = serviceTableService.getById(id);
        return new ResponseEntity<>(serviceTableWithCount, HttpStatus.OK);
    }

    @PostMapping("/filter")
    public FindServiceTableResponseDto filter(@RequestBody @Valid FindServiceTableRequestDto request){
        log.info("Получение списка сервисов по фильтру");
        return serviceTableService.find(request);
    }

    @PostMapping
    public CreateServiceTableResponseDto createService(@RequestBody @Valid CreateServiceTableRequestDto request){
        log.info("Создание нового сервиса");
        return serviceTableService.create(request);
    }


    @PutMapping()
    public ResponseEntity<Long> putService(@RequestBody @Valid UpdateServiceTableRequestDto requestDto){
        log.info("Обновление сервиса");
        // Only the id of the updated ServiceTable is returned, with status 200.
        ServiceTable serviceTable = serviceTableService.updateServiceTable(requestDto);
        return new ResponseEntity<>(serviceTable.getId(), HttpStatus.OK);
    }

    @DeleteMapping
    public ResponseEntity<Boolean> deleteService(@RequestBody List<Long> ids) {
        log.info("Удаление сервисов по id's = {}", ids);
            serviceTableService.deleteServiceTable(ids);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @PostMapping(path = "/download")
    public ResponseEntity<Resource> getTestCaseJsonFile(@RequestBody List<Long> ids) {
        log.info("Скачать в файл тест кейсы сервисов с идентификаторами {}", ids);
        // buildFile produces the whole export in memory for the given ids, and ByteArrayResource
        // wraps that array so its length is known for the Content-Length header.
        ByteArrayResource res = new ByteArrayResource(testCaseFileService.buildFile(ids));
        HttpHeaders headers = new HttpHeaders();
        // Content-Disposition set to attachment with the fixed name TestCases.json makes browsers
        // save the response as a file, whichever ids were requested.
        headers.setContentDisposition(ContentDisposition.builder("attachment").filename("TestCases.json").build());
        return ResponseEntity.ok().headers(headers).contentLength(res.contentLength()).contentType(MediaType.APPLICATION_OCTET_STREAM).body(res);
    }

    @PostMapping(path = "/upload")
    public void loadFromTestCaseJsonFile(@RequestPart("file") MultipartFile file) {
        log.info("Загрузить тест-кейсы из файла {}", file.getOriginalFilename());
        try {
            // getBytes reads the entire upload into memory and is the call here that may throw
            // IOException. If it does, the cause goes only to the log.
            testCaseFileService.uploadFromFile(file.getBytes());
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new EmulatorException(EmulatorErrorCode.WRONG_FILE.getErrorCode(), EmulatorErrorCode.WRONG_FILE.getErrorDescription());
        }
    }

    /**
     * The mode is bound from a query string into the ExamplesMode enum. An annotation default must
     * be a compile-time String, which is why ExamplesMode.Names.IGNORE_EXAMPLES is used rather
     * than the enum constant itself.
     */
    @PostMapping(path = "/upload-openapi")
    public ResponseEntity<UploadOpenApiResponseDto> uploadOpenApi(@RequestPart MultipartFile file,
                                                                  @RequestParam(required = false, defaultValue = ExamplesMode.Names.IGNORE_EXAMPLES) ExamplesMode examplesMode) {
        log.info("Загрузка OpenAPI спецификации");
        // Unlike the JSON upload, this passes the MultipartFile itself to the service together
        // with the chosen mode, and no IOException is caught here.
        UploadOpenApiResponseDto uploadOpenApiResponseDto = testCaseFileService.uploadOpenApi(file, examplesMode);
        return ResponseEntity.ok(uploadOpenApiResponseDto);
    }
}
