// A small replacement for xUtils 2 (com.lidroid.xutils), written from the project's calls: a WHERE
// clause of "column op ?" terms joined by AND, its values kept apart as bound arguments.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        clause.append(" AND ");
        append(columnName, op, value);
        return this;
    }

    private void append(String columnName, String op, Object value) {
        clause.append('"').append(columnName).append("\" ");
        if (value == null && "=".equals(op)) {
            clause.append("IS NULL");
        } else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
            clause.append("IS NOT NULL");
        } else {
            // Each value is bound as a ? argument here, while xUtils 2 writes the value into the
            // clause text itself.
            clause.append(op).append(" ?");
            args.add(value);
        }
    }

    public String getClause() {
        return clause.toString();
    }

    public String[] getArgs() {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            Object value = args.get(i);
            if (value instanceof Boolean) {
                value = (Boolean) value ? 1 : 0;
            }
            result[i] = value == null ? null : String.valueOf(value);
        }
        return result;
    }
}
