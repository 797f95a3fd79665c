/*
 * A tracer whose metric name comes from a MongoMetricType, computed once at construction.
 */
package com.chronon.apm.txn;

import com.chronon.apm.instrument.ip.points.db.mongo.MongoMetricType;

public class MongoMethodTracer extends MetricMethodTracer {

    public MongoMethodTracer(Transaction transaction, String classMethodSig, MongoMetricType metricType) {
        super(transaction, classMethodSig, metricType.metricName());
    }
}
