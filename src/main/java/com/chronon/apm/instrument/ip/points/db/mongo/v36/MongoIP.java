/*
 * Derives a MongoDB metric from the driver's internal executor class com.mongodb.Mongo$3, tracing
 * its two execute overloads: a write operation with a client session, and a read operation with a
 * read preference and client session. When a tracer is needed, the factory takes the operation
 * from the first argument. By reflection it reads the operation's collection name and derives a
 * short lowercase operation name. It wraps both in a MongoMetricType for a new MongoMethodTracer,
 * and any failure is logged and yields no tracer.
 */
package com.chronon.apm.instrument.ip.points.db.mongo.v36;

import com.chronon.apm.Log;
import com.chronon.apm.instrument.ip.ExactClassInstrumentationPoint;
import com.chronon.apm.instrument.ip.methodpoints.MethodPoint;
import com.chronon.apm.instrument.ip.methodpoints.OrMethodPoint;
import com.chronon.apm.instrument.ip.points.db.mongo.MongoMetricType;
import com.chronon.apm.instrument.tracers.CheckParentOnlyMethodTracerFactory;
import com.chronon.apm.instrument.utils.ReflectionUtils;
import com.chronon.apm.txn.MethodTracer;
import com.chronon.apm.txn.MongoMethodTracer;
import com.chronon.apm.txn.Transaction;
import java.util.List;

public class MongoIP extends ExactClassInstrumentationPoint {

    public MongoIP() {
        super("com.mongodb.Mongo$3",
                new OrMethodPoint(
                        new MethodPoint("execute", "(Lcom/mongodb/operation/WriteOperation;Lcom/mongodb/session/ClientSession;)Ljava/lang/Object;"),
                        new MethodPoint("execute", "(Lcom/mongodb/operation/ReadOperation;Lcom/mongodb/ReadPreference;Lcom/mongodb/session/ClientSession;)Ljava/lang/Object;")
                ), new Factory());
    }

    private static class Factory extends CheckParentOnlyMethodTracerFactory {

        @Override
        protected boolean checkTracerInstance(MethodTracer currentMethodTracer) {
            return currentMethodTracer instanceof MongoMethodTracer;
        }

        @Override
        protected MethodTracer onNewTracer(Transaction transaction, String classMethodSig, Object thisObj, Object[] methodArgs) {
            String collectionName = null;
            String opName = null;
            try {
                Object operation = methodArgs[0];
                try {
                    // If this lookup throws NoSuchMethodException, the collection name stays null
                    // and the operation name is still derived.
                    Object namespace = ReflectionUtils.invokePublic(operation, "getNamespace");
                    collectionName = (String) ReflectionUtils.invokePublic(namespace, "getCollectionName");
                } catch (NoSuchMethodException e) {
                    // ignore
                }
                //取操作名
                Class<?> operationClass = operation.getClass();
                // A bulk write carrying exactly one request takes its name from that request's
                // class. For example, InsertRequest gives "insert". With zero or several requests,
                // the operation's own class name is used below.
                if (operationClass.getName().equals("com.mongodb.operation.MixedBulkWriteOperation")) {
                    List writeRequests = (List) ReflectionUtils.invokePublic(operation, "getWriteRequests");
                    if (writeRequests.size() == 1) {
                        Object req = writeRequests.get(0);
                        String requestClassName = req.getClass().getSimpleName();
                        int opIndex = requestClassName.indexOf("Request");
                        if (opIndex > 0) {
                            opName = parseOpName(requestClassName, opIndex);
                        }
                    }
                }
                if (opName == null) {
                    String operationClassName = operationClass.getSimpleName();
                    int index = operationClassName.indexOf("Operation");
                    // For example, FindOperation gives "find", and a bulk write with several
                    // requests gives "mixedbulkwrite". A name that lacks "Operation" or starts
                    // with it is used whole and is not lowercased.
                    if (index > 0) {
                        opName = parseOpName(operationClassName, index);
                    } else {
                        opName = operationClassName;
                    }
                }
                return new MongoMethodTracer(transaction, classMethodSig, new MongoMetricType(opName, collectionName));
            } catch (Exception e) {
                // Any other failure, including a null request list, is logged and null is returned
                // instead of a tracer.
                Log.exception(e);
            }
            return null;
        }

        private String parseOpName(String operationClassName, int index) {
            return operationClassName.substring(0, index).toLowerCase();
        }

    }
}
