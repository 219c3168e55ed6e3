/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. Positions come from
 * Android's LocationManager (updates and last known fixes of the GPS and network providers, as the
 * option allows) and the address from android.location.Geocoder. While started it hands a
 * BDLocation to every registered listener on the main thread: once at start, then every scanSpan
 * ms (scanSpan >= 1000), and once more on each requestLocation(). The newest fix is used: locType
 * 61 for GPS, 161 for network; 62 when no provider has a fix.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

	private static final int TYPE_GPS = 61;
	private static final int TYPE_NETWORK = 161;
	private static final int TYPE_NO_POSITION = 62;
	private static final int MIN_SCAN_SPAN = 1000;

	private final Context mContext;
	private final LocationManager mLocationManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private Location mGpsFix;
	private Location mNetworkFix;

	/** 上次反地理编码的位置与结果，位置不变时不再查询 */
	private Location mGeocodedAt;
	private Address mAddress;

	private final LocationListener mGpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			mGpsFix = location;
		}
	};

	private final LocationListener mNetworkListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			mNetworkFix = location;
		}
	};

	private final Runnable mDeliverRepeating = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (mStarted && mOption.mScanSpan >= MIN_SCAN_SPAN) {
				mHandler.postDelayed(this, mOption.mScanSpan);
			}
		}
	};

	private final Runnable mDeliverOnce = new Runnable() {
		@Override
		public void run() {
			deliver();
		}
	};

	public LocationClient(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			mOption = option;
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		long interval = Math.max(mOption.mScanSpan, MIN_SCAN_SPAN);
		if (useGps()) {
			requestUpdates(LocationManager.GPS_PROVIDER, interval, mGpsListener);
		}
		if (useNetwork()) {
			requestUpdates(LocationManager.NETWORK_PROVIDER, interval, mNetworkListener);
		}
		mHandler.post(mDeliverRepeating);
	}

	public void stop() {
		if (!mStarted) {
			return;
		}
		mStarted = false;
		mHandler.removeCallbacks(mDeliverRepeating);
		mHandler.removeCallbacks(mDeliverOnce);
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mGpsListener);
			mLocationManager.removeUpdates(mNetworkListener);
		}
	}

	/** 已启动时立即再定位一次；未启动时不做任何事 */
	public void requestLocation() {
		// This stub returns nothing, unlike the Baidu SDK's requestLocation, which returns an int
		// status code for the request.
		if (mStarted) {
			mHandler.post(mDeliverOnce);
		}
	}

	private boolean useGps() {
		return mOption.mOpenGps;
	}

	private boolean useNetwork() {
		return mOption.mMode != LocationClientOption.LocationMode.Device_Sensors;
	}

	private void requestUpdates(String provider, long interval, LocationListener listener) {
		if (mLocationManager == null) {
			return;
		}
		try {
			mLocationManager.requestLocationUpdates(provider, interval, 0f, listener, Looper.getMainLooper());
		} catch (SecurityException e) {
			// 没有定位权限：只能使用最后已知位置（若可读）
		} catch (IllegalArgumentException e) {
			// 设备没有这个定位源
		}
	}

	private Location lastKnown(String provider) {
		if (mLocationManager == null) {
			return null;
		}
		try {
			return mLocationManager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static Location newer(Location a, Location b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return b.getTime() > a.getTime() ? b : a;
	}

	private void deliver() {
		if (!mStarted || mListeners.isEmpty()) {
			return;
		}
		Location gps = useGps() ? newer(lastKnown(LocationManager.GPS_PROVIDER), mGpsFix) : null;
		Location network = useNetwork() ? newer(lastKnown(LocationManager.NETWORK_PROVIDER), mNetworkFix) : null;
		BDLocation result;
		if (gps == null && network == null) {
			result = new BDLocation(TYPE_NO_POSITION, 0, 0, 0f, null, null, null);
		} else {
			// 两者都有时取较新的定位，时间相同时取 GPS
			boolean useGpsFix = gps != null && (network == null || gps.getTime() >= network.getTime());
			Location fix = useGpsFix ? gps : network;
			Address address = mOption.mNeedAddress ? lookUpAddress(fix) : null;
			// Latitude and longitude go out exactly as Android's LocationManager reports them,
			// with no conversion; the Baidu SDK converts them to the coordinate type set in its
			// option, such as bd09ll.
			result = new BDLocation(useGpsFix ? TYPE_GPS : TYPE_NETWORK, fix.getLatitude(), fix.getLongitude(),
					fix.getAccuracy(), address == null ? null : address.getLocality(),
					address == null ? null : address.getSubLocality(), addrStr(address));
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(result);
		}
	}

	private Address lookUpAddress(Location fix) {
		if (mGeocodedAt != null && mGeocodedAt.getLatitude() == fix.getLatitude()
				&& mGeocodedAt.getLongitude() == fix.getLongitude()) {
			return mAddress;
		}
		Address address = null;
		if (Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					address = found.get(0);
				}
			} catch (IOException e) {
				// 地址服务不可用：不带地址返回，下次再查
				return null;
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		mGeocodedAt = fix;
		mAddress = address;
		return address;
	}

	/** 完整地址：Geocoder 给出的第一行地址，没有时由省、市、区、街道、门牌拼成 */
	private static String addrStr(Address address) {
		if (address == null) {
			return null;
		}
		if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
			return address.getAddressLine(0);
		}
		StringBuilder sb = new StringBuilder();
		String[] parts = { address.getCountryName(), address.getAdminArea(), address.getLocality(),
				address.getSubLocality(), address.getThoroughfare(), address.getSubThoroughfare() };
		for (String part : parts) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}
