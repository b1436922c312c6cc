/*
 * Maps plain Java classes onto SQLite tables by reflection, one database per customer. getIntance
 * caches one manager per database name, and tableOf reads and caches each class's columns. db
 * creates a table lazily the first time a manager touches it. save and getAllObject then convert
 * field values to and from columns; instance methods synchronize on the manager, and the two
 * caches synchronize on the class.
 */
package com.synoro.digitalgymnastic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本地数据库：每个用户一个 SQLite 库，实体类一张表。
 * 表名取 @Table，列名取 @Id/@Column，没有注解的字段以字段名为列名；
 * 主键为 @Id 字段（没有时为名为 id 的字段），整数主键自增。
 * 字符串、数字、布尔按原值保存，其它类型（如列表）以 JSON 文本保存。
 */
public class DBManager {
	/**
	 * Keyed by database file name, so each customer id maps to one manager and one open helper.
	 */
	private static final Map<String, DBManager> managers = new HashMap<String, DBManager>();
	private static final Map<Class<?>, TableInfo> tableInfos = new HashMap<Class<?>, TableInfo>();
	private static Context appContext;
	private static final Gson gson = new Gson();

	private final SQLiteOpenHelper helper;
	/**
	 * Names of the tables this manager has already issued CREATE for, which lets db() skip the
	 * statement afterwards.
	 */
	private final Set<String> createdTables = new HashSet<String>();

	private DBManager(Context context, String name) {
		// Version 1 with empty callbacks: tables are not created here but on demand in db(), and
		// no upgrade step runs.
		helper = new SQLiteOpenHelper(context, name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * @param customerId 用户 id，为 null 时使用未登录用户的库
	 */
	public static synchronized DBManager getIntance(Context context, String customerId) {
		Context app = context.getApplicationContext();
		// A different application context drops all cached managers, so none of them keeps the old
		// context.
		if (app != appContext) {
			managers.clear();
			appContext = app;
		}
		// A null id opens the shared guest file; otherwise the id becomes part of the file name.
		String name = "hosa_" + (customerId == null ? "guest" : customerId) + ".db";
		DBManager manager = managers.get(name);
		if (manager == null) {
			manager = new DBManager(app, name);
			managers.put(name, manager);
		}
		return manager;
	}

	/** 插入全部记录，主键已存在的记录不插入 */
	public void saveAll(List<?> list) {
		save(list, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** 插入全部记录，主键已存在的记录被替换 */
	public void saveOrupdateAll(List<?> list) {
		save(list, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 清空表 */
	public synchronized void clearTable(Class<?> entityType) {
		TableInfo table = tableOf(entityType);
		db(table).delete(quote(table.name), null, null);
	}

	/** 表中所有记录，没有记录时为空列表 */
	public synchronized <T> List<T> getAllObject(Class<T> entityType) {
		List<T> list = new ArrayList<T>();
		TableInfo table = tableOf(entityType);
		Cursor cursor = db(table).query(quote(table.name), null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				T entity = newInstance(entityType);
				for (int i = 0; i < table.fields.size(); i++) {
					int index = cursor.getColumnIndex(table.columns.get(i));
					// Columns missing from the table, or holding NULL, leave the field at its
					// constructor default.
					if (index >= 0 && !cursor.isNull(index)) {
						readColumn(cursor, index, table.fields.get(i), entity);
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private synchronized void save(List<?> list, int conflict) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// The first element's class chooses the table, so every element is expected to be of that
		// class.
		TableInfo table = tableOf(list.get(0).getClass());
		SQLiteDatabase db = db(table);
		// One transaction covers the whole list: if a field read fails, endTransaction without
		// success rolls back every insert made so far.
		db.beginTransaction();
		try {
			for (Object entity : list) {
				ContentValues values = new ContentValues();
				for (int i = 0; i < table.fields.size(); i++) {
					Field field = table.fields.get(i);
					Object value = field.get(entity);
					// Integer ids that are null or 0 are left out so that SQLite assigns the next
					// key. An entity with id 7 is written with 7, and the conflict mode then
					// ignores or replaces an existing row 7.
					if (field == table.id && table.autoIncrement && (value == null || ((Number) value).longValue() == 0)) {
						continue;
					}
					putValue(values, table.columns.get(i), value);
				}
				db.insertWithOnConflict(quote(table.name), null, values, conflict);
			}
			db.setTransactionSuccessful();
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
	}

	private SQLiteDatabase db(TableInfo table) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// add returns true only the first time for a table name, so CREATE runs once per manager;
		// IF NOT EXISTS leaves an existing table unchanged.
		if (createdTables.add(table.name)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
			for (int i = 0; i < table.fields.size(); i++) {
				Field field = table.fields.get(i);
				if (i > 0) {
					sql.append(", ");
				}
				sql.append(quote(table.columns.get(i))).append(' ').append(sqlType(field.getType()));
				if (field == table.id) {
					sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
			}
			db.execSQL(sql.append(")").toString());
		}
		return db;
	}

	private static synchronized TableInfo tableOf(Class<?> type) {
		// Cached per class, so reflection runs only once for all managers.
		TableInfo table = tableInfos.get(type);
		if (table == null) {
			table = new TableInfo();
			Table t = type.getAnnotation(Table.class);
			table.name = t != null ? t.name() : type.getSimpleName();
			// Walks from the class up through its superclasses, so subclass fields come first in
			// the column order.
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					// Static, transient and synthetic fields get no column.
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
						continue;
					}
					field.setAccessible(true);
					String column = field.getName();
					Id id = field.getAnnotation(Id.class);
					Column col = field.getAnnotation(Column.class);
					if (id != null) {
						table.id = field;
						if (id.column().length() > 0) {
							column = id.column();
						}
					} else if (col != null && col.column().length() > 0) {
						column = col.column();
					}
					table.fields.add(field);
					table.columns.add(column);
				}
			}
			// Without @Id, a field named id becomes the key. The loop keeps the last match, so a
			// superclass's id outranks a subclass's.
			if (table.id == null) {
				for (Field field : table.fields) {
					if (field.getName().equals("id")) {
						table.id = field;
					}
				}
			}
			if (table.id != null) {
				Class<?> idType = table.id.getType();
				// Only int, Integer, long and Long keys autoincrement; any other key type is
				// written exactly as the entity holds it.
				table.autoIncrement = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
			}
			tableInfos.put(type, table);
		}
		return table;
	}

	private static String sqlType(Class<?> type) {
		if (type == double.class || type == Double.class) {
			return "REAL";
		}
		// Other primitives (such as int, float and boolean), Number types and Boolean map to
		// INTEGER; everything else, including String and lists, maps to TEXT.
		if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
			return "INTEGER";
		}
		return "TEXT";
	}

	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof String) {
			values.put(column, (String) value);
		} else if (value instanceof Boolean) {
			// Booleans are stored as 1 or 0, matching the != 0 test in readColumn.
			values.put(column, (Boolean) value ? 1 : 0);
		} else if (value instanceof Double) {
			values.put(column, (Double) value);
		} else if (value instanceof Float) {
			values.put(column, (Float) value);
		} else if (value instanceof Number) {
			// Remaining numbers, such as Integer or Long, are widened to long.
			values.put(column, ((Number) value).longValue());
		} else {
			// Any other object is stored as JSON text; for example, a list of "a" and "b" becomes
			// ["a","b"].
			values.put(column, gson.toJson(value));
		}
	}

	private static void readColumn(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
		Class<?> type = field.getType();
		Object value;
		if (type == String.class) {
			value = cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			value = cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			value = cursor.getLong(index);
		} else if (type == byte.class || type == Byte.class) {
			value = (byte) cursor.getInt(index);
		} else if (type == boolean.class || type == Boolean.class) {
			value = cursor.getInt(index) != 0;
		} else if (type == double.class || type == Double.class) {
			value = cursor.getDouble(index);
		} else {
			// The generic type is passed so that a JSON list comes back with its element type
			// rather than as raw maps.
			value = gson.fromJson(cursor.getString(index), field.getGenericType());
		}
		field.set(entity, value);
	}

	private static <T> T newInstance(Class<T> type) throws Exception {
		// Entities need a no-argument constructor, and setAccessible lets it be private.
		Constructor<T> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	/**
	 * Double quotes make table and column names valid identifiers even when they are SQL keywords
	 * such as order.
	 */
	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private static class TableInfo {
		String name;
		Field id;
		boolean autoIncrement;
		/**
		 * fields and columns are parallel lists: index i in one gives the column name for the
		 * field at index i in the other.
		 */
		List<Field> fields = new ArrayList<Field>();
		List<String> columns = new ArrayList<String>();
	}
}
