/*
 * JPA entity for TEST_CASE: a named case with ordering, value, transport and response types and an
 * optional service, endpoint and HTTP method, owning its TestCaseScenario rows. Source defaults to
 * MANUAL and creation time to construction time, and Lombok adds chained setters and both
 * constructors.
 */
package com.calralor.javax.emulator.model;

import com.calralor.javax.emulator.constant.HttpMethodType;
import com.calralor.javax.emulator.constant.ResponseType;
import com.calralor.javax.emulator.constant.TestCaseSource;
import com.calralor.javax.emulator.constant.TransportType;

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

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@Entity
@Table(name = "TEST_CASE")
@Getter
@Setter
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
public class TestCase {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The service is held as plain text rather than as a reference to ServiceTable, so the
     * database does not tie it to a SERVICE row.
     */
    @Column(name = "SERVICE")
    private String service;

    @Column(name = "ENDPOINT")
    private String endpoint;

    @Column(name = "ORDERING", nullable = false)
    private Long ordering;

    @Column(name = "VALUE", nullable = false)
    private String value;

    @Column(name = "TEST_CASE_NAME", nullable = false)
    private String testCaseName;

    @Enumerated(EnumType.STRING)
    @Column(name = "TYPE", nullable = false)
    private TransportType type;

    /**
     * TestCaseScenario owns the foreign key, and removing a TestCase through JPA cascades to its
     * scenarios.
     */
    @OneToMany(mappedBy = "testCase", cascade = CascadeType.REMOVE)
    private List<TestCaseScenario> testCaseScenarios = new ArrayList<>();

    @Enumerated(EnumType.STRING)
    @Column(name = "RESPONSE_TYPE", nullable = false)
    private ResponseType responseType;

    @Enumerated(EnumType.STRING)
    @Column(name = "HTTP_METHOD_TYPE")
    private HttpMethodType httpMethodType;

    /**
     * Field initializers apply only with the no-argument constructor, and the all-argument
     * constructor stores whatever it is given, null included.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "SOURCE")
    private TestCaseSource source = TestCaseSource.MANUAL;

    /**
     * The timestamp comes from the JVM clock when the object is built, not when it is saved.
     */
    @Column(name = "CREATED_AT")
    private LocalDateTime createdAt = LocalDateTime.now();
}
