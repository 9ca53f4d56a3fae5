package com.calralor.javax.emulator.dto.servicetable.find;

import com.calralor.javax.emulator.model.ServiceTableWithCount;
import com.calralor.javax.emulator.dto.page.PageDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Страница сервисов
 */
@Schema(description = "Страница сервисов")
public class FindServiceTableResponseDto extends PageDto<ServiceTableWithCount> {
}
