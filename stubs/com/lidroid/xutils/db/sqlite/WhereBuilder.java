/* Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the library is not on Maven Central. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A WHERE clause built from (column, operator, value) terms. Values never go into the SQL text:
 * each one becomes a "?" bound when the statement runs.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    private WhereBuilder append(String joiner, String columnName, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(' ').append(joiner == null ? "AND" : joiner).append(' ');
        }
        sql.append('"').append(columnName).append('"');
        if (value == null) {
            // "= null" matches nothing in SQL: compare with IS (NOT) NULL instead
            sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(toSqlValue(value));
        }
        return this;
    }

    /** Booleans are stored as 1/0 and dates as milliseconds, so conditions compare the same way. */
    public static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    /**
     * Counts bound values, so a term compared with null is left out of the count, while xUtils
     * counts every term added.
     */
    public int getWhereItemSize() {
        return args.size();
    }

    /** The clause without the WHERE keyword, empty when no term was added. */
    public String getSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
