/*
 * Record type values RANDOM and PERCENTAGE; the enum holds no logic.
 */
package com.calralor.javax.emulator.constant;

@SuppressWarnings("unused")
public enum RecordType {
    RANDOM, PERCENTAGE
}
