/*
 * Connects a JMS consumer to one or more Artemis brokers, building one Netty transport per address
 * and registering the injected MessageListener on the incoming queue. connect turns a
 * BrokerSettingsDto into a call to connectWithHA, which also gives JmsClient a JmsTemplate over
 * the same connection factory, so JmsClient sends through the same brokers. The factory,
 * connection, session and consumer live in fields shared by connectWithHA, disconnect and the
 * health checks. isConnected blocks a second connect and lets disconnect tear down only once per
 * connection.
 */
package com.calralor.javax.emulator.service.impl;

import com.calralor.javax.emulator.dto.brokersettings.BrokerSettingsDto;
import com.calralor.javax.emulator.model.Ssl;
import com.calralor.javax.emulator.service.ArtemisConsumerService;
import com.calralor.javax.emulator.service.JmsClient;

import jakarta.annotation.PostConstruct;
import jakarta.jms.Connection;
import jakarta.jms.JMSException;
import jakarta.jms.MessageConsumer;
import jakarta.jms.MessageListener;
import jakarta.jms.Queue;
import jakarta.jms.Session;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.RequiredArgsConstructor;

import org.apache.activemq.artemis.api.core.TransportConfiguration;
import org.apache.activemq.artemis.api.jms.ActiveMQJMSClient;
import org.apache.activemq.artemis.api.jms.JMSFactoryType;
import org.apache.activemq.artemis.core.remoting.impl.netty.NettyConnectorFactory;
import org.apache.activemq.artemis.jms.client.ActiveMQConnectionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.stereotype.Service;

@RequiredArgsConstructor
@Service
public class ArtemisConsumerServiceImpl implements ArtemisConsumerService {
    private static final Logger log = LoggerFactory.getLogger(ArtemisConsumerServiceImpl.class);
    /**
     * Receives every message from the incoming queue once connectWithHA sets it on the consumer.
     */
    private final MessageListener jmsConsumer;
    private MessageConsumer messageConsumer;
    private final JmsClient jmsClient;

    private ActiveMQConnectionFactory connectionFactory;

    private Connection connection;

    private Session session;

    private AtomicBoolean isConnected;
    private int reconnectAttempts;
    private long retryInterval;
    private long maxRetryInterval;

    /**
     * Sets the values connect falls back on: one reconnect attempt, a 1000 ms initial retry
     * interval and a 30000 ms maximum. Each connectWithHA call overwrites them, so a later connect
     * reuses the values from the last call.
     */
    @PostConstruct
    private void init() {
        this.isConnected = new AtomicBoolean(false);
        this.reconnectAttempts = 1;
        this.retryInterval = 1000L;
        this.maxRetryInterval = 30000;
    }

    @Override
    public void connect(BrokerSettingsDto brokerSettingsDto) {
        // The server field is a comma-separated list, for example "a:61616,b:61617" gives two
        // addresses. Nothing is trimmed, so a space after a comma stays in the host.
        var brokerAddressList = brokerSettingsDto.getServer().split(",");
        // Any non-null Ssl turns SSL on and passes its truststore and keystore fields through;
        // with no Ssl, the four store arguments are null.
        if (brokerSettingsDto.getSsl() != null) {
            var ssl = brokerSettingsDto.getSsl();
            connectWithHA(
                    brokerAddressList,
                    brokerSettingsDto.getUsername(),
                    brokerSettingsDto.getPassword(),
                    brokerSettingsDto.getIncomingQueue(),
                    true,
                    ssl.getTruststoreLocation(),
                    ssl.getTruststorePassword(),
                    ssl.getKeystoreLocation(),
                    ssl.getKeystorePassword(),
                    this.reconnectAttempts,
                    this.retryInterval,
                    this.maxRetryInterval);
        } else {
            connectWithHA(
                    brokerAddressList,
                    brokerSettingsDto.getUsername(),
                    brokerSettingsDto.getPassword(),
                    brokerSettingsDto.getIncomingQueue(),
                    false,
                    null,
                    null,
                    null,
                    null,
                    this.reconnectAttempts,
                    this.retryInterval,
                    this.maxRetryInterval);
        }
    }

    /**
     * Connects to Artemis broker cluster with High Availability support.
     *
     * @param brokerAddresses     array of broker addresses
     * @param username            authentication username
     * @param password            authentication password
     * @param incomingQueue       queue name to listen to
     * @param useSSL              whether to use SSL/TLS
     * @param trustStorePath      path to trust store (for SSL)
     * @param trustStorePassword  trust store password
     * @param keyStorePath        path to key store (for SSL)
     * @param keyStorePassword    key store password
     * @param reconnectAttempts   number of reconnect attempts
     * @param retryInterval       initial retry interval
     * @param maxRetryInterval    maximum retry interval
     */
    @Override
    public void connectWithHA(String[] brokerAddresses,
                              String username,
                              String password,
                              String incomingQueue,
                              boolean useSSL,
                              String trustStorePath,
                              String trustStorePassword,
                              String keyStorePath,
                              String keyStorePassword,
                              int reconnectAttempts,
                              long retryInterval,
                              long maxRetryInterval) {

        // A second connect must wait for disconnect, because the factory, connection and session
        // fields would otherwise be overwritten while the old connection stays open.
        if (isConnected.get()) {
            throw new IllegalStateException("Already connected to Artemis broker");
        }

        // Stored so that later calls to connect reuse these values.
        this.reconnectAttempts = reconnectAttempts;
        this.retryInterval = retryInterval;
        this.maxRetryInterval = maxRetryInterval;

        try {
            TransportConfiguration[] transportConfigs = new TransportConfiguration[brokerAddresses.length];

            for (int i = 0; i < brokerAddresses.length; i++) {
                Map<String, Object> params = new HashMap<>();
                params.put("host", getHostFromAddress(brokerAddresses[i]));
                params.put("port", getPortFromAddress(brokerAddresses[i]));

                // Store paths and passwords are added only when non-empty, so a null or empty
                // value is simply never set on the transport.
                if (useSSL) {
                    params.put("sslEnabled", true);

                    if (trustStorePath != null && !trustStorePath.isEmpty()) {
                        params.put("trustStorePath", trustStorePath);
                    }
                    if (trustStorePassword != null && !trustStorePassword.isEmpty()) {
                        params.put("trustStorePassword", trustStorePassword);
                    }
                    if (keyStorePath != null && !keyStorePath.isEmpty()) {
                        params.put("keyStorePath", keyStorePath);
                    }
                    if (keyStorePassword != null && !keyStorePassword.isEmpty()) {
                        params.put("keyStorePassword", keyStorePassword);
                    }
                }

                transportConfigs[i] = new TransportConfiguration(
                        NettyConnectorFactory.class.getName(),
                        params
                );
            }

            // Create connection factory with HA support
            connectionFactory = ActiveMQJMSClient.createConnectionFactoryWithHA(
                    JMSFactoryType.CF,
                    transportConfigs
            );

            // Credentials are used only when both are non-null; if either is missing, the
            // connection is created with the factory's defaults.
            if (username != null && password != null) {
                connectionFactory.setUser(username);
                connectionFactory.setPassword(password);
                connection =
                connectionFactory.createConnection(username,
                                                   password);
            } else {
                connection =
                connectionFactory.createConnection();
            }

            // The session is non-transacted with AUTO_ACKNOWLEDGE, so each message is acknowledged
            // after the listener's onMessage returns normally.
            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Queue queue = session.createQueue(incomingQueue);
            messageConsumer = session.createConsumer(queue);
            // The listener is registered before connection.start, so delivery cannot begin before
            // setup is complete.
            messageConsumer.setMessageListener(jmsConsumer);
            // The template reuses the HA connection factory, so messages sent through JmsClient
            // reach the same broker cluster.
            JmsTemplate jmsTemplate = new JmsTemplate(connectionFactory);

            jmsClient.setJmsTemplate(jmsTemplate);

            // start begins message delivery, and isConnected becomes true only after it succeeds.
            connection.start();
            isConnected.set(true);

            log.info("Successfully connected to Artemis HA cluster with brokers: "
                    + String.join(", ", brokerAddresses)
                    + " and listening queue: " + incomingQueue);

        } catch (Exception e) {
            // Any failure, including an invalid queue, closes the connection and factory opened
            // here, leaves isConnected false and is rethrown as a RuntimeException that keeps the
            // cause.
            isConnected.set(false);
            // Errors from close are swallowed so that the original failure is the one rethrown.
            if (connection != null) {
                try {
                    connection.close();
                } catch (JMSException ignored) {
                }
            }
            if (connectionFactory != null) {
                connectionFactory.close();
            }
            throw new RuntimeException("Failed to connect to Artemis HA cluster: " + e.getMessage(), e);
        }
    }

    /**
     * Extracts hostname from a "scheme://host:port" or "host:port" string; scheme and port may be
     * absent.
     */
    private String getHostFromAddress(String address) {
        // Without a colon the address comes back unchanged, for example "broker1" stays "broker1",
        // and null stays null.
        if (address == null || !address.contains(":")) {
            return address;
        }
        String hostAndPort = address.contains("://") ? address.substring(address.indexOf("://") + 3) : address;
        return hostAndPort.contains(":") ? hostAndPort.substring(0, hostAndPort.lastIndexOf(":")) : hostAndPort;
    }

    /**
     * Extracts port from "host:port" string.
     */
    private int getPortFromAddress(String address) {
        if (address == null || !address.contains(":")) {
            return 61616; // default Artemis port
        }
        try {
            return Integer.parseInt(address.substring(address.lastIndexOf(":") + 1));
        } catch (NumberFormatException e) {
            return 61616; // fallback to default port
        }
    }


    @Override
    public void disconnect() {
        // compareAndSet lets only the first of repeated or concurrent calls tear down; later
        // calls, and calls made while not connected, do nothing.
        if (isConnected.compareAndSet(true, false)) {
            try {
                // Resources close in reverse order of creation: consumer, session, connection,
                // then factory.
                if (messageConsumer != null) {
                    messageConsumer.close();
                }
                if (session != null) {
                    session.close();
                }
                if (connection != null) {
                    connection.stop();
                    connection.close();
                }
                if (connectionFactory != null) {
                    connectionFactory.close();
                }

                log.info("Successfully disconnected from Artemis HA cluster");
            } catch (Exception e) {
                // A failure skips the remaining closes and is only logged; isConnected is already
                // false, so a new connect is still allowed.
                log.error("Error during disconnection: " + e.getMessage());
            }
        }
    }

    @Override
    public boolean isConnected() {
        return isConnected.get();
    }

    @Override
    public boolean isConnectionHealthy() {
        // The broker is not contacted. session keeps its value after disconnect, so the
        // isConnected flag decides the result once a session exists.
        return isConnected.get() && session != null;
    }

}
