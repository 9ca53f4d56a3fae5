/*
 * JPA entity storing three string forms of a request path template: a URI template, a
 * path-variables template and a readable form. Lombok generates plain unchained getters and
 * setters, and instances come from the default constructor.
 */
package com.calralor.javax.emulator.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "REQUEST_PATH_VARIABLE_TEMPLATE")
public class RequestPathVariableTemplate {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "uri_template")
    private String uriTemplate;

    @Column(name = "path_variables_template")
    private String pathVariablesTemplate;

    @Column(name = "readable_template")
    private String readableTemplate;
}
