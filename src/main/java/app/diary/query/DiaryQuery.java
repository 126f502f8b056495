/*
 * Loads Diary rows from SQLite into Diary objects through one shared row mapper. queryAll and
 * queryOne resolve the Diary table through the helper and delegate to queryAllBy or queryOneBy.
 * Those two assemble the SELECT from the inherited condition, ordering and paging fields, run it,
 * and hand each row to diaryFromCursor. On platform version P and later, queryOneBy gives its
 * cursor a larger window. After any caught exception, both query methods write a bigger value into
 * CursorWindow's private static default size field through reflection.
 */
package app.diary.query;

import android.annotation.SuppressLint;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.obreria.wuji.fresh.FreshDatabaseHelper;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.Diary;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DiaryQuery extends FreshQuery<Diary> {

    /**
     * Maps the cursor's current row, so the caller must already have moved onto a row. Columns are
     * found by name, so their order in the table does not matter. The Range suppression silences
     * the lint warning that getColumnIndex can return -1 for a missing name.
     */
    @SuppressLint("Range")
    private Diary diaryFromCursor(Cursor cursor) {
        Diary diary = new Diary();
        diary.setId(cursor.getInt(cursor.getColumnIndex("id")));
        diary.setLocalId(cursor.getString(cursor.getColumnIndex("localId")));
        diary.setFontType(cursor.getString(cursor.getColumnIndex("fontType")));
        diary.setFromType(cursor.getInt(cursor.getColumnIndex("fromType")));
        diary.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        diary.setLocalCategoryId(cursor.getString(cursor.getColumnIndex("localCategoryId")));
        diary.setDiaryId(cursor.getInt(cursor.getColumnIndex("diaryId")));
        diary.setOldId(cursor.getInt(cursor.getColumnIndex("oldId")));
        diary.setLocalDiaryId(cursor.getString(cursor.getColumnIndex("localDiaryId")));
        diary.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        diary.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
        diary.setCategoryId(cursor.getInt(cursor.getColumnIndex("categoryId")));
        diary.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
        diary.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        diary.setColorHex(cursor.getString(cursor.getColumnIndex("colorHex")));
        diary.setContent(cursor.getString(cursor.getColumnIndex("content")));
        diary.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        diary.setDay(cursor.getString(cursor.getColumnIndex("day")));
        diary.setIsPassBy(cursor.getInt(cursor.getColumnIndex("isPassBy")));
        diary.setCustomDomain(cursor.getString(cursor.getColumnIndex("customDomain")));
        diary.setBackgroundUrl(cursor.getString(cursor.getColumnIndex("backgroundUrl")));
        diary.setFirstMediaUrl(cursor.getString(cursor.getColumnIndex("firstMediaUrl")));
        diary.setFirstMediaType(cursor.getInt(cursor.getColumnIndex("firstMediaType")));
        diary.setFirstMediaUploadType(cursor.getInt(cursor.getColumnIndex("firstMediaUploadType")));
        diary.setTime(cursor.getString(cursor.getColumnIndex("time")));
        diary.setWeather(cursor.getInt(cursor.getColumnIndex("weather")));
        diary.setWeek(cursor.getString(cursor.getColumnIndex("week")));
        diary.setWeekday(cursor.getInt(cursor.getColumnIndex("weekday")));
        diary.setYearAndMonth(cursor.getString(cursor.getColumnIndex("yearAndMonth")));
        diary.setFontColor(cursor.getString(cursor.getColumnIndex("fontColor")));
        diary.setFontSize(cursor.getInt(cursor.getColumnIndex("fontSize")));
        diary.setPraiseCount(cursor.getInt(cursor.getColumnIndex("praiseCount")));
        diary.setUpdateCount(cursor.getInt(cursor.getColumnIndex("updateCount")));
        diary.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));
        diary.setDeleteIdsString(cursor.getString(cursor.getColumnIndex("deleteIdsString")));
        diary.setDelMediaLocalIds(cursor.getString(cursor.getColumnIndex("delMediaLocalIds")));
        diary.setMediaTypesString(cursor.getString(cursor.getColumnIndex("mediaTypesString")));
        diary.setMediaUrlsString(cursor.getString(cursor.getColumnIndex("mediaUrlsString")));
        diary.setIsQiniusString(cursor.getString(cursor.getColumnIndex("isQiniusString")));
        diary.setLastUpdateDate(cursor.getString(cursor.getColumnIndex("lastUpdateDate")));
        diary.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
        return diary;
    }

    @Override
    @SuppressLint("Range")
    protected List<Diary> queryAllBy(String tableName, FreshDatabaseHelper databaseHelper) {
        if (TextUtils.isEmpty(tableName)) return null;
        SQLiteDatabase database;
        Cursor cursor = null;
        // Kept outside the try so the OutOfMemoryError branch can return the diaries mapped before
        // memory ran out.
        List<Diary> list = new ArrayList<>();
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
            // For example, pageSize 10 with skip 30 adds " limit 10 offset 30", which fetches rows
            // 31 to 40 of the ordered result.
            if (pageSize != 0) {
                limit1 = String.format(" limit %s offset %s", pageSize, skip);
            }
            // Absent clauses become empty strings. With only orderColumn "createDate" and
            // direction "DESC" set, the text is "SELECT * from T ORDER BY createDate DESC".
            sql = String.format("%s%s%s%s", sql, TextUtils.isEmpty(where) ? "" : where, TextUtils.isEmpty(orderBy1) ? "" : orderBy1, TextUtils.isEmpty(limit1) ? "" : limit1);
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                Diary diary = diaryFromCursor(cursor);
                list.add(diary);
            }
            return list;
        } catch (Exception e) {
            // After an exception the method still ends at the final return null, so no partial
            // list is returned, unlike the OutOfMemoryError branch.
            e.printStackTrace();
            // Enlarge the cursor window size for later queries
            try {
                Class clazz = CursorWindow.class;
                // The field is set with a null receiver, which works only for a static field. The
                // value is therefore shared by the whole process rather than tied to this cursor,
                // and the failed query is not retried.
                Field fSize = clazz.getDeclaredField("sCursorWindowSize");
                fSize.setAccessible(true);
                // 100 * 1024 * 1024 is 104,857,600 bytes, i.e. 100 MiB.
                fSize.set(null, 100 * 1024 * 1024);
            } catch (Exception ex) {
                // A failure to find or write the field is only logged, and the method still
                // returns null.
                ex.printStackTrace();
            }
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
    @SuppressLint("Range")
    protected Diary queryOneBy(String tableName, FreshDatabaseHelper databaseHelper) {
        if (TextUtils.isEmpty(tableName)) return null;
        SQLiteDatabase database;
        Cursor cursor = null;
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
                // String.valueOf gives the same text as formatting the ints directly, so this
                // clause matches the one in queryAllBy.
                limit1 = String.format(" limit %s offset %s", String.valueOf(pageSize), String.valueOf(skip));
            }
            sql = String.format("%s%s%s%s", sql, TextUtils.isEmpty(where) ? "" : where, TextUtils.isEmpty(orderBy1) ? "" : orderBy1, TextUtils.isEmpty(limit1) ? "" : limit1);
            cursor = database.rawQuery(sql, null);

            // A single diary row may exceed the default cursor window
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 10,000,000 bytes. The CursorWindow constructor that takes a byte size exists
                // only from API 28, hence the version check. On older versions the cursor keeps
                // its default window.
                CursorWindow cursorWindow = new CursorWindow("test", 10_000_000L);
                // The cast assumes rawQuery returned a windowed cursor. The window is swapped in
                // before the first moveToNext, which is when rows are loaded into it.
                AbstractWindowedCursor windowedCursor = (AbstractWindowedCursor) cursor;
                windowedCursor.setWindow(cursorWindow);
            }

            // Returns the first row only. When the result is empty, control falls through to the
            // final return null.
            while (cursor.moveToNext()) {
                Diary diary = diaryFromCursor(cursor);
                return diary;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Enlarge the cursor window size for later queries
            try {
                Class c2 = CursorWindow.class;
                Field fSize = c2.getDeclaredField("sCursorWindowSize");
                fSize.setAccessible(true);
                fSize.set(null, 100 * 1024 * 1024);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory here yields null, since there is no partial result to keep.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected List<Diary> queryAll(FreshDatabaseHelper databaseHelper) {
        // If the helper gives an empty name, queryAllBy returns null before the database is
        // opened.
        String tableName = databaseHelper.getTableName(Diary.class);
        return queryAllBy(tableName, databaseHelper);
    }

    @Override
    protected Diary queryOne(FreshDatabaseHelper databaseHelper) {
        // Goes through queryOneBy, so any set ordering, pageSize and skip decide which row counts
        // as the first.
        String tableName = databaseHelper.getTableName(Diary.class);
        return queryOneBy(tableName, databaseHelper);
    }
}
