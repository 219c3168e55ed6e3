/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one location result.
 * locType is Baidu's result code: 61 GPS fix, 161 network fix, 62 no position could be found.
 * The address fields are null unless the client's option asked for an address and the
 * Geocoder found one.
 */
package com.baidu.location;

public class BDLocation {

	private final int mLocType;
	private final double mLatitude;
	private final double mLongitude;
	private final float mRadius;
	private final String mCity;
	private final String mDistrict;
	private final String mAddrStr;

	BDLocation(int locType, double latitude, double longitude, float radius, String city,
			String district, String addrStr) {
		mLocType = locType;
		mLatitude = latitude;
		mLongitude = longitude;
		mRadius = radius;
		mCity = city;
		mDistrict = district;
		mAddrStr = addrStr;
	}

	public int getLocType() {
		return mLocType;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/** 定位精度（米） */
	public float getRadius() {
		return mRadius;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getAddrStr() {
		return mAddrStr;
	}
}
