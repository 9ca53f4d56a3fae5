/*
 * JPA entity for FILE, holding a named binary payload and a short type string, linked one-to-one
 * to a TestCaseResponse.
 */
package com.calralor.javax.emulator.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Entity
@Table(name = "FILE")
@Getter
@Setter
@Accessors(chain = true)
public class FileTable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "DATA")
    private byte[] data;

    @Column(name = "NAME", nullable = false)
    private String name;

    /**
     * The type is limited to 10 characters in the column definition.
     */
    @Column(name = "TYPE", nullable = false, length = 10)
    private String type;

    /**
     * TestCaseResponse holds the foreign key, so setting only this field does not change the
     * stored link.
     */
    @OneToOne(mappedBy = "file")
    private TestCaseResponse testCaseResponse;

}
