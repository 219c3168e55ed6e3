/*
 * SQLiteOpenHelper for the local database. onCreate builds the step table and the ride-distance
 * table. Any version upgrade drops both tables and rebuilds them empty.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库（my.db）：
 * walk_data_seven 每个手机号每天一行步数（最多保留15天），
 * distance_info 骑行距离记录（DistanceInfoDao）。
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 步数表：walk_numb 手机号，walk_date 日期(yyyy-MM-dd)，walk_counts 当天步数
		db.execSQL("CREATE TABLE IF NOT EXISTS walk_data_seven ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "walk_numb TEXT,"
				+ "walk_date TEXT,"
				+ "walk_counts INTEGER)");
		// 骑行距离表：distance 已骑行公里数，longitude/latitude 最近一次定位
		db.execSQL("CREATE TABLE IF NOT EXISTS distance_info ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "distance REAL,"
				+ "longitude REAL,"
				+ "latitude REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no migration. Raising the version passed in by callers, which is 1 in
		// DistanceInfoDao, wipes every stored step count and ride distance.
		db.execSQL("DROP TABLE IF EXISTS walk_data_seven");
		db.execSQL("DROP TABLE IF EXISTS distance_info");
		onCreate(db);
	}
}
