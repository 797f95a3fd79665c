/*
 * Base tracer for SQL execution: it holds the SQL given at creation and appends "sql=" plus that
 * text to the reported line.
 */
package com.chronon.apm.instrument.ip.points.db.sql;

import com.chronon.apm.db.sql.parse.ParsedSQL;
import com.chronon.apm.txn.MethodTracer;
import com.chronon.apm.txn.Transaction;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public abstract class AbstractSQLMethodTracer extends MethodTracer {
    private final String sql;

    public AbstractSQLMethodTracer(Transaction transaction, String classMethodSig, String sql) {
        super(transaction, classMethodSig);
        this.sql = sql;
    }

    /**
     * Subclasses call this to replace the default signature name with a Database/ metric; metaData
     * matters only when the text names no table.
     */
    protected void parseSQL(String sql, ResultSetMetaData metaData) throws SQLException {
        setMetricName(ParsedSQL.parse(sql, metaData).metricName());
    }

    @Override
    protected void onFinish(Object returnValue) {
        // A subclass overriding onFinish must call super to keep the SQL in the line.
        setDetail("sql=" + getSql());
    }

    public String getSql() {
        return sql;
    }
}
