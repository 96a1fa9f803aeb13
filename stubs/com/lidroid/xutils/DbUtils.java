/*
 * Stand-in for xUtils 2's com.lidroid.xutils.DbUtils: stores plain Java objects in an SQLite
 * database of the app (android.database.sqlite), one table per class (@Table names it, else the
 * class name). Every non-static, non-transient field of the class and its superclasses of a
 * supported type is a column (@Column renames it); a field named id or _id of type int/long is
 * the INTEGER PRIMARY KEY AUTOINCREMENT, filled in on load and never written. Booleans are stored
 * as 1/0 and dates as milliseconds, in rows and in WHERE values alike; values are always bound as
 * parameters. A table is made on the first save; until then find* returns null and
 * delete/update do nothing. create(Context) gives one instance per database file.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
	private static final String DB_NAME = "xUtils.db";
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final String path;
	private SQLiteDatabase database;
	private final Set<String> tables = new HashSet<String>();

	private DbUtils(String path) {
		this.path = path;
	}

	public static synchronized DbUtils create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getPath();
		DbUtils db = INSTANCES.get(path);
		if (db == null) {
			db = new DbUtils(path);
			INSTANCES.put(path, db);
		}
		return db;
	}

	private synchronized SQLiteDatabase db() throws DbException {
		try {
			if (database == null || !database.isOpen()) {
				new java.io.File(path).getParentFile().mkdirs();
				database = SQLiteDatabase.openOrCreateDatabase(path, null);
				tables.clear();
			}
			return database;
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	// ---- writing

	public void save(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			db().insertOrThrow(tableName(entity.getClass()), null, values(entity, null));
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty())
			return;
		SQLiteDatabase d = db();
		d.beginTransaction();
		try {
			for (Object entity : entities)
				save(entity);
			d.setTransactionSuccessful();
		} finally {
			d.endTransaction();
		}
	}

	/** Writes only the named columns of each entity, to the row with its id. */
	public void updateAll(List<?> entities, String... columns) throws DbException {
		if (entities == null || entities.isEmpty() || !tableIsExist(entities.get(0).getClass()))
			return;
		SQLiteDatabase d = db();
		d.beginTransaction();
		try {
			for (Object entity : entities) {
				Field id = idField(entity.getClass());
				if (id == null)
					throw new DbException("no id field in " + entity.getClass().getName());
				d.update(tableName(entity.getClass()), values(entity, columns), "\"" + columnName(id) + "\" = ?",
						new String[] { String.valueOf(id.get(entity)) });
			}
			d.setTransactionSuccessful();
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			d.endTransaction();
		}
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		if (!tableIsExist(entityType))
			return;
		try {
			db().delete(tableName(entityType), where == null ? null : where.getClause(), where == null ? null : where.getArgs());
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	// ---- reading

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		if (!tableIsExist(type))
			return null;
		WhereBuilder where = selector.getWhere();
		String sql = "SELECT * FROM \"" + tableName(type) + "\""
				+ (where == null ? "" : " WHERE " + where.getClause())
				+ (selector.getOrderBy() == null ? "" : " ORDER BY \"" + selector.getOrderBy() + "\"");
		return (List<T>) query(type, sql, where == null ? null : where.getArgs());
	}

	public <T> T findFirst(Selector selector) throws DbException {
		// Reads every matching row and keeps the first, where xUtils limits the query to one row;
		// the result is the same.
		List<T> all = findAll(selector);
		return all == null || all.isEmpty() ? null : all.get(0);
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		String name = tableName(entityType);
		synchronized (this) {
			SQLiteDatabase d = db();
			if (tables.contains(name))
				return true;
			Cursor c = d.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { name });
			try {
				if (c.moveToFirst() && c.getInt(0) > 0) {
					tables.add(name);
					return true;
				}
				return false;
			} finally {
				c.close();
			}
		}
	}

	public Cursor execQuery(String sql) throws DbException {
		try {
			return db().rawQuery(sql, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	// ---- mapping

	private <T> List<T> query(Class<T> type, String sql, String[] args) throws DbException {
		List<T> result = new ArrayList<T>();
		Map<String, Field> columns = columns(type);
		Cursor c = null;
		try {
			c = db().rawQuery(sql, args);
			Constructor<T> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T entity = ctor.newInstance();
				for (int i = 0; i < c.getColumnCount(); i++) {
					Field f = columns.get(c.getColumnName(i));
					if (f != null && !c.isNull(i))
						f.set(entity, readColumn(c, i, f.getType()));
				}
				result.add(entity);
			}
			return result;
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (c != null)
				c.close();
		}
	}

	private static Object readColumn(Cursor c, int i, Class<?> t) {
		if (t == boolean.class || t == Boolean.class)
			return c.getInt(i) != 0;
		if (t == int.class || t == Integer.class)
			return c.getInt(i);
		if (t == long.class || t == Long.class)
			return c.getLong(i);
		if (t == short.class || t == Short.class)
			return c.getShort(i);
		if (t == float.class || t == Float.class)
			return c.getFloat(i);
		if (t == double.class || t == Double.class)
			return c.getDouble(i);
		if (t == java.sql.Date.class)
			return new java.sql.Date(c.getLong(i));
		if (t == java.util.Date.class)
			return new java.util.Date(c.getLong(i));
		return c.getString(i);
	}

	private void createTableIfNotExist(Class<?> type) throws DbException {
		if (tableIsExist(type))
			return;
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
		Field id = idField(type);
		boolean first = true;
		for (Map.Entry<String, Field> e : columns(type).entrySet()) {
			if (!first)
				sql.append(", ");
			first = false;
			sql.append('"').append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
			if (e.getValue().equals(id))
				sql.append(" PRIMARY KEY AUTOINCREMENT");
		}
		try {
			db().execSQL(sql.append(')').toString());
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** The values of the entity's columns (all but the id, or only the named ones). */
	private static ContentValues values(Object entity, String[] only) throws DbException {
		ContentValues values = new ContentValues();
		Field id = idField(entity.getClass());
		List<String> wanted = only == null ? null : java.util.Arrays.asList(only);
		try {
			for (Map.Entry<String, Field> e : columns(entity.getClass()).entrySet()) {
				if (e.getValue().equals(id) || (wanted != null && !wanted.contains(e.getKey())))
					continue;
				Object v = toColumnValue(e.getValue().get(entity));
				if (v == null)
					values.putNull(e.getKey());
				else if (v instanceof Long)
					values.put(e.getKey(), (Long) v);
				else if (v instanceof Integer)
					values.put(e.getKey(), (Integer) v);
				else if (v instanceof Short)
					values.put(e.getKey(), (Short) v);
				else if (v instanceof Float)
					values.put(e.getKey(), (Float) v);
				else if (v instanceof Double)
					values.put(e.getKey(), (Double) v);
				else
					values.put(e.getKey(), v.toString());
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
		return values;
	}

	/** A Java value as it is stored: booleans as 1/0, dates as milliseconds, the rest as they are. */
	public static Object toColumnValue(Object value) {
		if (value instanceof Boolean)
			return ((Boolean) value) ? 1 : 0;
		if (value instanceof java.util.Date)
			return ((java.util.Date) value).getTime();
		return value;
	}

	private static String sqlType(Class<?> t) {
		if (t == float.class || t == Float.class || t == double.class || t == Double.class)
			return "REAL";
		if (t == String.class)
			return "TEXT";
		return "INTEGER";
	}

	private static boolean supported(Class<?> t) {
		// byte, char and byte[] fields, which xUtils can store, never become columns here.
		return t.isPrimitive() && t != char.class && t != byte.class || t == Boolean.class || t == Integer.class
				|| t == Long.class || t == Short.class || t == Float.class || t == Double.class
				|| t == String.class || t == java.util.Date.class || t == java.sql.Date.class;
	}

	/** Column name to field, for the class and its superclasses. */
	private static Map<String, Field> columns(Class<?> type) {
		Map<String, Field> columns = new LinkedHashMap<String, Field>();
		Field id = idField(type);
		if (id != null)
			columns.put(columnName(id), id);
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				// The xUtils @Transient annotation is not checked, so an annotated field still
				// becomes a column unless it also has the transient modifier.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !supported(f.getType()))
					continue;
				f.setAccessible(true);
				String name = columnName(f);
				if (!columns.containsKey(name))
					columns.put(name, f);
			}
		}
		return columns;
	}

	private static Field idField(Class<?> type) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				if ((f.getName().equals("id") || f.getName().equals("_id")) && !Modifier.isStatic(f.getModifiers())
						&& (t == int.class || t == Integer.class || t == long.class || t == Long.class)) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		return null;
	}

	private static String columnName(Field f) {
		Column column = f.getAnnotation(Column.class);
		return column == null ? f.getName() : column.column();
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table == null ? type.getName().replace('.', '_') : table.name();
	}
}
