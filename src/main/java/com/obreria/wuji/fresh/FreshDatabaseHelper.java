package com.obreria.wuji.fresh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.Ignored;
import com.obreria.wuji.db.PrimaryKey;
import com.obreria.wuji.db.Table;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCreateDate;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.PDF;
import com.obreria.wuji.model.SensitiveWord;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite file. Tables are built from the @Table/@Column/@PrimaryKey annotations of the
 * model classes: one column per annotated field, inherited fields included.
 */
public class FreshDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "wuji.db";
    private static final int DATABASE_VERSION = 1;

    public FreshDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables that the query classes read.
        createTable(db, getTableName(Diary.class), Diary.class);
        createTable(db, "CacheDiary", Diary.class);
        createTable(db, getTableName(MediaChildren.class), MediaChildren.class);
        createTable(db, getTableName(DiaryCreateDate.class), DiaryCreateDate.class);
        createTable(db, getTableName(SensitiveWord.class), SensitiveWord.class);
        createTable(db, getTableName(PDF.class), PDF.class);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The @Table name, or the simple class name when the class has none.
     */
    public String getTableName(Class<?> clz) {
        Table table = clz.getAnnotation(Table.class);
        return table == null ? clz.getSimpleName() : table.tableName();
    }

    public boolean tableExists(String table) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    static void createTable(SQLiteDatabase db, String table, Class<?> clz) {
        StringBuilder columns = new StringBuilder();
        for (Field field : columnFields(clz)) {
            if (columns.length() > 0) {
                columns.append(", ");
            }
            columns.append(columnName(field)).append(' ').append(sqlType(field.getType()));
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            if (key != null) {
                columns.append(key.autoincrement() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (%s)", table, columns));
    }

    /**
     * Fields carrying @PrimaryKey or @Column (and not @Ignored), superclass fields first.
     */
    static List<Field> columnFields(Class<?> clz) {
        List<Field> fields = new ArrayList<>();
        if (clz.getSuperclass() != null && clz.getSuperclass() != Object.class) {
            fields.addAll(columnFields(clz.getSuperclass()));
        }
        for (Field field : clz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)
                    || field.isAnnotationPresent(Column.class) && !field.isAnnotationPresent(Ignored.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static String columnName(Field field) {
        PrimaryKey key = field.getAnnotation(PrimaryKey.class);
        return key != null ? key.column() : field.getAnnotation(Column.class).column();
    }

    /**
     * The row of an entity. An autoincrement key and a null key are left out; any other null
     * field is stored as an empty string, as FreshUpdater.updateEntity stores it.
     */
    static ContentValues toValues(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columnFields(entity.getClass())) {
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            Object value = field.get(entity);
            if (key != null && (value == null || key.autoincrement())) {
                continue;
            }
            if (value instanceof Boolean) {
                values.put(columnName(field), (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(columnName(field), ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(columnName(field), ((Number) value).longValue());
            } else {
                values.put(columnName(field), value == null ? "" : value.toString());
            }
        }
        return values;
    }

    /**
     * Fills the entity's column fields from the cursor's current row.
     */
    static void fromCursor(Cursor cursor, Object entity) throws IllegalAccessException {
        for (Field field : columnFields(entity.getClass())) {
            int index = cursor.getColumnIndex(columnName(field));
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (type == double.class || type == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (type == float.class || type == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (type == short.class || type == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else {
                field.set(entity, cursor.getString(index));
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == short.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
