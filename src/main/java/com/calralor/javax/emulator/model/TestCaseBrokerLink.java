/*
 * JPA entity for TEST_CASE_BROKER_LINK, keyed by the test case id itself, so each test case has at
 * most one row naming a broker info id.
 */
package com.calralor.javax.emulator.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@Entity
@Table(name = "TEST_CASE_BROKER_LINK")
@Getter
@Setter
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
public class TestCaseBrokerLink {
	@Id
	@Column(name = "TEST_CASE_ID", nullable = false)
	private Long testCaseId;

	/**
	 * Plain id column with no mapped association and no not-null constraint, so a link row can
	 * exist without a broker info id.
	 */
	@Column(name = "TEST_CASE_BROKER_INFO_ID")
	private Long testCaseBrokerInfoId;
}
