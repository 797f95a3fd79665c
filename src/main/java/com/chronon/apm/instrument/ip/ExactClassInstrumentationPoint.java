/*
 * Builds an InstrumentationPoint matching a class only by its exact binary name, so its subclasses
 * and implementations are not woven.
 */
package com.chronon.apm.instrument.ip;

import com.chronon.apm.instrument.ip.methodpoints.MethodPoint;
import com.chronon.apm.instrument.tracers.CheckParentOnlyMethodTracerFactory;

public class ExactClassInstrumentationPoint extends InstrumentationPoint {

    public ExactClassInstrumentationPoint(String className, MethodPoint methodPoint,
            CheckParentOnlyMethodTracerFactory factory) {
        super(type -> type.getName().equals(className), methodPoint, factory);
    }
}
