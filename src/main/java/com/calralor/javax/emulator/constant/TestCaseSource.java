package com.calralor.javax.emulator.constant;

/**
 * Значения, обозначающие источник создания тест-кейсов
 */
@SuppressWarnings("unused")
public enum TestCaseSource {
    /**
     * valueOf is case-sensitive, so "upload" does not resolve to UPLOAD.
     */
    MANUAL, UPLOAD, OPEN_API
}
