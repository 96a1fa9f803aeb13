/*
 * Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.Selector: a query on one entity class with
 * an optional WHERE (see WhereBuilder) and ORDER BY.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		where = WhereBuilder.b(column, op, value);
		return this;
	}

	public Selector and(String column, String op, Object value) {
		if (where == null)
			return where(column, op, value);
		where.and(column, op, value);
		return this;
	}

	public Selector orderBy(String column) {
		orderBy = column;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public WhereBuilder getWhere() {
		return where;
	}

	public String getOrderBy() {
		return orderBy;
	}
}
