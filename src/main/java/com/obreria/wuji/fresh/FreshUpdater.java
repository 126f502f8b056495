/*
 * Applies UPDATE statements to SQLite tables through the helper. Each entry point first checks
 * helper.tableExists and returns false when the table is absent. Class-based methods map a class
 * to its table with helper.getTableName. Column methods build the statement text with
 * String.format and bind values as strings, while updateEntity gathers annotated fields by
 * reflection into ContentValues. Every method catches any exception, prints its stack trace and
 * returns false, so true only means the statement ran without throwing.
 */
package com.obreria.wuji.fresh;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.Ignored;
import com.obreria.wuji.db.PrimaryKey;

import java.lang.reflect.Field;

final class FreshUpdater {
    static boolean updateByClass(FreshDatabaseHelper helper, Class<?> clz, String field, String value,
                                 String where) {
        return updateTable(helper, helper.getTableName(clz), field, value, where);
    }

    /**
     * The value is formatted straight into the SQL text, so the caller passes a SQL literal or
     * expression: field "name", value "'Ann'", where "id=3" give UPDATE t SET name='Ann' where
     * id=3. Because the clause is always appended, a null where becomes the text where null, which
     * matches no rows.
     */
    static boolean updateTable(FreshDatabaseHelper helper, String table, String field, String value,
                               String where) {
        if (!helper.tableExists(table)) {
            return false;
        }

        try {
            String sql = String.format("UPDATE %s SET %s=%s where %s", table, field, value, where);
            helper.getReadableDatabase().execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    static boolean updateValueByClass(FreshDatabaseHelper helper, Class<?> clz, String field,
                                      Object value,
                                      String where) {
        String table = helper.getTableName(clz);
        if (!helper.tableExists(table)) {
            return false;
        }

        try {
            String sql =
                    String.format("UPDATE %s SET %s=? where %s", table, field, where);
            // Unlike updateTable, the value is bound as the single ? parameter after toString, so
            // it needs no quoting; a null value throws inside the try and yields false.
            helper.getReadableDatabase().execSQL(sql, new Object[]{value.toString()});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    static boolean updateEntity(FreshDatabaseHelper helper, Object intity, String table, String where,
                                String[] whereArgs) {
        if (!helper.tableExists(table)) {
            return false;
        }

        Class<?> clz = intity.getClass();
        ContentValues values = new ContentValues();
        // Only the entity class's own declared fields are read, not inherited ones.
        Field[] fields = clz.getDeclaredFields();
        try {
            SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

            for (Field field : fields) {
                field.setAccessible(true);
                // A field with both Column and PrimaryKey takes this branch under its Column name,
                // even when autoincrement. Ignored only blocks this branch, so an Ignored field
                // that also has PrimaryKey still reaches the else branch.
                if (field.isAnnotationPresent(Column.class) && !field.isAnnotationPresent(
                        Ignored.class)) {
                    Column annotation = field.getAnnotation(Column.class);
                    String filedName = annotation.column();
                    Object value = field.get(intity);
                    // A null field is stored as an empty string, not SQL NULL; other values are
                    // stored as their toString text.
                    values.put(filedName, value == null ? "" : value.toString());
                } else if (field.isAnnotationPresent(PrimaryKey.class)) {
                    PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                    boolean autoAdd = key.autoincrement();
                    String filedName = key.column();
                    // Autoincrement keys are left out of the values, so this update never writes
                    // to that column.
                    if (!autoAdd) {
                        Object value = field.get(intity);
                        values.put(filedName, value == null ? "" : value.toString());
                    }
                }
            }

            // The row count returned by update is not checked, so a where that matches nothing
            // still returns true.
            sqLiteDatabase.update(table, values, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    static boolean updateEntityOfClass(FreshDatabaseHelper helper, Object obj, String where,
                                       String... values) {
        // The varargs become the whereArgs that fill the ? placeholders in where, in order.
        return updateEntity(helper, obj, helper.getTableName(obj.getClass()), where, values);
    }

    static boolean updateField(FreshDatabaseHelper helper, String table, String field, Object value,
                               String where) {
        if (!helper.tableExists(table)) {
            return false;
        }

        try {
            String sql =
                    String.format("UPDATE %s SET %s=? where %s", table, field, where);
            // Same statement as updateValueByClass, but on an explicit table name rather than one
            // taken from a class.
            helper.getReadableDatabase().execSQL(sql, new Object[]{value.toString()});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    static boolean updateTwoFields(FreshDatabaseHelper helper, String table, String field1,
                                   Object value1, String field2, Object value2, String where) {
        if (!helper.tableExists(table)) {
            return false;
        }

        try {
            String sql = String.format("UPDATE %s SET %s=?, %s=? WHERE %s", table, field1,
                    field2, where);
            // Values bind in field order; a null value throws on toString and makes the method
            // return false.
            helper.getWritableDatabase().execSQL(sql,
                    new Object[]{value1.toString(), value2.toString()});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    static boolean updateThreeFields(FreshDatabaseHelper helper, String table, String field1,
                                     Object value1, String field2, Object value2, String field3, Object value3,
                                     String where) {
        if (!helper.tableExists(table)) {
            return false;
        }

        try {
            String sql =
                    String.format("UPDATE %s SET %s=?,%s=?,%s=? where %s", table, field1,
                            field2, field3, where);
            helper.getWritableDatabase().execSQL(sql,
                    new Object[]{value1.toString(), value2.toString(), value3.toString()});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    static boolean updateFields(FreshDatabaseHelper helper, String table, String[] columns,
                                Object[] values, String where) {
        if (!helper.tableExists(table)) {
            return false;
        }

        try {
            StringBuilder field_builder = new StringBuilder();
            String[] args = new String[columns.length];
            // Pairs columns and values by index: columns {"a","b"} with values {1,null} give SET
            // a=?,b=? and args {"1",""}. A values array shorter than columns throws inside the try
            // and returns false. An empty columns array leaves nothing after SET, which SQLite
            // rejects, so that also returns false.
            for (int i = 0; i < columns.length; i++) {
                Object value = values[i];
                field_builder.append(String.format("%s=?", columns[i]));
                args[i] = value == null ? "" : value.toString();
                if (i != columns.length - 1) {
                    field_builder.append(",");
                }
            }

            String sql = String.format("UPDATE %s SET %s where %s", table, field_builder, where);
            helper.getReadableDatabase().execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
