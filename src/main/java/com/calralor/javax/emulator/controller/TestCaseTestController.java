package com.calralor.javax.emulator.controller;

import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.dto.RestResponseDto;
import com.calralor.javax.emulator.service.testcase.TestCaseTestService;
import com.calralor.javax.emulator.util.CommonUtil;
import com.calralor.javax.emulator.util.HttpUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Контроллер для тестирования тест-кейса.
 */
@Slf4j
@RestController
@RequestMapping("/test")
@AllArgsConstructor
public class TestCaseTestController {

    /**
     * The only collaborator; it both computes the reply and builds attachment responses.
     */
    private final TestCaseTestService testCaseTestService;

    /**
     * Обработать запрос тест-кейса и сформировать ответ клиенту.
     *
     * @param body тело запроса
     * @param service название сервиса
     * @param headers заголовки
     * @param request http requests
     * @param requestParameters параметры запроса
     *
     * @return тело ответа
     */
    @RequestMapping(path = "/{service}/**")
    public ResponseEntity<Object> sendRequest(@RequestBody(required = false) String body,
                                              @PathVariable String service,
                                              @RequestHeader Map<String, Object> headers,
                                              HttpServletRequest request,
                                              @RequestParam(required = false) Map<String, String> requestParameters) {

        log.info("Получено сообщение для обработки тест кейса по REST");

        // Read from the servlet request because the part matched by ** is not bound to any
        // variable.
        String endpoint = HttpUtil.getEndpoint(request);
        // Needed because the mapping lists no method, so the same handler serves GET, POST and the
        // rest.
        HttpMethodType httpMethodType = HttpUtil.getMethod(request);

        RestResponseDto restResponseDto = testCaseTestService
                .sendRequest(body, requestParameters, headers, service, endpoint, httpMethodType);

        // Blocks this request thread for the reply's delay before answering, which emulates a slow
        // service.
        CommonUtil.sleep(restResponseDto.getDelay());

        // A non-null file table switches to the attachment response; otherwise the body, headers
        // and status from the DTO are sent unchanged.
        return restResponseDto.getFileTableDto() != null
                ? testCaseTestService.prepareResponseWithAttachment(restResponseDto)
                : new ResponseEntity<>(restResponseDto.getBody(),
                restResponseDto.getHeaders(),
                restResponseDto.getHttpStatus());
    }
}
