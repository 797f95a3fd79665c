/*
 * Matches by walking a type's supertypes for the named interface, so a class inheriting it through
 * a superclass still matches; isAbstract is true for interfaces and abstract classes, so both are
 * skipped.
 */
package com.chronon.apm.instrument.ip.clspoints;

import static net.bytebuddy.matcher.ElementMatchers.hasSuperType;
import static net.bytebuddy.matcher.ElementMatchers.named;

import net.bytebuddy.description.type.TypeDescription;

/**
 * Matches concrete classes implementing the interface, directly or by inheritance.
 */
public class InterfacePoint implements ClassPoint {
    private final String interfaceName;

    public InterfacePoint(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    @Override
    public boolean matches(TypeDescription type) {
        return !type.isAbstract() && hasSuperType(named(interfaceName)).matches(type);
    }
}
