/*
 * Names the ByteBuddy type matcher that Agent hands to AgentBuilder.type.
 */
package com.chronon.apm.instrument.ip.clspoints;

import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.matcher.ElementMatcher;

public interface ClassPoint extends ElementMatcher<TypeDescription> {
}
