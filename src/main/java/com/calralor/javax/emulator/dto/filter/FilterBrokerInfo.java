/*
 * Plain Lombok data holder with two strings, a reply-to value and a broker, plus empty and
 * all-field constructors.
 */
package com.calralor.javax.emulator.dto.filter;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Информация о сервере очереди сообщений
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FilterBrokerInfo {

    private String replyTo;

    private String broker;

}
