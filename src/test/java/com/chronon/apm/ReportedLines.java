/*
 * JUnit rule redirecting System.err into a buffer during each test and restoring it after; take
 * keeps lines with the agent prefix, stripping it and the elapsed time, so "[chronon]
 * Database/OTHER 3 ms" becomes "Database/OTHER".
 */
package com.chronon.apm;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.rules.ExternalResource;

/**
 * The agent's lines on standard error during a test, without their prefix and elapsed time.
 */
public class ReportedLines extends ExternalResource {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Captured at construction, before before() swaps the stream.
     */
    private final PrintStream stderr = System.err;

    @Override
    protected void before() {
        System.setErr(new PrintStream(buffer, true));
    }

    @Override
    protected void after() {
        System.setErr(stderr);
    }

    public List<String> take() {
        List<String> lines = new ArrayList<>();
        for (String line : buffer.toString().split("\n")) {
            if (line.startsWith("[chronon] ")) {
                // 10 is the length of the prefix; only the first " <digits> ms" is removed.
                lines.add(line.substring(10).replaceFirst(" \\d+ ms", ""));
            }
        }
        return lines;
    }
}
