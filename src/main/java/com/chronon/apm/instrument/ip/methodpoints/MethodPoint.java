/*
 * Matches by exact internal name and, when given, the full JVM descriptor such as
 * (Ljava/lang/String;)V, which includes the return type and so picks one overload.
 */
package com.chronon.apm.instrument.ip.methodpoints;

import net.bytebuddy.description.method.MethodDescription;
import net.bytebuddy.matcher.ElementMatcher;

/**
 * One method by name and JVM descriptor, or every overload of the name when the descriptor is null.
 */
public class MethodPoint implements ElementMatcher<MethodDescription> {
    private final String name;
    private final String descriptor;

    public MethodPoint(String name, String descriptor) {
        this.name = name;
        this.descriptor = descriptor;
    }

    public MethodPoint(String name) {
        this(name, null);
    }

    @Override
    public boolean matches(MethodDescription method) {
        // With a null name nothing matches, since equals(null) is false; OrMethodPoint passes null
        // and overrides this method.
        return method.getInternalName().equals(name)
                && (descriptor == null || method.getDescriptor().equals(descriptor));
    }
}
