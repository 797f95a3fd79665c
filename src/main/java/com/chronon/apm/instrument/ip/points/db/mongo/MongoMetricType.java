/*
 * Builds a Mongo metric name: MongoDB/people/insert with a collection, MongoDB/count when the
 * collection is null.
 */
package com.chronon.apm.instrument.ip.points.db.mongo;

public class MongoMetricType {
    private final String opName;
    private final String collectionName;

    public MongoMetricType(String opName, String collectionName) {
        this.opName = opName;
        this.collectionName = collectionName;
    }

    public String metricName() {
        return collectionName == null ? "MongoDB/" + opName : "MongoDB/" + collectionName + "/" + opName;
    }
}
