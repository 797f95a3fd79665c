/*
 * Checks, by overwriting the java.version property and restoring it after each test, which
 * versions count as outdated or below 8, and that premain on an outdated one only logs.
 */
package com.chronon.apm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chronon.apm.Agent;
import com.chronon.apm.ReportedLines;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class JavaVersionCheckerIT {
    @Rule
    public final ReportedLines reported = new ReportedLines();
    /**
     * Read when the test instance is built, before any test changes it, so restoreVersion puts the
     * real value back.
     */
    private final String javaVersion = System.getProperty("java.version");

    @After
    public void restoreVersion() {
        System.setProperty("java.version", javaVersion);
    }

    @Test
    public void versionsBelow7u45AreOutdated() {
        // 1.7.0 without an update number counts as outdated too.
        for (String version : new String[] {"1.6.0_45", "1.7.0", "1.7.0_40"}) {
            System.setProperty("java.version", version);
            assertTrue(version, JavaVersionChecker.isOutdatedJVM());
        }
        // A build suffix after _45 and the newer numbering such as 11.0.2 both count as current.
        for (String version : new String[] {"1.7.0_45", "1.7.0_45-b18", "1.8.0_292", "11.0.2"}) {
            System.setProperty("java.version", version);
            assertFalse(version, JavaVersionChecker.isOutdatedJVM());
        }
        System.setProperty("java.version", "1.7.0_80");
        assertTrue(JavaVersionChecker.isJavaVersionBelow8());
        System.setProperty("java.version", "11.0.2");
        assertFalse(JavaVersionChecker.isJavaVersionBelow8());
    }

    @Test
    public void premainOnAnOutdatedJvmInstallsNothing() {
        System.setProperty("java.version", "1.7.0_40");
        Agent.premain(null, null); // installing anything on no Instrumentation would throw
        assertEquals(Arrays.asList("JVM 1.7.0_40 is outdated, nothing is instrumented"), reported.take());
    }
}
