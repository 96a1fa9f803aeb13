/*
 * Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.WhereBuilder: a WHERE clause of
 * "column op ?" terms joined by AND, its values kept apart to be bound as parameters (converted
 * as DbUtils stores them: booleans as 1/0, dates as milliseconds).
 */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder clause = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().and(column, op, value);
	}

	/**
	 * A value is always bound as one parameter, so a collection or array for IN or BETWEEN becomes
	 * a single string here; xUtils expands those into lists.
	 */
	public WhereBuilder and(String column, String op, Object value) {
		if (clause.length() > 0)
			clause.append(" AND ");
		clause.append('"').append(column).append("\" ").append(op).append(' ');
		Object v = DbUtils.toColumnValue(value);
		if (v == null) {
			clause.append("NULL");
		} else {
			clause.append('?');
			args.add(String.valueOf(v));
		}
		return this;
	}

	public String getClause() {
		return clause.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
