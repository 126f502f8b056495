/*
 * Reads DiaryCreateDate rows from SQLite into model objects for the FreshQuery base type. queryAll
 * and queryOne look up the table mapped to DiaryCreateDate on the helper and pass it to queryAllBy
 * or queryOneBy. Those two build a single SELECT from the where condition, ordering and paging
 * fields inherited from the superclass, run it on a readable database, and copy the mid, id,
 * createDate and localDiaryId columns of each row onto a new model. Both close the cursor in
 * finally, whichever way they exit.
 */
package app.diary.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obreria.wuji.fresh.FreshDatabaseHelper;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.DiaryCreateDate;

import java.util.ArrayList;
import java.util.List;

public class DiaryCreateDateQuery extends FreshQuery<DiaryCreateDate> {

    @Override
    protected List<DiaryCreateDate> queryAllBy(String tableName, FreshDatabaseHelper databaseHelper) {
        // Null also comes back from the final return after a caught exception, whereas a table
        // with no matching rows gives an empty list.
        if (TextUtils.isEmpty(tableName)) return null;
        SQLiteDatabase database;
        Cursor cursor = null;
        // Created before the try so the OutOfMemoryError handler can still return the rows added
        // before memory ran out.
        List<DiaryCreateDate> list = new ArrayList<>();
        try {
            database = databaseHelper.getReadableDatabase();
            String sql = String.format("SELECT * from %s", tableName);
            String where = null;
            if (!TextUtils.isEmpty(condition)) {
                where = " where " + condition;
            }
            String orderBy1 = null;
            if (!TextUtils.isEmpty(orderColumn)) {
                orderBy1 = String.format(" ORDER BY %s %s", orderColumn, direction);
            }
            String limit1 = null;
            // A pageSize of 0 means no paging, and skip is then ignored, since offset only appears
            // inside the limit clause.
            if (pageSize != 0) {
                limit1 = String.format(" limit %s offset %s", pageSize, skip);
            }
            // Empty clauses are dropped. With condition "mid = 3", orderColumn "id", direction
            // "DESC", pageSize 20 and skip 40 the text is "SELECT * from T where mid = 3 ORDER BY
            // id DESC limit 20 offset 40". With none of them set it is just "SELECT * from T".
            sql = String.format("%s%s%s%s", sql, TextUtils.isEmpty(where) ? "" : where, TextUtils.isEmpty(orderBy1) ? "" : orderBy1, TextUtils.isEmpty(limit1) ? "" : limit1);
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                DiaryCreateDate model = new DiaryCreateDate();
                model.setMid(cursor.getInt(cursor.getColumnIndex("mid")));
                model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                model.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
                model.setLocalDiaryId(cursor.getString(cursor.getColumnIndex("localDiaryId")));
                list.add(model);
            }
            return list;
        } catch (Exception e) {
            // Any other failure, such as opening the database or running the SQL, ends at the
            // final return null and discards rows already read.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Keep the rows read so far
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected DiaryCreateDate queryOneBy(String tableName, FreshDatabaseHelper databaseHelper) {
        if (TextUtils.isEmpty(tableName)) return null;
        SQLiteDatabase database;
        Cursor cursor = null;
        DiaryCreateDate model = null;
        try {
            database = databaseHelper.getReadableDatabase();
            String sql = String.format("SELECT * from %s", tableName);
            String where = null;
            if (!TextUtils.isEmpty(condition)) {
                where = " where " + condition;
            }
            String orderBy1 = null;
            if (!TextUtils.isEmpty(orderColumn)) {
                orderBy1 = String.format(" ORDER BY %s %s", orderColumn, direction);
            }
            String limit1 = null;
            if (pageSize != 0) {
                limit1 = String.format(" limit %s offset %s", pageSize, skip);
            }
            sql = String.format("%s%s%s%s", sql, TextUtils.isEmpty(where) ? "" : where, TextUtils.isEmpty(orderBy1) ? "" : orderBy1, TextUtils.isEmpty(limit1) ? "" : limit1);
            cursor = database.rawQuery(sql, null);
            // Only the first row is mapped. If the loop runs zero times, model stays null, so no
            // match returns null.
            while (cursor.moveToNext()) {
                model = new DiaryCreateDate();
                model.setMid(cursor.getInt(cursor.getColumnIndex("mid")));
                model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                model.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
                model.setLocalDiaryId(cursor.getString(cursor.getColumnIndex("localDiaryId")));
                break;
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // Unlike queryAllBy, running out of memory here yields null, because this handler does
            // not return model.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected List<DiaryCreateDate> queryAll(FreshDatabaseHelper databaseHelper) {
        // If the helper gives an empty name, queryAllBy returns null without opening the database.
        String tableName = databaseHelper.getTableName(DiaryCreateDate.class);
        return queryAllBy(tableName, databaseHelper);
    }

    @Override
    protected DiaryCreateDate queryOne(FreshDatabaseHelper databaseHelper) {
        String tableName = databaseHelper.getTableName(DiaryCreateDate.class);
        return queryOneBy(tableName, databaseHelper);
    }
}
