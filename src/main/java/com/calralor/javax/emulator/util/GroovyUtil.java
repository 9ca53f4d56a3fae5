/*
 * Compiles the script text and calls its check method with the value maps, treating a null return
 * as false, while a non-Boolean return fails the cast.
 */
package com.calralor.javax.emulator.util;

import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.Map;

public class GroovyUtil {

    private static final String GROOVY_METHOD_NAME = "check";

    public static Boolean runWithGroovyShell(String scriptText, Map<String, Map<String, Object>> parametersMap) {
        Script script = new GroovyShell().parse(scriptText);
        Object retVal = script.invokeMethod(GROOVY_METHOD_NAME, parametersMap);
        return retVal != null && (Boolean) retVal;
    }
}
