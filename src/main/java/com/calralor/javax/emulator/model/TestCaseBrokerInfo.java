/*
 * JPA entity for a TEST_CASE_BROKER_INFO row: a broker type stored by its enum name plus a
 * required reply-to string, with setters that return the instance for chaining.
 */
package com.calralor.javax.emulator.model;

import com.calralor.javax.emulator.constant.BrokerType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Entity
@Table(name = "TEST_CASE_BROKER_INFO")
@Getter
@Setter
@EqualsAndHashCode
@Accessors(chain = true)
public class TestCaseBrokerInfo {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@EqualsAndHashCode.Exclude
	private Long id;

	@Enumerated(EnumType.STRING)
	@Column(name = "BROKER", nullable = false)
	private BrokerType broker;

	@Column(name = "REPLY_TO", nullable = false)
	private String replyTo;
}
