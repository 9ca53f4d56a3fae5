/*
 * Response type values ACTIVE and PERCENTAGE; the enum holds no logic.
 */
package com.calralor.javax.emulator.constant;

@SuppressWarnings("unused")
public enum ResponseType {
    ACTIVE, PERCENTAGE
}
