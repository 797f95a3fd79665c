/*
 * Turns SQL text into a metric name using two case-insensitive regular expressions: a leading
 * verb, then the first name after from, into or update.
 */
package com.chronon.apm.db.sql.parse;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The operation and the table of one SQL text.
 */
public class ParsedSQL {
    /**
     * Shared result for text without one of the four verbs; its null operation yields
     * Database/OTHER.
     */
    public static final ParsedSQL OTHER = new ParsedSQL(null, null);
    /**
     * Anchored at the start, so text opening with a comment or WITH gives OTHER.
     */
    private static final Pattern OPERATION = Pattern.compile("^\\s*(select|insert|update|delete)\\b", Pattern.CASE_INSENSITIVE);
    /**
     * The table is the token after the keyword, cut at whitespace, comma, semicolon or
     * parenthesis: INSERT INTO users(id) gives users.
     */
    private static final Pattern TABLE = Pattern.compile("\\b(?:from|into|update)\\s+([^\\s,;()]+)", Pattern.CASE_INSENSITIVE);

    private final String operation;
    private final String table;

    private ParsedSQL(String operation, String table) {
        this.operation = operation;
        this.table = table;
    }

    /** Without a table in the text, the table of metaData's first column, if given. */
    public static ParsedSQL parse(String sql, ResultSetMetaData metaData) throws SQLException {
        Matcher operation = OPERATION.matcher(sql);
        if (!operation.find()) {
            return OTHER;
        }
        Matcher table = TABLE.matcher(sql);
        // SELECT 1 with null metaData finds no table, takes "", stores null and reports
        // Database/select.
        String tableName = table.find() ? table.group(1) : metaData == null ? "" : metaData.getTableName(1);
        return new ParsedSQL(operation.group(1).toLowerCase(), tableName.isEmpty() ? null : tableName);
    }

    public String metricName() {
        if (operation == null) {
            return "Database/OTHER";
        }
        return table == null ? "Database/" + operation : "Database/" + table + "/" + operation;
    }
}
