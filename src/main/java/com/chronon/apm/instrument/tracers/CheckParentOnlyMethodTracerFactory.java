/*
 * Creates a tracer for a call unless the transaction's current tracer is one this factory
 * recognizes, so nested calls of one kind report once: the outer call is traced, inner ones get
 * null.
 */
package com.chronon.apm.instrument.tracers;

import com.chronon.apm.txn.MethodTracer;
import com.chronon.apm.txn.Transaction;

public abstract class CheckParentOnlyMethodTracerFactory {

    public MethodTracer newTracer(Transaction transaction, String classMethodSig, Object thisObj, Object[] methodArgs) {
        MethodTracer currentTracer = transaction.getCurrentTracer();
        // Only the innermost unfinished tracer is checked, not its ancestors.
        if (currentTracer != null && checkTracerInstance(currentTracer)) {
            return null;
        }
        return onNewTracer(transaction, classMethodSig, thisObj, methodArgs);
    }

    protected abstract boolean checkTracerInstance(MethodTracer currentMethodTracer);

    protected abstract MethodTracer onNewTracer(Transaction transaction, String classMethodSig, Object thisObj,
            Object[] methodArgs);
}
