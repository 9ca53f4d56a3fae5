/*
 * JPA entity pairing a test case id with a RequestPathVariableTemplate id as plain Long columns,
 * with no JPA association to either entity.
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
@Table(name = "PATH_VARIABLE_LINK")
@Getter
@Setter
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
public class PathVariableLink {

    /**
     * The test case id is the key and is not generated, so each test case has at most one link and
     * the caller must set the id.
     */
    @Id
    @Column(name = "TEST_CASE_ID", nullable = false)
    private Long testCaseId;

    @Column(name = "REQUEST_PATH_VARIABLE_TEMPLATE_ID", nullable = false)
    private Long requestPathVariableTemplateId;

}
