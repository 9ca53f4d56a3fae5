/*
 * JPA entity for one value of a Dictionary with an optional percentage. Only getters and chained
 * setters are generated, so instances come from the implicit no-argument constructor.
 */
package com.calralor.javax.emulator.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import jakarta.validation.constraints.PositiveOrZero;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Entity
@Table(name = "DICTIONARY_RECORD")
@Getter
@Setter
@Accessors(chain = true)
public class DictionaryRecord {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * This side holds DICTIONARY_ID. JsonIgnore stops JSON output from looping back through the
     * parent's record list.
     */
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "DICTIONARY_ID", nullable = false)
    private Dictionary dictionary;

    @Column(name = "VALUE", nullable = false)
    private String value;

    /**
     * Null passes this check, so the percentage is optional. When validation runs, 0.0 is accepted
     * and -1.0 is rejected.
     */
    @Column(name = "percentage")
    @PositiveOrZero(message = "Percentage should be positive number")
    private Double percentage;
}
