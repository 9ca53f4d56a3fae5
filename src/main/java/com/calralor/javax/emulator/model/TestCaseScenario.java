/*
 * JPA entity for a named scenario of a test case, holding an active flag, a non-negative
 * percentage and the responses that point back to it. The test case reference is required and
 * hidden from JSON, while the responses are serialized with the scenario and deleted along with
 * it.
 */
package com.calralor.javax.emulator.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.ArrayList;
import java.util.List;

import jakarta.validation.constraints.PositiveOrZero;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Entity
@Table(name = "TEST_CASE_SCENARIO")
@Getter
@Setter
@Accessors(chain = true)
public class TestCaseScenario {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne
	@JoinColumn(name = "TEST_CASE_ID", nullable = false)
	@JsonIgnore
	private TestCase testCase;

	@Column(name = "NAME", nullable = false)
	private String name;

	@Column(name = "ACTIVE")
	private Boolean active;

	/**
	 * Final and initialized here, so Lombok generates only a getter and callers change the list in
	 * place. This is the inverse side, so a response is only linked once its own scenario field is
	 * set.
	 */
	@OneToMany(mappedBy = "testCaseScenario", cascade = CascadeType.REMOVE)
	private final List<TestCaseResponse> responses = new ArrayList<>();

	/**
	 * Negative values fail when bean validation runs, but null passes this check.
	 */
	@Column(name = "percentage")
	@PositiveOrZero(message = "Percentage should be positive number")
	private Double percentage;

	@JsonIgnore
	public TestCaseScenario setTestCase(final TestCase testCase) {
		this.testCase = testCase;
		return this;
	}
}
