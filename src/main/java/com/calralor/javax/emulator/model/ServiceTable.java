/*
 * JPA entity for SERVICE, with one row per distinct service name, chained setters and both
 * constructors.
 */
package com.calralor.javax.emulator.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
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
@Table(name = "SERVICE")
@Getter
@Setter
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
public class ServiceTable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The unique constraint makes the database reject a second row with the same name. TestCase
     * keeps the service as plain text, not as a reference to this row.
     */
    @Column(name = "SERVICE", nullable = false, unique = true)
    private String service;
}
