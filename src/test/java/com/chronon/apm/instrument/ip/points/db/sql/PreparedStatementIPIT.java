/*
 * Checks on an H2 in-memory database that prepared statements are reported with metric name and
 * SQL, and that ParsedSQL names operation and table.
 */
package com.chronon.apm.instrument.ip.points.db.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.chronon.apm.ReportedLines;
import com.chronon.apm.db.sql.parse.ParsedSQL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;

public class PreparedStatementIPIT {
    @Rule
    public final ReportedLines reported = new ReportedLines();

    @Test
    public void executeCallsAreReportedWithTheirSql() throws SQLException {
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:");
        // A plain Statement is no PreparedStatement, so this CREATE TABLE produces no line.
        connection.createStatement().execute("CREATE TABLE users (id INT)");
        PreparedStatement insert = connection.prepareStatement("INSERT INTO users VALUES (?)");
        insert.setInt(1, 1);
        insert.executeUpdate();
        connection.prepareStatement("SELECT id FROM users").executeQuery();
        PreparedStatement update = connection.prepareStatement("UPDATE users SET id = 1 / ?");
        update.setInt(1, 0);
        try {
            // Division by zero makes execute throw; the exit advice still runs, so this failed
            // call gives the first of the two update lines.
            update.execute();
            fail();
        } catch (SQLException expected) {
        }
        update.setInt(1, 1);
        update.execute();
        // Expected as Database/OTHER with no sql detail.
        connection.prepareCall("SELECT 1").execute(); // prepareCall hands the statement no SQL
        // setInt calls produce no lines; only the five executions appear, in order.
        assertEquals(Arrays.asList("Database/users/insert sql=INSERT INTO users VALUES (?)",
                "Database/users/select sql=SELECT id FROM users", "Database/users/update sql=UPDATE users SET id = 1 / ?",
                "Database/users/update sql=UPDATE users SET id = 1 / ?", "Database/OTHER"), reported.take());
    }

    @Test
    public void parsedSqlNamesTheOperationAndTable() throws SQLException {
        // Lowercase text matches too, since both patterns ignore case.
        assertEquals("Database/users/select", ParsedSQL.parse("select * from users", null).metricName());
        assertEquals("Database/users/insert", ParsedSQL.parse("INSERT INTO users VALUES (?)", null).metricName());
        assertEquals("Database/users/update", ParsedSQL.parse("Update users SET id = ?", null).metricName());
        assertEquals("Database/users/delete", ParsedSQL.parse("DELETE FROM users", null).metricName());
        // A verb outside the four gives OTHER even though a table is named.
        assertEquals("Database/OTHER", ParsedSQL.parse("CREATE TABLE users (id INT)", null).metricName());
    }
}
