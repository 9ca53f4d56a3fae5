/*
 * JPA entity for one response of a test case scenario: a body, headers kept as JSON text,
 * ordering, delay, format, HTTP status and an optional mapping stored in a jsonb column. Many
 * responses belong to one TestCaseScenario, and a response can own one FileTable whose persistence
 * operations cascade from it. The full constructor turns a header map into JSON text. The JSON
 * format and status 200 defaults only survive when the no-argument constructor and setters are
 * used, because the full constructor overwrites both.
 */
package com.calralor.javax.emulator.model;

import com.calralor.javax.emulator.constant.Format;
import com.calralor.javax.emulator.util.JsonUtil;
import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

@Entity
@Table(name = "TEST_CASE_RESPONSE")
@Getter
@Setter
@Accessors(chain = true)
@NoArgsConstructor
public class TestCaseResponse {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@Column(name = "RESPONSE", nullable = false)
	private String response;
	/**
	 * Holds the JSON text built by JsonUtil.toJson in the constructor, while the generated setter
	 * stores a raw string unchanged.
	 */
	@Column(name = "HEADERS")
	private String headers;
	@Column(name = "ORDERING", nullable = false)
	private Long ordering;
	@Column(name = "DELAY", nullable = false)
	private Long delay;
	@Column(name = "RESPONSE_NAME", nullable = false)
	private String responseName;
	@Enumerated(EnumType.STRING)
	@Column(name = "FORMAT", nullable = false)
	private Format format = Format.JSON;
	@Column(name = "DESCRIPTION")
	private String description;
	/**
	 * The full constructor replaces this default with whatever it is given, including null.
	 */
	@Column(name = "HTTP_RESPONSE_CODE")
	private Integer httpResponseCode = 200;

	@Column(name = "MAPPING", columnDefinition = "jsonb")
	@JdbcTypeCode(SqlTypes.JSON)
	private TestCaseRequestResponseMapping mapping;

	/**
	 * Owning side of the scenario relation; JsonIgnore stops serialization from following it back
	 * into the scenario that lists this response.
	 */
	@ManyToOne
	@JsonIgnore
	private TestCaseScenario testCaseScenario;

	/**
	 * Persist, merge and remove on this response also apply to the FileTable row referenced
	 * through file_id.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "file_id", referencedColumnName = "id")
	@JsonIgnore
	private FileTable file;

	public TestCaseResponse(TestCaseScenario testCaseScenario,
	                        String response,
	                        String responseName,
	                        Format format,
	                        String description,
	                        Map<String, String> headers,
	                        Integer httpResponseCode,
	                        Long ordering,
	                        Long delay,
	                        TestCaseRequestResponseMapping mapping) {
		this.testCaseScenario = testCaseScenario;
		this.response = response;
		this.responseName = responseName;
		this.format = format;
		this.description = description;
		// Headers come in as a map but are stored as serialized JSON text.
		this.headers = JsonUtil.toJson(headers);
		this.httpResponseCode = httpResponseCode;
		this.ordering = ordering;
		this.delay = delay;
		this.mapping = mapping;
	}

	/**
	 * Declared by hand so JsonIgnore also sits on the setter, which keeps JSON input from setting
	 * the scenario; Lombok then generates no setter of its own for this field.
	 */
	@JsonIgnore
	public TestCaseResponse setTestCaseScenario(final TestCaseScenario testCaseScenario) {
		this.testCaseScenario = testCaseScenario;
		return this;
	}

	@JsonIgnore
	public TestCaseResponse setFile(final FileTable file) {
		this.file = file;
		return this;
	}
}
