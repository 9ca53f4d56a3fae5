/*
 * JPA entity for DICTIONARY: a coded, named set of values of one RecordType that owns its
 * DictionaryRecord rows through a bidirectional link. Chained Lombok setters and both constructors
 * are generated.
 */
package com.calralor.javax.emulator.model;

import com.calralor.javax.emulator.constant.RecordType;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@Entity
@Table(name = "DICTIONARY")
@Getter
@Setter
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
public class Dictionary {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "CODE", nullable = false)
    private String code;

    @Column(name = "NAME", nullable = false)
    private String name;

    @Column(name = "DESCRIPTION")
    private String description;

    @Enumerated(EnumType.STRING)
    @Column(name = "RECORD_TYPE", nullable = false)
    private RecordType recordType;

    /**
     * DictionaryRecord owns the foreign key, so adding to this list alone persists nothing.
     * Removing a Dictionary through JPA also removes its records. The list starts empty for the
     * no-argument constructor, but the all-argument constructor may pass null.
     */
    @OneToMany(mappedBy = "dictionary", cascade = CascadeType.REMOVE)
    private List<DictionaryRecord> dictionaryRecords = new ArrayList<>();
}
