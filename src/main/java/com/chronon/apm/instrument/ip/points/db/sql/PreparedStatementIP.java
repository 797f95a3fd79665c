/*
 * Traces executeQuery, executeUpdate and execute, all without arguments, on any class implementing
 * java.sql.PreparedStatement. The factory makes a tracer only when the statement is also a
 * DSPreparedStatment, because the tracer reads the SQL through _ds_getSql on the statement rather
 * than from the call's arguments. When the call finishes, the tracer parses that SQL to name the
 * metric. It also passes result-set metadata when the call returned a ResultSet.
 */
package com.chronon.apm.instrument.ip.points.db.sql;

import com.chronon.apm.Log;
import com.chronon.apm.db.sql.parse.ParsedSQL;
import com.chronon.apm.instrument.ip.InstrumentationPoint;
import com.chronon.apm.instrument.ip.clspoints.InterfacePoint;
import com.chronon.apm.instrument.ip.methodpoints.MethodPoint;
import com.chronon.apm.instrument.ip.methodpoints.OrMethodPoint;
import com.chronon.apm.instrument.tracers.CheckParentOnlyMethodTracerFactory;
import com.chronon.apm.txn.MethodTracer;
import com.chronon.apm.txn.Transaction;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.annotation.CheckForNull;

public class PreparedStatementIP extends InstrumentationPoint {
    public PreparedStatementIP() {
        super(new InterfacePoint("java.sql.PreparedStatement"),
                new OrMethodPoint(
                        new MethodPoint("executeQuery", "()Ljava/sql/ResultSet;"),
                        new MethodPoint("executeUpdate", "()I"),
                        new MethodPoint("execute", "()Z")),

                new PreparedStatementTracerFactory());
    }

    public static class PreparedStatementTracerFactory extends CheckParentOnlyMethodTracerFactory {

        @Override
        protected boolean checkTracerInstance(MethodTracer currentMethodTracer) {
            return currentMethodTracer instanceof PreparedStatementMethodTracer;
        }

        @Override
        @CheckForNull
        protected MethodTracer onNewTracer(Transaction transaction, String classMethodSig, Object thisObj,
                Object[] methodArgs) {
            if (thisObj instanceof DSPreparedStatment) {
                return new PreparedStatementMethodTracer(transaction, classMethodSig, (DSPreparedStatment) thisObj);
            } else {
                // Statements that are not DSPreparedStatment get no tracer.
                return null;
            }
        }

    }

    static class PreparedStatementMethodTracer extends AbstractSQLMethodTracer {
        private final DSPreparedStatment statment;

        public PreparedStatementMethodTracer(Transaction transaction, String classMethodSig,
                DSPreparedStatment statment) {
            super(transaction, classMethodSig, null);
            this.statment = statment;
        }

        @Override
        protected void onFinish(Object returnValue) {
            try {
                String sql = this.statment._ds_getSql();
                if (sql != null) {
                    ResultSetMetaData metaData = null;
                    // Only executeQuery returns a ResultSet, so executeUpdate's Integer and
                    // execute's Boolean leave metaData null. A failure from getMetaData is
                    // swallowed, and parsing goes on without metadata.
                    if (returnValue instanceof ResultSet) {
                        try {
                            metaData = ((ResultSet) returnValue).getMetaData();
                        } catch (SQLException e) {

                        }
                    }
                    parseSQL(sql, metaData);
                    super.onFinish(returnValue);
                } else {
                    // With no SQL, the metric is named after ParsedSQL.OTHER, and super.onFinish
                    // is not called on this path.
                    setMetricName(ParsedSQL.OTHER.metricName());
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }

        @Override
        public String getSql() {
            try {
                // Any exception is logged at debug level and turned into null, the same result as
                // a statement with no SQL.
                return this.statment._ds_getSql();
            } catch (Exception e) {
                Log.debug("Error getting sql statement", e);
                return null;
            }
        }

    }
}
