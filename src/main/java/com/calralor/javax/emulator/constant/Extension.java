/*
 * File extensions with their leading dot, read through getValue(), e.g. YML gives ".yml".
 */
package com.calralor.javax.emulator.constant;

public enum Extension {
    JSON(".json"),
    YAML(".yaml"),
    YML(".yml")
    ;

    private final String value;

    public String getValue() {
        return value;
    }

    Extension(String value) {
        this.value = value;
    }
}
