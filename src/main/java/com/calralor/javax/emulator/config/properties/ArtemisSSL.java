package com.calralor.javax.emulator.config.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Bound from active-mq.ssl.*. Read only when enabled is true, and each store is used only if both
 * its location and password are filled.
 */
@Configuration
@ConfigurationProperties(prefix = "active-mq.ssl")
@Data
public class ArtemisSSL {

    /**
     * Признак включения SSL
     */
    private boolean enabled;

    /**
     * Путь до файла, содержащего список доверенных CA сертификатов (filename.jks или filename.keystore)
     * Если не заполнен TRUST_STORE_LOCATION и TRUST_STORE_PASSWORD, то будет использоваться Transport SSL.
     */
    private String trustStoreLocation;

    /**
     * Путь до файла, содержащего все клиентские сертификаты (filename.jks или filename.keystore)
     * Если не заполнены KEY_STORE_LOCATION и KEY_STORE_PASSWORD, то будет использоваться Transport SSL.
     */
    private String keyStoreLocation;

    /**
     * Пароль к хранилищу доверенных CA сертификатов
     */
    private String trustStorePassword;

    /**
     * Пароль к хранилищу клиентских сертификатов
     */
    private String keyStorePassword;

}
