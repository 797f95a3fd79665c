/*
 * Writes every agent message as one standard-error line with the prefix ReportedLines filters on;
 * exception adds the stack trace.
 */
package com.chronon.apm;

/**
 * The agent's log, written to standard error.
 */
public class Log {

    public static void info(String message) {
        System.err.println("[chronon] " + message);
    }

    public static void debug(String message, Throwable e) {
        info(message + ": " + e);
    }

    public static void exception(Throwable e) {
        info("error: " + e);
        e.printStackTrace();
    }
}
