/*
 * Unbound service that subscribes to GPS fixes every 2 seconds with no minimum distance. Each fix
 * overwrites the shared position first. When a ride is active, the ride's row is then loaded, the
 * straight-line distance from its stored position is added, and the new fix is saved as the next
 * starting point. Without location permission the service stops itself during onCreate.
 */
package app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import app.db.DistanceInfoDao;
import app.model.DistanceInfo;
import app.ui.MyApplication;

/**
 * 骑行定位服务：从系统 LocationManager 取 GPS 位置，写到 MyApplication.lat/lng；
 * 骑行进行中（MyApplication.orderDealInfoId 不为 -1）时把与上一位置的距离累加到该骑行记录，
 * DistanceComputeActivity 定时从数据库读取显示。
 */
public class LocationService extends Service implements LocationListener {
	private static final String TAG = "LocationService";
	/** 定位间隔（毫秒） */
	private static final long MIN_TIME = 2000;

	private LocationManager locationManager;
	private DistanceInfoDao mDistanceInfoDao;

	@Override
	public void onCreate() {
		super.onCreate();
		mDistanceInfoDao = new DistanceInfoDao(this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// The last known fix seeds the shared position before any update arrives. It is null
			// when GPS has never produced a fix.
			Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null) {
				MyApplication.lat = last.getLatitude();
				MyApplication.lng = last.getLongitude();
			}
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, 0, this);
		} catch (SecurityException e) {
			// 没有定位权限
			Log.e(TAG, "no location permission", e);
			stopSelf();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		double lat = location.getLatitude();
		double lng = location.getLongitude();
		MyApplication.lat = lat;
		MyApplication.lng = lng;
		// -1 means no ride is active. The shared position above has already been updated
		// regardless.
		if (MyApplication.orderDealInfoId == -1) {
			return;
		}
		DistanceInfo info = mDistanceInfoDao.getById(MyApplication.orderDealInfoId);
		if (info == null) {
			return;
		}
		// 记录里已有位置时累加两点间距离（公里）
		if (info.getLatitude() != 0 || info.getLongitude() != 0) {
			float[] results = new float[1];
			Location.distanceBetween(info.getLatitude(), info.getLongitude(), lat, lng, results);
			// distanceBetween writes metres into results[0]. For example, 850 m adds 0.85 to the
			// kilometre total.
			info.setDistance(info.getDistance() + results[0] / 1000.0);
		}
		info.setLatitude(lat);
		info.setLongitude(lng);
		mDistanceInfoDao.update(info);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationManager.removeUpdates(this);
	}
}
