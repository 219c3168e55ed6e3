/*
 * Keeps a static reference to the running Application, set in onCreate and returned by
 * getInstance, beside static fields orderDealInfoId (-1 by default), lng, lat and driverid.
 */
package app.ui;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
	public static int orderDealInfoId = -1;
	public static double lng = 0;
	public static double lat = 0;
	public static String driverid = null;
	private static MyApplication initialize = null;

	@Override
	public void onCreate() {
		super.onCreate();
		initialize = this;
	}

	/**
	 * <br>
	 * 功能简述:程序终止的时候执行
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public void initEngineManager(Context context) {
	}

	/**
	 * Returns null until the framework has run onCreate.
	 */
	public static MyApplication getInstance() {
		return initialize;
	}
}
