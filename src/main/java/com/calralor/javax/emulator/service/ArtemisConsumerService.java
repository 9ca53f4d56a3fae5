/*
 * Declares the lifecycle of a consumer on an Artemis broker: connecting from broker settings or
 * from explicit high-availability parameters, disconnecting, and reporting whether the connection
 * is up and healthy.
 */
package com.calralor.javax.emulator.service;

import com.calralor.javax.emulator.dto.brokersettings.BrokerSettingsDto;

public interface ArtemisConsumerService {

    void connect(BrokerSettingsDto brokerSettingsDto);

    void connectWithHA(String[] brokerAddresses, String username, String password, String requestQueue,
                       boolean useSSL, String trustStorePath, String trustStorePassword,
                       String keyStorePath, String keyStorePassword,
                       int reconnectAttempts, long retryInterval, long maxRetryInterval);

    void disconnect();

    boolean isConnected();

    boolean isConnectionHealthy();
}
