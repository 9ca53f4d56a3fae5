/*
 * Read-only projection of a dictionary's fields plus its record total, with the record type as
 * text.
 */
package com.calralor.javax.emulator.model;

public interface DictionaryWithRecordTotal {
    Long getId();

    String getCode();

    String getName();

    String getDescription();

    String getRecordType();

    Long getRecordTotal();
}
