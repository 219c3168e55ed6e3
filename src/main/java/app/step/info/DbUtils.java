/*
 * Static helper around one shared SQLiteDatabase handle for the step table. createDb must run
 * first. getQueryByWhere, insert and update then use that handle. closeDb releases it, and the
 * next createDb reopens it. Every method is synchronized on the class, so callers on different
 * threads take turns on the one connection.
 */
package app.step.info;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 计步数据库工具：打开数据库后按字段查询、插入、更新 StepData，用完关闭。
 */
public class DbUtils {

	private static final String TABLE = "step_data";
	private static SQLiteDatabase db;

	/**
	 * 打开（不存在则创建）数据库；已打开时不重复打开
	 */
	public static synchronized void createDb(Context context, String dbName) {
		// An open handle is reused even when dbName differs, so the first name stays in effect
		// until closeDb.
		if (db != null && db.isOpen()) {
			return;
		}
		db = context.getApplicationContext().openOrCreateDatabase(dbName,
				Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "walk_date TEXT,"
				+ "walk_counts TEXT,"
				+ "walk_numb TEXT)");
	}

	/**
	 * 查询字段 field 等于 value[0] 的所有记录
	 */
	public static synchronized List<StepData> getQueryByWhere(Class<StepData> cla,
			String field, String[] value) {
		List<StepData> list = new ArrayList<StepData>();
		// field becomes part of the SQL text and must be a column name; only value is passed as a
		// bound argument. Rows come back sorted by id.
		Cursor cursor = db.query(TABLE, null, field + "=?", value, null, null, "id");
		while (cursor.moveToNext()) {
			StepData data = new StepData();
			data.setId(cursor.getInt(cursor.getColumnIndex("id")));
			data.setWalk_date(cursor.getString(cursor.getColumnIndex("walk_date")));
			data.setWalk_counts(cursor.getString(cursor.getColumnIndex("walk_counts")));
			data.setWalk_numb(cursor.getString(cursor.getColumnIndex("walk_numb")));
			list.add(data);
		}
		cursor.close();
		return list;
	}

	public static synchronized void insert(StepData data) {
		long id = db.insert(TABLE, null, toValues(data));
		// The new row id is copied back so that a later update on this object matches its row.
		data.setId((int) id);
	}

	public static synchronized void update(StepData data) {
		db.update(TABLE, toValues(data), "id=?",
				new String[] { String.valueOf(data.getId()) });
	}

	public static synchronized void closeDb() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	private static ContentValues toValues(StepData data) {
		ContentValues values = new ContentValues();
		values.put("walk_date", data.getWalk_date());
		values.put("walk_counts", data.getWalk_counts());
		values.put("walk_numb", data.getWalk_numb());
		return values;
	}
}
