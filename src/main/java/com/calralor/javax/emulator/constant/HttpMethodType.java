package com.calralor.javax.emulator.constant;

/**
 * Names equal the upper-case HTTP method tokens, so valueOf needs upper case.
 */
@SuppressWarnings("unused")
public enum HttpMethodType {
    /**
     * Create (SQL - insert)
     */
    POST,
    /**
     * Read (SQL - select)
     */
    GET,
    /**
     * Update
     */
    PUT,
    /**
     * Delete (SQL - delete)
     */
    DELETE,
    /**
     * Partial update/modify
     */
    PATCH,

    OPTIONS,
    /**
     * Ask for a response while omitting the response body.
     */

    HEAD,
}
