/*
 * Reads MediaChildren rows from SQLite into model objects, using the filter, sort and paging
 * fields inherited from FreshQuery (condition, orderColumn, direction, pageSize, skip). queryAll
 * and queryOne only resolve the table name through the helper and hand off to queryAllBy and
 * queryOneBy. Those build one SELECT, run it with rawQuery and map rows through fromCursor. The
 * inherited fields must be set before a query runs, since they are read while the SQL is built.
 */
package app.diary.query;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obreria.wuji.fresh.FreshDatabaseHelper;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.MediaChildren;

import java.util.ArrayList;
import java.util.List;

public class MediaChildrenQuery extends FreshQuery<MediaChildren> {
    /**
     * Maps the cursor's current row to a new MediaChildren by column name without moving the
     * cursor. The lint suppression covers getColumnIndex possibly returning -1, so every column
     * named here is expected to exist.
     */
    @SuppressLint("Range")
    private MediaChildren fromCursor(Cursor cursor) {
        MediaChildren f = new MediaChildren();

        f.setLocalId(cursor.getInt(cursor.getColumnIndex("id")));
        f.setLocalMediaId(cursor.getString(cursor
                .getColumnIndex("localMediaId")));
        f.setNewLocalDiaryId(cursor.getString(cursor
                .getColumnIndex("newLocalDiaryId")));
        f.setDiaryId(cursor.getInt(cursor.getColumnIndex("diaryId")));
        f.setNewDiaryId(cursor.getInt(cursor.getColumnIndex("newDiaryId")));
        f.setFromType(cursor.getInt(cursor.getColumnIndex("fromType")));
        f.setLocalDiaryId(cursor.getString(cursor.getColumnIndex("localDiaryId")));
        f.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
        f.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
        f.setFileName(cursor.getString(cursor
                .getColumnIndex("fileName")));
        f.setQnUrl(cursor
                .getString(cursor.getColumnIndex("qnUrl")));
        f.setUpLoadType(cursor.getInt(cursor
                .getColumnIndex("upLoadType")));
        f.setVideoThumbnail(cursor
                .getString(cursor.getColumnIndex("videoThumbnail")));
        f.setUrl(cursor
                .getString(cursor.getColumnIndex("url")));
        f.setIsCheckUrl(cursor.getString(cursor.getColumnIndex("isCheckUrl")));
        // The id column is read a second time, so localId and id always end up equal.
        f.setId(cursor.getInt(cursor.getColumnIndex("id")));

        return f;
    }

    @Override
    protected List<MediaChildren> queryAll(FreshDatabaseHelper dbHelper) {
        return queryAllBy(dbHelper.getTableName(MediaChildren.class), dbHelper);
    }

    /**
     * Yields an empty list when nothing matches, and null for an empty table name or any
     * Exception. An OutOfMemoryError yields the rows mapped so far. No tableExists check is made,
     * so a missing table surfaces as an exception and null.
     */
    @Override
    protected List<MediaChildren> queryAllBy(String table, FreshDatabaseHelper dbHelper) {
        if (TextUtils.isEmpty(table)) {
            return null;
        }

        List<MediaChildren> objects = new ArrayList<>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = String.format("SELECT * from %s", table);
            // A null condition turns into the text "where null" here, but the isEmpty check below
            // discards it.
            String where = " where " + condition;

            if (TextUtils.isEmpty(condition))
                where = null;

            String orderBy = " ORDER BY " + orderColumn + " " + direction;

            if (TextUtils.isEmpty(orderColumn))
                orderBy = null;

            String limit = String.format(" limit %s offset %s", pageSize, skip);

            // Paging is left out whenever pageSize is 0, whatever skip holds.
            if (pageSize == 0) limit = null;

            // Missing clauses become empty strings, and the rest keep SQL's order. For example,
            // condition userId = 3, orderColumn id, direction DESC, pageSize 10 and skip 20 give
            // SELECT * from t where userId = 3 ORDER BY id DESC limit 10 offset 20.
            sql = String.format("%s%s%s%s", sql,
                    !TextUtils.isEmpty(where) ? where : "",
                    !TextUtils.isEmpty(orderBy) ? orderBy : "",
                    !TextUtils.isEmpty(limit) ? limit : "");

            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                MediaChildren object = fromCursor(cursor);

                objects.add(object);
            }

            return objects;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // keep the rows read so far
            return objects;
        } finally {
            // Runs on every exit, including the returns inside try, so the cursor never outlives
            // the call.
            if (null != cursor) cursor.close();
        }

        return null;
    }

    @Override
    protected MediaChildren queryOne(FreshDatabaseHelper dbHelper) {
        return queryOneBy(dbHelper.getTableName(MediaChildren.class), dbHelper);
    }

    /**
     * Builds the same statement as queryAllBy but maps only the first row. It returns null for an
     * empty table name, no matching row, or any Exception or OutOfMemoryError.
     */
    @Override
    protected MediaChildren queryOneBy(String table, FreshDatabaseHelper dbHelper) {
        if (TextUtils.isEmpty(table)) {
            return null;
        }

        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = String.format("SELECT * from %s", table);
            String where = " where " + condition;

            if (TextUtils.isEmpty(condition))
                where = null;

            String orderBy = " ORDER BY " + orderColumn + " " + direction;

            if (TextUtils.isEmpty(orderColumn))
                orderBy = null;

            String limit = String.format(" limit %s offset %s", pageSize, skip);

            if (pageSize == 0) limit = null;

            sql = String.format("%s%s%s%s", sql,
                    !TextUtils.isEmpty(where) ? where : "",
                    !TextUtils.isEmpty(orderBy) ? orderBy : "",
                    !TextUtils.isEmpty(limit) ? limit : "");

            cursor = db.rawQuery(sql, null);

            // The loop returns on its first pass, so it acts as an if; skip still decides which
            // row comes first.
            while (cursor.moveToNext()) {
                MediaChildren object = fromCursor(cursor);

                return object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return null;
    }

}
