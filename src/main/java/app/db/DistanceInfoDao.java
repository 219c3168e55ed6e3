/*
 * Maps DistanceInfo objects to rows of distance_info through DBOpenHelper and asks the helper for
 * a database handle on each call. The id column is never written from values, so SQLite assigns
 * it. Inserts copy that id back onto the object, and lookups of an unknown id return null.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.DistanceInfo;

/**
 * 骑行距离记录的增删改查（my.db 的 distance_info 表）
 */
public class DistanceInfoDao {
	private DBOpenHelper helper;

	public DistanceInfoDao(Context context) {
		// The version passed here decides when DBOpenHelper.onUpgrade runs, and onUpgrade drops
		// both tables.
		helper = new DBOpenHelper(context, "my.db", null, 1);
	}

	/**
	 * 插入一条记录，返回新记录的id，失败返回-1
	 */
	public int insertAndGet(DistanceInfo info) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 on failure instead of throwing, so the id is stored
		// only on success. The long row id is narrowed to int.
		long id = db.insert("distance_info", null, toValues(info));
		if (id != -1) {
			info.setId((int) id);
		}
		return (int) id;
	}

	/**
	 * 按id查询，没有该记录时返回null
	 */
	public DistanceInfo getById(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("distance_info", null, "id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		DistanceInfo info = null;
		// moveToFirst is false when no row has this id, which leaves info null.
		if (cursor.moveToFirst()) {
			info = new DistanceInfo();
			info.setId(cursor.getInt(cursor.getColumnIndex("id")));
			info.setDistance(cursor.getDouble(cursor.getColumnIndex("distance")));
			info.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
			info.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
		}
		cursor.close();
		return info;
	}

	/**
	 * 更新距离和最近一次定位
	 */
	public void update(DistanceInfo info) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Rows are matched on the object's id. An object that was never inserted still has id 0,
		// which AUTOINCREMENT never assigns, so no row changes.
		db.update("distance_info", toValues(info), "id=?",
				new String[] { String.valueOf(info.getId()) });
	}

	public void delete(int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("distance_info", "id=?", new String[] { String.valueOf(id) });
	}

	private ContentValues toValues(DistanceInfo info) {
		ContentValues values = new ContentValues();
		values.put("distance", info.getDistance());
		values.put("longitude", info.getLongitude());
		values.put("latitude", info.getLatitude());
		return values;
	}
}
