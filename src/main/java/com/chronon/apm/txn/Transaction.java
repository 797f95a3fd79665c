/*
 * Keeps one Transaction per thread, created on first access, whose current tracer MethodTracer
 * pushes and pops.
 */
package com.chronon.apm.txn;

public class Transaction {
    private static final ThreadLocal<Transaction> TRANSACTIONS = ThreadLocal.withInitial(Transaction::new);

    /** The innermost unfinished traced call of this thread. */
    private MethodTracer currentTracer;

    public static Transaction getTransaction() {
        return TRANSACTIONS.get();
    }

    public MethodTracer getCurrentTracer() {
        return currentTracer;
    }

    /**
     * Package-private, so only tracers in this package move the pointer.
     */
    void setCurrentTracer(MethodTracer currentTracer) {
        this.currentTracer = currentTracer;
    }
}
