/*
 * Bundles which classes to weave, which of their methods get tracer advice, and the factory
 * creating a tracer per call; Agent reaches the factory through the point's array index.
 */
package com.chronon.apm.instrument.ip;

import com.chronon.apm.instrument.ip.clspoints.ClassPoint;
import com.chronon.apm.instrument.ip.methodpoints.MethodPoint;
import com.chronon.apm.instrument.tracers.CheckParentOnlyMethodTracerFactory;

public class InstrumentationPoint {
    public final ClassPoint classPoint;
    public final MethodPoint methodPoint;
    public final CheckParentOnlyMethodTracerFactory factory;

    public InstrumentationPoint(ClassPoint classPoint, MethodPoint methodPoint,
            CheckParentOnlyMethodTracerFactory factory) {
        this.classPoint = classPoint;
        this.methodPoint = methodPoint;
        this.factory = factory;
    }
}
