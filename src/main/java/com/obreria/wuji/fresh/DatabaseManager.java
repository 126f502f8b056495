package com.obreria.wuji.fresh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obreria.wuji.app.WuJiApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one database access point. Tables are named by a model class (its @Table name) or
 * given by name with the class that describes their columns. A where argument is an SQL condition
 * without the WHERE keyword; where it comes with args, those fill its ? placeholders.
 */
public final class DatabaseManager {
    private static DatabaseManager instance;

    private final Context context;
    private final FreshDatabaseHelper helper;

    private DatabaseManager(Context context) {
        this.context = context;
        this.helper = new FreshDatabaseHelper(context);
    }

    /**
     * The manager of the running application's database.
     */
    public static synchronized DatabaseManager getInstance() {
        Context app = WuJiApplication.getInstance();
        if (instance == null || instance.context != app) {
            instance = new DatabaseManager(app);
        }
        return instance;
    }

    public void createTable(Class<?> clz) {
        createTable(helper.getTableName(clz), clz);
    }

    /**
     * Creates the table with clz's columns unless it exists.
     */
    public void createTable(String table, Class<?> clz) {
        FreshDatabaseHelper.createTable(helper.getWritableDatabase(), table, clz);
    }

    public void dropTable(Class<?> clz) {
        dropTable(helper.getTableName(clz));
    }

    public void dropTable(String table) {
        helper.getWritableDatabase().execSQL(String.format("DROP TABLE IF EXISTS %s", table));
    }

    /**
     * Deletes every row; a missing table is left missing.
     */
    public void clearTable(String table) {
        if (helper.tableExists(table)) {
            helper.getWritableDatabase().delete(table, null, null);
        }
    }

    /**
     * Deletes every row, creating the table with clz's columns when it is missing.
     */
    public void clearTable(String table, Class<?> clz) {
        createTable(table, clz);
        clearTable(table);
    }

    /**
     * Moves the table's rows aside, to be put back by restoreTable after the table is rebuilt.
     */
    public void backupTable(String table, Class<?> clz) {
        if (!helper.tableExists(table)) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        dropTable(table + "_backup");
        db.execSQL(String.format("ALTER TABLE %s RENAME TO %s_backup", table, table));
    }

    /**
     * Creates the table with clz's columns and copies back the rows saved by backupTable, in the
     * columns that both have.
     */
    public void restoreTable(String table, Class<?> clz) {
        createTable(table, clz);
        String backup = table + "_backup";
        if (!helper.tableExists(backup)) {
            return;
        }
        List<String> kept = columnsOf(backup);
        kept.retainAll(columnsOf(table));
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!kept.isEmpty()) {
            String columns = TextUtils.join(",", kept);
            db.execSQL(String.format("INSERT INTO %s (%s) SELECT %s FROM %s", table, columns, columns, backup));
        }
        dropTable(backup);
    }

    /**
     * Adds the column unless the table has it already.
     */
    public void addColumn(String table, String column, String type) {
        if (helper.tableExists(table) && !columnsOf(table).contains(column)) {
            helper.getWritableDatabase().execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s", table, column, type));
        }
    }

    /**
     * Sets column target to the value of column source in the rows matching where.
     */
    public void copyColumn(Class<?> clz, String target, String source, String where) {
        String table = helper.getTableName(clz);
        if (helper.tableExists(table)) {
            helper.getWritableDatabase().execSQL(String.format("UPDATE %s SET %s=%s WHERE %s", table, target, source, where));
        }
    }

    public boolean exists(String table, String where) {
        if (!helper.tableExists(table)) {
            return false;
        }
        Cursor cursor = helper.getReadableDatabase().rawQuery(String.format("SELECT 1 FROM %s WHERE %s LIMIT 1", table, where), null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public int count(Class<?> clz, String where) {
        String table = helper.getTableName(clz);
        if (!helper.tableExists(table)) {
            return 0;
        }
        Cursor cursor = helper.getReadableDatabase().rawQuery(String.format("SELECT COUNT(*) FROM %s WHERE %s", table, where), null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the entity in its class's table, which is created when missing.
     */
    public boolean insert(Object entity) {
        return saveItem(helper.getTableName(entity.getClass()), entity);
    }

    /**
     * Stores the entity in the named table, which is created with the entity's columns when missing.
     */
    public boolean saveItem(String table, Object entity) {
        try {
            createTable(table, entity.getClass());
            return helper.getWritableDatabase().insert(table, null, FreshDatabaseHelper.toValues(entity)) != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores every entity of the list in the named table, in one transaction.
     */
    public boolean insertAll(List<?> entities, String table) {
        if (entities == null || entities.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            createTable(table, entities.get(0).getClass());
            db.beginTransaction();
            try {
                for (Object entity : entities) {
                    db.insert(table, null, FreshDatabaseHelper.toValues(entity));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public int delete(Class<?> clz, String where, String... args) {
        return deleteFromTable(helper.getTableName(clz), where, args);
    }

    public int deleteAll(Class<?> clz) {
        return deleteFromTable(helper.getTableName(clz), null);
    }

    public int deleteFromTable(String table, String where, String... args) {
        if (!helper.tableExists(table)) {
            return 0;
        }
        return helper.getWritableDatabase().delete(table, where, args);
    }

    /**
     * Runs the query on its model's table.
     */
    public <T> List<T> queryAll(FreshQuery<T> query) {
        return query.queryAll(helper);
    }

    public <T> T queryOne(FreshQuery<T> query) {
        return query.queryOne(helper);
    }

    /**
     * Runs the query on the named table.
     */
    public <T> List<T> queryTable(String table, FreshQuery<T> query) {
        return query.queryAllBy(table, helper);
    }

    public <T> T queryFirst(String table, FreshQuery<T> query) {
        return query.queryOneBy(table, helper);
    }

    public <T> List<T> queryAll(Class<T> clz) {
        return queryList(clz, null);
    }

    public <T> List<T> queryList(Class<T> clz, String where) {
        return read(helper.getTableName(clz), clz, where, null);
    }

    public <T> T queryOneWhere(Class<T> clz, String where) {
        List<T> list = queryList(clz, where);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> queryOrdered(String table, Class<T> clz, String where, String column, String direction) {
        return read(table, clz, where, column + " " + direction);
    }

    public boolean update(Object entity, String where, String... args) {
        return FreshUpdater.updateEntityOfClass(helper, entity, where, args);
    }

    public boolean updateColumn(Class<?> clz, String field, Object value, String where) {
        return FreshUpdater.updateValueByClass(helper, clz, field, value, where);
    }

    public boolean updateTwoColumns(Class<?> clz, String field1, Object value1, String field2, Object value2, String where) {
        return FreshUpdater.updateTwoFields(helper, helper.getTableName(clz), field1, value1, field2, value2, where);
    }

    public boolean updateColumns(Class<?> clz, String field1, Object value1, String field2, Object value2,
                                 String field3, Object value3, String where) {
        return FreshUpdater.updateThreeFields(helper, helper.getTableName(clz), field1, value1, field2, value2,
                field3, value3, where);
    }

    public boolean updateTableColumn(String table, String field, Object value, String where) {
        return FreshUpdater.updateField(helper, table, field, value, where);
    }

    public boolean updateTableTwoColumns(String table, String field1, Object value1, String field2, Object value2, String where) {
        return FreshUpdater.updateTwoFields(helper, table, field1, value1, field2, value2, where);
    }

    public boolean updateTableColumns(String table, String field1, Object value1, String field2, Object value2,
                                      String field3, Object value3, String where) {
        return FreshUpdater.updateThreeFields(helper, table, field1, value1, field2, value2, field3, value3, where);
    }

    public boolean updateTable(String table, String[] columns, Object[] values, String where) {
        return FreshUpdater.updateFields(helper, table, columns, values, where);
    }

    private <T> List<T> read(String table, Class<T> clz, String where, String order) {
        List<T> list = new ArrayList<>();
        if (!helper.tableExists(table)) {
            return list;
        }
        String sql = String.format("SELECT * FROM %s%s%s", table,
                TextUtils.isEmpty(where) ? "" : " WHERE " + where,
                order == null ? "" : " ORDER BY " + order);
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                T entity = clz.getDeclaredConstructor().newInstance();
                FreshDatabaseHelper.fromCursor(cursor, entity);
                list.add(entity);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read a row of " + table, e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private List<String> columnsOf(String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(String.format("PRAGMA table_info(%s)", table), null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
