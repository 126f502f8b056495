/*
 * Reads PDF records from SQLite, filtered, sorted and paged by the condition, orderColumn,
 * direction, pageSize and skip fields inherited from FreshQuery. queryAll and queryOne resolve the
 * table name through the helper and hand off to the By variants. Each By variant checks the name
 * and the table's existence, builds a SELECT and maps rows inline into PDF objects.
 */
package app.diary.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obreria.wuji.fresh.FreshDatabaseHelper;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.PDF;

import java.util.ArrayList;
import java.util.List;

public class PdfQuery extends FreshQuery<PDF> {
	@Override
	protected List<PDF> queryAll(FreshDatabaseHelper dbHelper) {
		return queryAllBy(dbHelper.getTableName(PDF.class), dbHelper);
	}

	/**
	 * Null means an empty table name, a table that tableExists reports missing, or an Exception.
	 * An empty list means the query ran but matched nothing.
	 */
	@Override
	protected List<PDF> queryAllBy(String table, FreshDatabaseHelper dbHelper) {
		if (TextUtils.isEmpty(table)) {
			return null;
		}

		if (!dbHelper.tableExists(table)) {
			return null;
		}

		List<PDF> objects = new ArrayList<PDF>();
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

			// With pageSize 0 no paging clause is added at all.
			if (pageSize == 0) limit = null;

			// With empty condition and orderColumn and pageSize 0, every suffix is an empty string
			// and the statement stays SELECT * from t.
			sql = String.format("%s%s%s%s", sql,
					!TextUtils.isEmpty(where) ? where : "",
					!TextUtils.isEmpty(orderBy) ? orderBy : "",
					!TextUtils.isEmpty(limit) ? limit : "");

			cursor = db.rawQuery(sql, null);

			// Each row becomes a new PDF from six named columns; size and createDate are read as
			// strings, the rest as ints.
			while (cursor.moveToNext()) {
				PDF pdf = new PDF();
				pdf.setId(cursor.getInt(cursor.getColumnIndex("id")));
				pdf.setName(cursor.getString(cursor.getColumnIndex("name")));
				pdf.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
				pdf.setSize(cursor.getString(cursor.getColumnIndex("size")));
				pdf.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				pdf.setCount(cursor.getInt(cursor.getColumnIndex("count")));

				objects.add(pdf);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any rows already mapped are dropped, so a failure part-way never yields a partial
			// list.
			return null;
		} finally {
			// Closes the cursor on every exit, including the early return, unless it is already
			// closed.
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}

		return objects;
	}

	@Override
	protected PDF queryOne(FreshDatabaseHelper dbHelper) {
		return queryOneBy(dbHelper.getTableName(PDF.class), dbHelper);
	}

	/**
	 * Applies the same checks and statement as queryAllBy, returning the first mapped row or null
	 * when nothing matches or an Exception occurs.
	 */
	@Override
	protected PDF queryOneBy(String table, FreshDatabaseHelper dbHelper) {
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

			// Returns on the first pass, so only the first row in the chosen order and offset is
			// mapped.
			while (cursor.moveToNext()) {
				PDF pdf = new PDF();
				pdf.setId(cursor.getInt(cursor.getColumnIndex("id")));
				pdf.setName(cursor.getString(cursor.getColumnIndex("name")));
				pdf.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
				pdf.setSize(cursor.getString(cursor.getColumnIndex("size")));
				pdf.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				pdf.setCount(cursor.getInt(cursor.getColumnIndex("count")));

				return pdf;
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
