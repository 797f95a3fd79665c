/*
 * Drives the OSS client against a local HTTP server and checks that every client call, including
 * one that throws, is reported exactly once as AliOSS/ plus its method name.
 */
package com.chronon.apm.instrument.ip.points.external.alicloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.OSSException;
import com.chronon.apm.ReportedLines;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import stubs.OssServer;

public class AliOSSIPIT {
    @Rule
    public final ReportedLines reported = new ReportedLines();

    @Test
    public void eachCallIsReportedOnceAlsoWhenItThrows() throws Exception {
        // Port 0 lets the server pick a free port, read back from its bound address.
        int port = OssServer.start(0).getAddress().getPort();
        OSS oss = new OSSClientBuilder().build("http://127.0.0.1:" + port, "id", "secret");
        // The credentials are arbitrary; the local server never reads them.
        oss.putObject("bucket", "a.txt", new ByteArrayInputStream(new byte[] {42}));
        assertEquals(42, oss.getObject("bucket", "a.txt").getObjectContent().read());
        assertTrue(oss.doesObjectExist("bucket", "a.txt"));
        oss.deleteObject("bucket", "a.txt");
        assertFalse(oss.doesObjectExist("bucket", "a.txt"));
        try {
            // The server answers 404 with NoSuchKey, the client throws OSSException, and the exit
            // advice still reports this getObject.
            oss.getObject("bucket", "a.txt");
            fail();
        } catch (OSSException e) {
            assertEquals("NoSuchKey", e.getErrorCode());
        }
        // A later put shows tracing carries on normally after a traced call has thrown.
        oss.putObject("bucket", "a.txt", new ByteArrayInputStream(new byte[] {42}));
        assertEquals(Arrays.asList("AliOSS/putObject", "AliOSS/getObject", "AliOSS/doesObjectExist",
                "AliOSS/deleteObject", "AliOSS/doesObjectExist", "AliOSS/getObject", "AliOSS/putObject"),
                reported.take());
    }
}
