/*
 * Tracers form a per-thread stack through parent links: construction pushes the tracer as its
 * transaction's current one, and finish pops back to the parent, then logs metric name, whole
 * milliseconds and detail.
 */
package com.chronon.apm.txn;

import com.chronon.apm.Log;

/**
 * One traced call, the current tracer of its transaction until it finishes.
 */
public class MethodTracer {
    private final Transaction transaction;
    private final MethodTracer parent;
    private final long startTime = System.nanoTime();
    private String metricName;
    private String detail = "";

    public MethodTracer(Transaction transaction, String classMethodSig) {
        this.transaction = transaction;
        this.parent = transaction.getCurrentTracer();
        this.metricName = classMethodSig;
        transaction.setCurrentTracer(this);
    }

    /**
     * Called when the traced call returns or throws; reports it.
     */
    public final void finish(Object returnValue) {
        // Integer division truncates: 1,999,999 ns reports as 1 ms.
        long elapsedMs = (System.nanoTime() - startTime) / 1000000;
        // Restored before onFinish, so a throwing onFinish still leaves the stack popped.
        transaction.setCurrentTracer(parent);
        onFinish(returnValue);
        Log.info(metricName + " " + elapsedMs + " ms" + detail);
    }

    protected void onFinish(Object returnValue) {
    }

    protected void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    protected void setDetail(String detail) {
        // The leading space separates the detail from the ms figure; the default empty detail adds
        // nothing.
        this.detail = " " + detail;
    }
}
