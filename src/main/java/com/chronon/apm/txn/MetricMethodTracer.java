/*
 * A tracer reported under a given metric name instead of its method signature.
 */
package com.chronon.apm.txn;

public class MetricMethodTracer extends MethodTracer {

    public MetricMethodTracer(Transaction transaction, String classMethodSig, String metricName) {
        super(transaction, classMethodSig);
        setMetricName(metricName);
    }
}
