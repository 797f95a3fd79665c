/*
 * Creates AliCloudTracer instances whose metric name joins the factory's category and the traced
 * method name. For example, category "oss" and a signature for putObject give "oss/putObject". The
 * base factory's tracer check matches any AliCloudTracer.
 */
package com.chronon.apm.instrument.ip.points.external.alicloud;

import com.chronon.apm.instrument.tracers.CheckParentOnlyMethodTracerFactory;
import com.chronon.apm.instrument.utils.InstrumentationHelper;
import com.chronon.apm.txn.MethodTracer;
import com.chronon.apm.txn.Transaction;

public class AliCloudTracerFactory extends CheckParentOnlyMethodTracerFactory{
    
    protected final String category;

    public AliCloudTracerFactory(String category) {
        this.category = category;
    }

    @Override
    protected boolean checkTracerInstance(MethodTracer currentMethodTracer) {
        return currentMethodTracer instanceof AliCloudTracer;
    }

    @Override
    protected MethodTracer onNewTracer(Transaction transaction, String classMethodSig, Object thisObj, Object[] methodArgs) {
        String methodName = InstrumentationHelper.methodNameFromClassMethodSig(classMethodSig);
        return new AliCloudTracer(transaction, classMethodSig, category + "/" + methodName);
    }


}
