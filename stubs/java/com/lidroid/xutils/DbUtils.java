// A small replacement for xUtils 2 (com.lidroid.xutils), written from the project's calls: keeps
// entity objects in an Android SQLite database. Each class is one table (its name with '.' turned
// into '_'); its columns are the class's own and inherited fields of plain types (String, numbers,
// boolean) that are neither transient nor @Transient, named by @Column or by the field. A field named
// "id" (or "_id") is the primary key; a numeric one is given by SQLite when it is 0.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private final File dbFile;
    private SQLiteDatabase database;
    private boolean allowTransaction = false;

    private DbUtils(File dbFile) {
        this.dbFile = dbFile;
    }

    /**
     * Each call makes a new instance with its own connection, and the Context is not used. xUtils
     * 2 instead keeps one DbUtils for each database name and returns it again on later calls.
     */
    public static DbUtils create(Context context, String dbDir, String dbName) {
        return new DbUtils(new File(dbDir, dbName));
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        Table table = new Table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(table.name).append("\" (");
        for (int i = 0; i < table.columns.size(); i++) {
            Field field = table.columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(columnName(field)).append("\" ").append(sqlType(field.getType()));
            if (field == table.id) {
                sql.append(isInteger(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(")");
        try {
            getDatabase().execSQL(sql.toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        Table table = new Table(entity.getClass());
        try {
            ContentValues values = new ContentValues();
            for (Field field : table.columns) {
                Object value = field.get(entity);
                if (field == table.id && isInteger(field.getType())
                        && (value == null || ((Number) value).longValue() == 0)) {
                    continue;
                }
                put(values, columnName(field), value);
            }
            SQLiteDatabase db = getDatabase();
            beginTransaction(db);
            try {
                long rowId = db.replaceOrThrow("\"" + table.name + "\"", null, values);
                if (table.id != null && isInteger(table.id.getType()) && !values.containsKey(columnName(table.id))) {
                    setNumber(table.id, entity, rowId);
                }
                setTransactionSuccessful(db);
            } finally {
                endTransaction(db);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * If the entity's table does not exist, the query fails and this throws DbException. xUtils 2
     * checks for the table first and returns null.
     */
    public <T> List<T> findAll(Selector selector) throws DbException {
        Table table = new Table(selector.getEntityType());
        WhereBuilder where = selector.getWhereBuilder();
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().query("\"" + table.name + "\"", null,
                    where == null ? null : where.getClause(),
                    where == null ? null : where.getArgs(),
                    null, null, selector.getOrderBy());
            while (cursor.moveToNext()) {
                result.add(this.<T>read(table, cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase db = getDatabase();
            beginTransaction(db);
            try {
                for (Object entity : entities) {
                    Table table = new Table(entity.getClass());
                    if (table.id == null) {
                        throw new DbException("no id field in " + entity.getClass().getName());
                    }
                    Object id = table.id.get(entity);
                    db.delete("\"" + table.name + "\"", "\"" + columnName(table.id) + "\" = ?",
                            new String[]{String.valueOf(id)});
                }
                setTransactionSuccessful(db);
            } finally {
                endTransaction(db);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        Table table = new Table(entityType);
        try {
            SQLiteDatabase db = getDatabase();
            beginTransaction(db);
            try {
                db.delete("\"" + table.name + "\"", whereBuilder.getClause(), whereBuilder.getArgs());
                setTransactionSuccessful(db);
            } finally {
                endTransaction(db);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private SQLiteDatabase getDatabase() {
        if (database == null) {
            File dir = dbFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        }
        return database;
    }

    private void beginTransaction(SQLiteDatabase db) {
        if (allowTransaction) {
            db.beginTransaction();
        }
    }

    private void setTransactionSuccessful(SQLiteDatabase db) {
        if (allowTransaction) {
            db.setTransactionSuccessful();
        }
    }

    private void endTransaction(SQLiteDatabase db) {
        if (allowTransaction) {
            db.endTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T read(Table table, Cursor cursor) throws DbException {
        try {
            Constructor<?> constructor = table.type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Field field : table.columns) {
                int index = cursor.getColumnIndex(columnName(field));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else {
                    setNumber(field, entity, cursor.getLong(index));
                }
            }
            return (T) entity;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static void setNumber(Field field, Object entity, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(entity, (int) value);
        } else if (type == long.class || type == Long.class) {
            field.set(entity, value);
        } else if (type == short.class || type == Short.class) {
            field.set(entity, (short) value);
        } else if (type == byte.class || type == Byte.class) {
            field.set(entity, (byte) value);
        } else if (type == String.class) {
            field.set(entity, String.valueOf(value));
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        if (column != null && column.column().length() > 0) {
            return column.column();
        }
        return field.getName();
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class;
    }

    /**
     * Date, java.sql.Date, char and byte[] fields are left out of the table here. xUtils 2 stores
     * those types through its column converters.
     */
    private static boolean isStored(Class<?> type) {
        return type == String.class || isInteger(type) || type == boolean.class || type == Boolean.class
                || type == float.class || type == Float.class || type == double.class || type == Double.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /**
     * The stored fields of one entity class, subclass fields first, then its superclasses'.
     */
    private static class Table {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;

        Table(Class<?> type) {
            this.type = type;
            this.name = type.getName().replace('.', '_');
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isAnnotationPresent(Transient.class) || field.isSynthetic()
                            || !isStored(field.getType())) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    String column = columnName(field);
                    if (id == null && ("id".equals(column) || "_id".equals(column))) {
                        id = field;
                    }
                }
            }
        }
    }
}
