/*
 * Matches when any given point does, trying them in order and stopping at the first match; with no
 * points it matches nothing.
 */
package com.chronon.apm.instrument.ip.methodpoints;

import net.bytebuddy.description.method.MethodDescription;

public class OrMethodPoint extends MethodPoint {
    private final MethodPoint[] methodPoints;

    public OrMethodPoint(MethodPoint... methodPoints) {
        super(null);
        this.methodPoints = methodPoints;
    }

    @Override
    public boolean matches(MethodDescription method) {
        for (MethodPoint methodPoint : methodPoints) {
            if (methodPoint.matches(method)) {
                return true;
            }
        }
        return false;
    }
}
