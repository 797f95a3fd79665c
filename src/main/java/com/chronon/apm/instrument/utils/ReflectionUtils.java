/*
 * Calls the named public no-argument method on obj's runtime class; a void method gives null.
 */
package com.chronon.apm.instrument.utils;

public class ReflectionUtils {

    public static Object invokePublic(Object obj, String methodName) throws Exception {
        return obj.getClass().getMethod(methodName).invoke(obj);
    }
}
