/*
 * Sets up tracing for a fixed list of com.aliyun.oss.OSSClient methods. A call to a listed method
 * reaches AliCloudTracerFactory. The factory reads the method name from the class-method signature
 * and builds an AliCloudTracer whose metric is "AliOSS", a slash and that name. The tracer adds
 * nothing beyond MetricMethodTracer, so that base class does all the recording.
 */
package com.chronon.apm.instrument.ip.points.external.alicloud;

import com.chronon.apm.instrument.ip.ExactClassInstrumentationPoint;
import com.chronon.apm.instrument.ip.methodpoints.MethodPoint;
import com.chronon.apm.instrument.ip.methodpoints.OrMethodPoint;

/**
 * Traces only the OSSClient methods listed below. Any method not named here goes unrecorded.
 */
public class AliOSSIP extends ExactClassInstrumentationPoint {

    /**
     * A single factory instance serves every listed method, so all of them share the "AliOSS"
     * category. To trace another OSSClient method, add one more MethodPoint here; the factory
     * derives its metric name with no further change. Removing a line stops that method's metric.
     */
    public AliOSSIP() {
        // Methods are given by name alone, with no descriptor. Each matched call is recorded as
        // "AliOSS/" plus its method name, for example "AliOSS/listBuckets".
        super("com.aliyun.oss.OSSClient",
                new OrMethodPoint(
                        new MethodPoint("putObject"),
                        new MethodPoint("doesBucketExist"),
                        new MethodPoint("getObject"),
                        new MethodPoint("getObjectMetadata"),
                        new MethodPoint("appendObject"),
                        new MethodPoint("deleteObject"),
                        new MethodPoint("doesObjectExist"),
                        new MethodPoint("getObjectAcl"),
                        new MethodPoint("restoreObject"),
                        new MethodPoint("createBucket"),
                        new MethodPoint("deleteBucket"),
                        new MethodPoint("listBuckets"),
                        new MethodPoint("setBucketAcl"),
                        new MethodPoint("getBucketAcl"),
                        new MethodPoint("setBucketReferer"),
                        new MethodPoint("getBucketReferer"),
                        new MethodPoint("getBucketLocation"),
                        new MethodPoint("listObjects"),
                        new MethodPoint("copyObject"),
                        new MethodPoint("getSimplifiedObjectMeta"),
                        new MethodPoint("deleteObjects"),
                        new MethodPoint("getBucketCname")
                ),
                new AliCloudTracerFactory("AliOSS")
        );
    }

}
