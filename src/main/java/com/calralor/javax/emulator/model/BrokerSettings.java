/*
 * JPA entity for one row of BROKER_SETTINGS, holding a broker's server, incoming queue,
 * credentials, security protocol and optional SSL settings. Lombok generates getters, setters that
 * return this for chaining, a no-argument constructor for JPA and an all-argument constructor.
 */
package com.calralor.javax.emulator.model;

import com.calralor.javax.emulator.constant.BrokerType;
import com.calralor.javax.emulator.constant.SecurityProtocol;
import com.calralor.javax.emulator.service.converter.SslConverter;
import com.calralor.javax.emulator.service.converter.StringConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@Entity
@Table(name = "BROKER_SETTINGS")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class BrokerSettings {

    /**
     * The database assigns the key on insert, so a new instance carries a null id until it is
     * saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "name", nullable = false)
    private String name;

    /**
     * The enum constant name is stored, so renaming a BrokerType constant leaves existing rows
     * unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "TYPE", nullable = false)
    private BrokerType type;

    @Column(name = "username")
    private String username;

    @Convert(converter = StringConverter.class)
    private String password;

    @Column(name = "server", nullable = false)
    private String server;

    @Column(name = "incoming_queue", nullable = false)
    private String incomingQueue;

    @Column(name = "description")
    private String description;

    @Enumerated(EnumType.STRING)
    @Column(name = "security_protocol", nullable = false)
    private SecurityProtocol securityProtocol;

    /**
     * The whole Ssl object goes through SslConverter into one column rather than a separate table.
     */
    @Convert(converter = SslConverter.class)
    private Ssl ssl;

    /**
     * The column is declared non-null, so a boxed value left null must be set before saving.
     */
    @Column(name = "is_active", nullable = false)
    private Boolean isActive;

}
