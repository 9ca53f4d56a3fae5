package com.calralor.javax.emulator.config.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Bound from active-mq.*; ssl is the ArtemisSSL bean bound from active-mq.ssl.*.
 */
@Configuration
@ConfigurationProperties(prefix = "active-mq")
@Data
public class ArtemisProperties {

    /**
     * Адрес брокера
     */
    private String brokerUrl;

    /**
     * Имя пользователя
     */
    private String user;

    /**
     * Пароль
     */
    private String password;

    /**
     * Настройки SSL
     */
    private ArtemisSSL ssl = new ArtemisSSL();
}
