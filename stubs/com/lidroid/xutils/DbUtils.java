/* Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the library is not on Maven Central. */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An object database over android.database.sqlite. Each entity class is one table:
 * the table name is {@code @Table(name)} (else the class name with '.' as '_'), the columns are the
 * fields of the class and its superclasses that are not static, transient or {@code @Transient} and
 * have a storable type, named by {@code @Column(column)} or the field name. The primary key is the
 * {@code @Id} field, else a field named "id" or "_id"; an int/long key without
 * {@code @NoAutoIncrement} is AUTOINCREMENT and the new key is written back into the entity on insert.
 * Every value is passed to SQLite as a bound parameter.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final String TAG = "DbUtils";

    /** One instance per database file. */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase database;
    private boolean allowTransaction = false;
    private boolean debug = false;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens (or creates) the database {@code dbName} of the app. When it was stored at another
     * version than {@code dbVersion}, the listener upgrades it (without a listener every table is
     * dropped); a new database just gets the version.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils db = INSTANCES.get(path);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, dbVersion);
                } else {
                    try {
                        db.dropDb();
                    } catch (DbException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /** With transactions allowed, every write (and each list of writes) runs in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** With debug on, every statement is logged. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---------------------------------------------------------------- writes

    public void save(Object entity) throws DbException {
        saveBindingId(entity);
    }

    /** Inserts the entity; returns whether a row was added (an AUTOINCREMENT key is written back). */
    public boolean saveBindingId(Object entity) throws DbException {
        beginTransaction();
        try {
            TableInfo table = createTableIfNotExist(entity.getClass());
            boolean saved = insert(table, entity, "INSERT");
            setTransactionSuccessful();
            return saved;
        } finally {
            endTransaction();
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            TableInfo table = createTableIfNotExist(entities.get(0).getClass());
            for (Object entity : entities) {
                insert(table, entity, "INSERT");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * AUTOINCREMENT key: key 0 inserts (and writes the new key back), any other key updates.
     * Any other key: INSERT OR REPLACE.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        beginTransaction();
        try {
            saveOrUpdate(createTableIfNotExist(entity.getClass()), entity);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            TableInfo table = createTableIfNotExist(entities.get(0).getClass());
            for (Object entity : entities) {
                saveOrUpdate(table, entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** Updates the row with the entity's key; only the named columns when names are given. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = table(entity.getClass());
        if (!tableIsExist(table.name)) {
            return;
        }
        beginTransaction();
        try {
            update(table, entity, updateColumnNames);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        TableInfo table = table(entities.get(0).getClass());
        if (!tableIsExist(table.name)) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                update(table, entity, updateColumnNames);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void delete(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        deleteById(entity.getClass(), table.idValue(entity));
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableInfo table = table(entityType);
        if (idValue == null) {
            throw new DbException("id of " + entityType.getName() + " is null");
        }
        delete(entityType, WhereBuilder.b(table.id.name, "=", idValue));
    }

    /** Deletes the rows that match (all rows when the builder has no term). */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = table(entityType);
        if (!tableIsExist(table.name)) {
            return;
        }
        String sql = "DELETE FROM \"" + table.name + '"';
        List<Object> args = new ArrayList<Object>();
        if (whereBuilder != null && whereBuilder.getSql().length() > 0) {
            sql += " WHERE " + whereBuilder.getSql();
            args = whereBuilder.getArgs();
        }
        beginTransaction();
        try {
            exec(sql, args);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, WhereBuilder.b());
    }

    // ---------------------------------------------------------------- reads (null when the table does not exist)

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableInfo table = table(entityType);
        return findFirst(Selector.from(entityType).where(table.id.name, "=", idValue));
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        if (!tableIsExist(table.name)) {
            return null;
        }
        Cursor cursor = query(selector.toSql(table.name), selector.getArgs());
        try {
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    public long count(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        if (!tableIsExist(table.name)) {
            return 0;
        }
        Cursor cursor = query("SELECT COUNT(*) FROM \"" + table.name + '"', Collections.emptyList());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    // ---------------------------------------------------------------- raw SQL and tables

    /** Runs the given SQL as it is; the caller closes the cursor. */
    public Cursor execQuery(String sql) throws DbException {
        return query(sql, Collections.emptyList());
    }

    public void execNonQuery(String sql) throws DbException {
        exec(sql, Collections.emptyList());
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        return tableIsExist(table(entityType).name);
    }

    public void dropTable(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        exec("DROP TABLE IF EXISTS \"" + table.name + '"', Collections.emptyList());
    }

    /** Drops every table of the database. */
    public void dropDb() throws DbException {
        List<Object> args = new ArrayList<Object>();
        args.add("table");
        Cursor cursor = query("SELECT name FROM sqlite_master WHERE type = ?"
                + " AND name <> 'sqlite_sequence' AND name <> 'android_metadata'", args);
        List<String> names = new ArrayList<String>();
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String name : names) {
            exec("DROP TABLE IF EXISTS \"" + name + '"', Collections.emptyList());
        }
    }

    // ---------------------------------------------------------------- internals

    private boolean tableIsExist(String tableName) throws DbException {
        List<Object> args = new ArrayList<Object>();
        args.add("table");
        args.add(tableName);
        Cursor cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", args);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private TableInfo createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        if (!tableIsExist(table.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (\"")
                    .append(table.id.name).append("\" ");
            sql.append(table.autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(table.id.field.getType()) + " PRIMARY KEY");
            for (ColumnInfo column : table.columns) {
                sql.append(", \"").append(column.name).append("\" ").append(sqlType(column.field.getType()));
            }
            sql.append(')');
            exec(sql.toString(), Collections.emptyList());
        }
        return table;
    }

    private void saveOrUpdate(TableInfo table, Object entity) throws DbException {
        if (table.autoIncrement) {
            if (table.idValue(entity) == null) {
                insert(table, entity, "INSERT");
            } else {
                update(table, entity);
            }
        } else {
            insert(table, entity, "INSERT OR REPLACE");
        }
    }

    /** Inserts one row; an AUTOINCREMENT key of 0 is left to SQLite and the new key set on the entity. */
    private boolean insert(TableInfo table, Object entity, String verb) throws DbException {
        List<String> names = new ArrayList<String>();
        List<Object> args = new ArrayList<Object>();
        Object idValue = table.idValue(entity);
        boolean bindId = !(table.autoIncrement && idValue == null);
        if (bindId) {
            names.add(table.id.name);
            args.add(idValue);
        }
        for (ColumnInfo column : table.columns) {
            names.add(column.name);
            args.add(column.get(entity));
        }
        StringBuilder sql = new StringBuilder(verb).append(" INTO \"").append(table.name).append("\" (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            sql.append(i == 0 ? "\"" : ", \"").append(names.get(i)).append('"');
            marks.append(i == 0 ? "?" : ", ?");
        }
        sql.append(") VALUES (").append(marks).append(')');
        log(sql.toString());
        long rowId;
        try {
            SQLiteStatement statement = database.compileStatement(sql.toString());
            try {
                for (int i = 0; i < args.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, args.get(i));
                }
                rowId = statement.executeInsert();
            } finally {
                statement.close();
            }
        } catch (Throwable e) {
            throw new DbException(e);
        }
        if (rowId == -1) {
            return false;
        }
        if (table.autoIncrement && !bindId) {
            table.setId(entity, rowId);
        }
        return true;
    }

    private void update(TableInfo table, Object entity, String... updateColumnNames) throws DbException {
        Object idValue = table.idValue(entity);
        if (idValue == null) {
            throw new DbException("id of " + entity.getClass().getName() + " is null");
        }
        List<String> only = updateColumnNames == null || updateColumnNames.length == 0
                ? null : Arrays.asList(updateColumnNames);
        StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
        List<Object> args = new ArrayList<Object>();
        for (ColumnInfo column : table.columns) {
            if (only == null || only.contains(column.name)) {
                sql.append(args.isEmpty() ? "\"" : ", \"").append(column.name).append("\" = ?");
                args.add(column.get(entity));
            }
        }
        if (args.isEmpty()) {
            return;
        }
        sql.append(" WHERE \"").append(table.id.name).append("\" = ?");
        args.add(idValue);
        exec(sql.toString(), args);
    }

    private void exec(String sql, List<Object> args) throws DbException {
        log(sql);
        try {
            database.execSQL(sql, args.toArray());
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /** A query whose "?" are bound with the values' own types (numbers stay numbers). */
    private Cursor query(String sql, final List<Object> args) throws DbException {
        log(sql);
        try {
            return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                    for (int i = 0; i < args.size(); i++) {
                        DatabaseUtils.bindObjectToProgram(query, i + 1, args.get(i));
                    }
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sql, null, null);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    /**
     * With transactions off nothing is locked here; xUtils 2 takes a write lock instead, so writes
     * from several threads run one at a time.
     */
    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private static boolean isStorable(Class<?> type) {
        // char and Character fields are not columns here; xUtils 2 stores them.
        return type == String.class || type == byte[].class || Date.class.isAssignableFrom(type)
                || type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class
                || type == float.class || type == Float.class || type == double.class || type == Double.class;
    }

    private static synchronized TableInfo table(Class<?> entityType) throws DbException {
        TableInfo table = TABLES.get(entityType);
        if (table == null) {
            table = new TableInfo(entityType);
            TABLES.put(entityType, table);
        }
        return table;
    }

    private static final class ColumnInfo {
        final Field field;
        final String name;

        ColumnInfo(Field field) {
            this.field = field;
            field.setAccessible(true);
            Column column = field.getAnnotation(Column.class);
            this.name = column != null && column.column().length() > 0 ? column.column() : field.getName();
        }

        /** The value as stored: booleans as 1/0, dates as milliseconds. */
        Object get(Object entity) throws DbException {
            try {
                return WhereBuilder.toSqlValue(field.get(entity));
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void read(Object entity, Cursor cursor, int index) throws IllegalAccessException {
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(entity, null);
                }
                return;
            }
            Object value;
            if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == byte[].class) {
                value = cursor.getBlob(index);
            } else if (type == java.sql.Date.class) {
                value = new java.sql.Date(cursor.getLong(index));
            } else {
                value = new Date(cursor.getLong(index));
            }
            field.set(entity, value);
        }
    }

    private static final class TableInfo {
        final Class<?> type;
        final String name;
        final ColumnInfo id;
        final boolean autoIncrement;
        /** Every column but the key. */
        final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();

        TableInfo(Class<?> type) throws DbException {
            this.type = type;
            Table tableAnnotation = type.getAnnotation(Table.class);
            this.name = tableAnnotation != null && tableAnnotation.name().length() > 0
                    ? tableAnnotation.name() : type.getName().replace('.', '_');

            List<Class<?>> hierarchy = new ArrayList<Class<?>>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            ColumnInfo annotatedId = null;
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Transient.class) || !isStorable(field.getType())) {
                        continue;
                    }
                    ColumnInfo column = new ColumnInfo(field);
                    if (annotatedId == null && field.isAnnotationPresent(Id.class)) {
                        annotatedId = column;
                    } else {
                        columns.add(column);
                    }
                }
            }
            ColumnInfo key = annotatedId;
            for (int i = 0; key == null && i < columns.size(); i++) {
                if ("id".equals(columns.get(i).field.getName())) {
                    key = columns.remove(i);
                }
            }
            for (int i = 0; key == null && i < columns.size(); i++) {
                if ("_id".equals(columns.get(i).field.getName())) {
                    key = columns.remove(i);
                }
            }
            if (key == null) {
                throw new DbException(type.getName() + " has no @Id field and no field id/_id");
            }
            this.id = key;
            Class<?> idType = key.field.getType();
            this.autoIncrement = (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class)
                    && !key.field.isAnnotationPresent(NoAutoIncrement.class);
        }

        /** The key value; null for an AUTOINCREMENT key still at 0 (not saved yet). */
        Object idValue(Object entity) throws DbException {
            Object value = id.get(entity);
            if (autoIncrement && value != null && ((Number) value).longValue() == 0) {
                return null;
            }
            return value;
        }

        void setId(Object entity, long rowId) throws DbException {
            try {
                Class<?> idType = id.field.getType();
                if (idType == int.class || idType == Integer.class) {
                    id.field.set(entity, (int) rowId);
                } else {
                    id.field.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        Object read(Cursor cursor) throws DbException {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                int index = cursor.getColumnIndex(id.name);
                if (index >= 0) {
                    id.read(entity, cursor, index);
                }
                for (ColumnInfo column : columns) {
                    index = cursor.getColumnIndex(column.name);
                    if (index >= 0) {
                        column.read(entity, cursor, index);
                    }
                }
                return entity;
            } catch (Exception e) {
                throw new DbException(e);
            }
        }
    }
}
