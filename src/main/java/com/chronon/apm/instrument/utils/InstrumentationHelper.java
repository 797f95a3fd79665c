/*
 * Extracts the bare method name from the type.method(descriptor) signature the advice passes to
 * tracers.
 */
package com.chronon.apm.instrument.utils;

public class InstrumentationHelper {

    /**
     * "com.aliyun.oss.OSSClient.putObject(Ljava/lang/String;...)..." gives "putObject".
     */
    public static String methodNameFromClassMethodSig(String classMethodSig) {
        // Throws when the text has no '('.
        String classMethod = classMethodSig.substring(0, classMethodSig.indexOf('('));
        return classMethod.substring(classMethod.lastIndexOf('.') + 1);
    }
}
