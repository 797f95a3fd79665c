/*
 * Reads the java.version property to flag 1.6.0 JVMs and 1.7.0 releases before update 45.
 * getInvalidJVMVersion returns the version string for these and null otherwise, and isOutdatedJVM
 * is true whenever it returns a string.
 */
package com.chronon.apm.utils;

public class JavaVersionChecker {


    /**
     * 1.6.0 以及小于 7u45 的 1.7.0 版本视为无效, 其他版本全部通过
     * @return
     *      如果是有效的JVM, 返回 null. 
     *      如果是无效的JVM, 返回版本号
     */
    public static String getInvalidJVMVersion() {
        String javaVersion = System.getProperty("java.version");
        if (isJVMVersionOver7_45(javaVersion)) {
            return null;
        }
        
        return javaVersion;
    }

    public static boolean isOutdatedJVM() {
        return getInvalidJVMVersion() != null;
    }

    
    public static boolean isJavaVersionBelow8() {
        String javaVersion = System.getProperty("java.version");
        return javaVersion.startsWith("1.6.0") || javaVersion.startsWith("1.7.0");
    }
    /**
     * 所有字符串格式应该类似于 1.X.0_Y
     */
    private static boolean isJVMVersionOver7_45(String javaVersion) {
        // For example, "1.7.0_40" gives false, while "1.7.0_45" and "1.8.0_20" give true. A 1.7.0
        // string with no underscore counts as too old.
        try {
            if (javaVersion.startsWith("1.6.0")) {
                return false;
            }

            if (!javaVersion.startsWith("1.7.0")) {
                return true;
            }

            int i = javaVersion.indexOf('_');
            if (i <= 0) {
                return false;
            }

            String updateStr = javaVersion.substring(i + 1);
            // A suffix that is not a plain integer throws NumberFormatException, and the catch
            // turns that into true.
            int update = Integer.parseInt(updateStr);
            if (update < 45) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            // 无法正确解析版本号.
            // 遇到的话, 让 agent 继续运行.
            return true;
        }
    }

}
