/*
 * Getter and setter of the _ds_sql field that Agent adds to each concrete PreparedStatement class.
 */
package com.chronon.apm.instrument.ip.points.db.sql;

/**
 * The agent makes every PreparedStatement class implement this, holding the SQL it was prepared with.
 */
public interface DSPreparedStatment {

    String _ds_getSql();

    void _ds_setSql(String sql);
}
