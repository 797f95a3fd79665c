/*
 * A marker interface with no methods.
 */
package com.chronon.apm.txn;

public interface IRestDBCallTracer {
}
