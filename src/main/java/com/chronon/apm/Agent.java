/*
 * Installs ByteBuddy transforms at JVM start: concrete PreparedStatement classes gain a _ds_sql
 * field behind DSPreparedStatment, Connection.prepareStatement(String, ...) stores its SQL into
 * the returned statement, and each POINTS entry gets tracer advice on its matched methods. That
 * advice gets a tracer from newTracer on entry and finishes it on exit, even when the method
 * throws.
 */
package com.chronon.apm;

import static net.bytebuddy.matcher.ElementMatchers.named;
import static net.bytebuddy.matcher.ElementMatchers.takesArgument;

import com.chronon.apm.instrument.ip.InstrumentationPoint;
import com.chronon.apm.instrument.ip.clspoints.InterfacePoint;
import com.chronon.apm.instrument.ip.points.db.mongo.v36.MongoIP;
import com.chronon.apm.instrument.ip.points.db.sql.DSPreparedStatment;
import com.chronon.apm.instrument.ip.points.db.sql.PreparedStatementIP;
import com.chronon.apm.instrument.ip.points.external.alicloud.AliOSSIP;
import com.chronon.apm.txn.MethodTracer;
import com.chronon.apm.txn.Transaction;
import com.chronon.apm.utils.JavaVersionChecker;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.instrument.Instrumentation;
import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.Advice;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.implementation.FieldAccessor;
import net.bytebuddy.implementation.bytecode.assign.Assigner;

/**
 * Weaves the tracers of the instrumentation points into matching classes as they load.
 */
public class Agent {
    /**
     * Each point's index is baked into its advice as a constant, so newTracer must read this same
     * array in this same order.
     */
    private static final InstrumentationPoint[] POINTS = {new PreparedStatementIP(), new MongoIP(), new AliOSSIP()};

    public static void premain(String agentArgs, Instrumentation inst) {
        // Returning before any builder exists leaves inst unused, so the version test can pass
        // null.
        if (JavaVersionChecker.isOutdatedJVM()) {
            Log.info("JVM " + JavaVersionChecker.getInvalidJVMVersion() + " is outdated, nothing is instrumented");
            return;
        }
        // FieldAccessor implements both DSPreparedStatment methods as getter and setter of
        // _ds_sql; the Connection advice below fills it.
        AgentBuilder builder = new AgentBuilder.Default()
                .type(new InterfacePoint("java.sql.PreparedStatement"))
                .transform((b, type, loader, module, domain) -> b.defineField("_ds_sql", String.class, Visibility.PRIVATE)
                        .implement(DSPreparedStatment.class).intercept(FieldAccessor.ofField("_ds_sql")))
                .type(new InterfacePoint("java.sql.Connection"))
                .transform((b, type, loader, module, domain) -> b.visit(Advice.to(PrepareStatementAdvice.class)
                        .on(named("prepareStatement").and(takesArgument(0, String.class)))));
        for (int i = 0; i < POINTS.length; i++) {
            InstrumentationPoint point = POINTS[i];
            // The custom mapping binds the @Point parameter of enter to the constant i.
            Advice advice = Advice.withCustomMapping().bind(Point.class, i).to(TracerAdvice.class);
            builder = builder.type(point.classPoint)
                    .transform((b, type, loader, module, domain) -> b.visit(advice.on(point.methodPoint)));
        }
        builder.installOn(inst);
    }

    public static MethodTracer newTracer(int point, String classMethodSig, Object thisObj, Object[] methodArgs) {
        return POINTS[point].factory.newTracer(Transaction.getTransaction(), classMethodSig, thisObj, methodArgs);
    }

    /** The index of the instrumentation point in POINTS. */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Point {
    }

    static class TracerAdvice {

        /**
         * suppress swallows anything thrown here, so the traced method still runs, with a null
         * tracer.
         */
        @Advice.OnMethodEnter(suppress = Throwable.class)
        static MethodTracer enter(@Point int point, @Advice.Origin("#t.#m#d") String classMethodSig,
                @Advice.This(optional = true) Object thisObj, @Advice.AllArguments Object[] methodArgs) {
            return newTracer(point, classMethodSig, thisObj, methodArgs);
        }

        /**
         * onThrowable makes exit run when the method throws too, so the tracer still finishes and
         * pops itself; DYNAMIC typing lets void or primitive returns arrive as null or boxed.
         */
        @Advice.OnMethodExit(onThrowable = Throwable.class, suppress = Throwable.class)
        static void exit(@Advice.Enter MethodTracer tracer,
                @Advice.Return(typing = Assigner.Typing.DYNAMIC) Object returnValue) {
            if (tracer != null) {
                tracer.finish(returnValue);
            }
        }
    }

    /**
     * Only a statement whose class was woven with DSPreparedStatment receives its SQL; any other
     * fails the instanceof and is left alone.
     */
    static class PrepareStatementAdvice {

        @Advice.OnMethodExit(suppress = Throwable.class)
        static void exit(@Advice.Argument(0) String sql, @Advice.Return Object statement) {
            if (statement instanceof DSPreparedStatment) {
                ((DSPreparedStatment) statement)._ds_setSql(sql);
            }
        }
    }
}
