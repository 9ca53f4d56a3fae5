/*
 * Spring configuration, loaded only when active-mq.brokerUrl is set, that builds one Artemis
 * connection factory from ArtemisProperties and shares it with the JMS template and the listener
 * container factory. It also turns on JMS listener and @Async processing and, through
 * AsyncConfigurer, supplies the thread pool that @Async methods run on. The other two beans get
 * the factory by calling connectionFactory(), which Spring's configuration proxy resolves to the
 * same singleton rather than a new instance.
 */
package com.calralor.javax.emulator.config;

import com.calralor.javax.emulator.config.properties.ArtemisProperties;

import jakarta.jms.ConnectionFactory;

import java.util.concurrent.Executor;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import org.apache.activemq.artemis.jms.client.ActiveMQConnectionFactory;
import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jms.annotation.EnableJms;
import org.springframework.jms.config.DefaultJmsListenerContainerFactory;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.scheduling.annotation.AsyncConfigurer;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * Конфигурация
 */
@Configuration
@ConditionalOnProperty(name = "active-mq.brokerUrl")
@EnableJms
@EnableAsync
@RequiredArgsConstructor
public class ActiveMQConfig implements AsyncConfigurer {

    private final ArtemisProperties properties;

    /**
     * Separator between connector parameters in the SSL broker URL.
     */
    private static final String SEMICOLON = ";";

    /**
     * Фабрика соединения с ActiveMQ
     *
     * @return {@link ConnectionFactory}
     */
    @Bean
    @SneakyThrows
    @SuppressWarnings("java:S4507")
    public ConnectionFactory connectionFactory() {
        ActiveMQConnectionFactory activeMQConnectionFactory;
        if (properties.getSsl().isEnabled()) {
            StringBuilder connectorString = new StringBuilder();
            connectorString.append(properties.getBrokerUrl())
                    .append("?")
                    .append("sslEnabled=true")
                    .append(SEMICOLON);
            // Key store parameters are added only when both path and password are non-empty; if
            // either is missing, neither is added.
            if (!StringUtils.isEmpty(properties.getSsl().getKeyStoreLocation()) && !StringUtils.isEmpty(properties.getSsl().getKeyStorePassword())) {
                connectorString.append("keyStorePath=").append(properties.getSsl().getKeyStoreLocation()).append(SEMICOLON)
                        .append("keyStorePassword=").append(properties.getSsl().getKeyStorePassword()).append(SEMICOLON);
            }
            // Same rule for the trust store, checked independently of the key store.
            if (!StringUtils.isEmpty(properties.getSsl().getTrustStoreLocation()) && !StringUtils.isEmpty(properties.getSsl().getTrustStorePassword())) {
                connectorString.append("trustStorePath=").append(properties.getSsl().getTrustStoreLocation()).append(SEMICOLON)
                        .append("trustStorePassword=").append(properties.getSsl().getTrustStorePassword()).append(SEMICOLON);
            }
            activeMQConnectionFactory = new ActiveMQConnectionFactory(connectorString.toString());
        } else {
            // Without SSL the broker URL is used as given, with no extra parameters.
            activeMQConnectionFactory = new ActiveMQConnectionFactory();
            activeMQConnectionFactory.setBrokerURL(properties.getBrokerUrl());
        }
        // Null or empty user and password are skipped, leaving the factory's own defaults.
        if (!StringUtils.isEmpty(properties.getUser())) {
            activeMQConnectionFactory.setUser(properties.getUser());
        }
        if (!StringUtils.isEmpty(properties.getPassword())) {
            activeMQConnectionFactory.setPassword(properties.getPassword());
        }
        return activeMQConnectionFactory;
    }

    /**
     * Утилитный класс для отправки и получения сообщений в/из ActiveMQ
     *
     * @return {@link JmsTemplate}
     */
    @Bean
    public JmsTemplate jmsTemplate() {
        JmsTemplate jmsTemplate = new JmsTemplate();
        jmsTemplate.setConnectionFactory(connectionFactory());
        return jmsTemplate;
    }

    @Bean
    public DefaultJmsListenerContainerFactory jmsListenerContainerFactory() {
        DefaultJmsListenerContainerFactory factory = new DefaultJmsListenerContainerFactory();
        factory.setConnectionFactory(connectionFactory());
        return factory;
    }

    @Override
    public Executor getAsyncExecutor() {
        // Pool for @Async tasks: 7 threads run first, the next 11 tasks wait in the queue, and
        // only when it is full do threads grow up to 42; a task arriving with 42 busy and 11
        // queued is rejected.
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(7);
        executor.setMaxPoolSize(42);
        executor.setQueueCapacity(11);
        executor.setThreadNamePrefix("MyArtemisExecutor-");
        // initialize() creates the underlying pool; this executor is not a bean, so Spring will
        // not do it, and an uninitialized executor cannot accept tasks.
        executor.initialize();
        return executor;
    }

}
