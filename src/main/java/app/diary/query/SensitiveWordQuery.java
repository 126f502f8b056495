/*
 * Loads SensitiveWord entries from SQLite, applying the condition, orderColumn, direction,
 * pageSize and skip fields inherited from FreshQuery. queryAll and queryOne resolve the table name
 * through the helper, then hand off to queryAllBy or queryOneBy. Those check the name and table,
 * build one SELECT and map each row into a SensitiveWord.
 */
package app.diary.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obreria.wuji.fresh.FreshDatabaseHelper;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.SensitiveWord;

import java.util.ArrayList;
import java.util.List;

public class SensitiveWordQuery extends FreshQuery<SensitiveWord> {
	@Override
	protected List<SensitiveWord> queryAll(FreshDatabaseHelper dbHelper) {
		return queryAllBy(dbHelper.getTableName(SensitiveWord.class), dbHelper);
	}

	/**
	 * Null stands for an empty table name, a table tableExists reports missing, or an Exception. A
	 * query that matches nothing still returns an empty list.
	 */
	@Override
	protected List<SensitiveWord> queryAllBy(String table, FreshDatabaseHelper dbHelper) {
		if (TextUtils.isEmpty(table)) {
			return null;
		}

		if (!dbHelper.tableExists(table)) {
			return null;
		}

		List<SensitiveWord> objects = new ArrayList<SensitiveWord>();
		Cursor cursor = null;

		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = String.format("SELECT * from %s", table);
			// A null condition would make this "where null", but the isEmpty check on condition
			// drops it before use.
			String where = " where " + condition;

			if (TextUtils.isEmpty(condition))
				where = null;

			String orderBy = " ORDER BY " + orderColumn + " " + direction;

			if (TextUtils.isEmpty(orderColumn))
				orderBy = null;

			String limit = String.format(" limit %s offset %s", pageSize, skip);

			// A pageSize of 0 drops the paging clause whatever skip holds.
			if (pageSize == 0) limit = null;

			// For example, condition sensitiveLevel > 1 with pageSize 50 and skip 0 and no
			// orderColumn gives SELECT * from t where sensitiveLevel > 1 limit 50 offset 0.
			sql = String.format("%s%s%s%s", sql,
					!TextUtils.isEmpty(where) ? where : "",
					!TextUtils.isEmpty(orderBy) ? orderBy : "",
					!TextUtils.isEmpty(limit) ? limit : "");

			cursor = db.rawQuery(sql, null);

			// Reads id, mid and sensitiveLevel as ints and sensitiveName as a string, looking each
			// column up by name on every row.
			while (cursor.moveToNext()) {
				SensitiveWord sensitiveWord = new SensitiveWord();
				sensitiveWord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				sensitiveWord.setMid(cursor.getInt(cursor.getColumnIndex("mid")));
				sensitiveWord.setSensitiveLevel(cursor.getInt(cursor.getColumnIndex("sensitiveLevel")));
				sensitiveWord.setSensitiveName(cursor.getString(cursor.getColumnIndex("sensitiveName")));

				objects.add(sensitiveWord);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rows mapped before the failure are discarded; callers see null, not a partial list.
			return null;
		} finally {
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}

		return objects;
	}

	@Override
	protected SensitiveWord queryOne(FreshDatabaseHelper dbHelper) {
		return queryOneBy(dbHelper.getTableName(SensitiveWord.class), dbHelper);
	}

	/**
	 * Builds the same statement as queryAllBy and returns only the first row, or null when nothing
	 * matches or an Exception occurs.
	 */
	@Override
	protected SensitiveWord queryOneBy(String table, FreshDatabaseHelper dbHelper) {
		if (TextUtils.isEmpty(table)) {
			return null;
		}

		if (!dbHelper.tableExists(table)) {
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

			// Returns inside the loop, so it acts as an if; the finally block still closes the
			// cursor.
			while (cursor.moveToNext()) {
				SensitiveWord sensitiveWord = new SensitiveWord();
				sensitiveWord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				sensitiveWord.setMid(cursor.getInt(cursor.getColumnIndex("mid")));
				sensitiveWord.setSensitiveLevel(cursor.getInt(cursor.getColumnIndex("sensitiveLevel")));
				sensitiveWord.setSensitiveName(cursor.getString(cursor.getColumnIndex("sensitiveName")));

				return sensitiveWord;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}

		return null;
	}

}
