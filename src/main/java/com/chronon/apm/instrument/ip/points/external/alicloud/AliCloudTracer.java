/*
 * A method tracer that records under a metric name chosen by the caller and is marked as an
 * IRestDBCallTracer. It adds no behaviour of its own.
 */
package com.chronon.apm.instrument.ip.points.external.alicloud;

import com.chronon.apm.txn.IRestDBCallTracer;
import com.chronon.apm.txn.MetricMethodTracer;
import com.chronon.apm.txn.Transaction;

public class AliCloudTracer extends MetricMethodTracer implements IRestDBCallTracer{

    public AliCloudTracer(Transaction transaction, String classMethodSig, String metricName) {
        super(transaction, classMethodSig, metricName);
    }

}
