/*
 * Message header names, kept both as enum constants and as string constants.
 */
package com.calralor.javax.emulator.constant;

@SuppressWarnings("unused")
public enum MqHeaders {
    MESSAGE_ID,
    SOURCE_INSTANCE_ID;

    public static final String SERVICE_NAME = "SERVICENAME";
    public static final String CURRENT_NUMBER_MSG = "CurrentNumberMsg";
    public static final String TOTAL_NUMBER_MSG = "TotalNumberMsg";
}
