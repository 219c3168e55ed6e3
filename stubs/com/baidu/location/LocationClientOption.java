/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: how a
 * LocationClient locates. scanSpan >= 1000 ms repeats the result at that interval, less gives one
 * result per start. Hight_Accuracy uses the network provider and, with openGps, GPS;
 * Device_Sensors uses GPS only. An address is looked up when setIsNeedAddress(true) or
 * setAddrType("all") was called. Positions are passed on as Android reports them, whatever the
 * coordinate type asked for.
 */
package com.baidu.location;

public class LocationClientOption {

	int mScanSpan;
	boolean mOpenGps;
	boolean mNeedAddress;
	LocationMode mMode = LocationMode.Hight_Accuracy;

	/** 位置按 Android 报告的坐标原样传出，不做坐标系转换 */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setIsNeedAddress(boolean needAddress) {
		mNeedAddress = needAddress;
	}

	public void setAddrType(String addrType) {
		mNeedAddress = "all".equals(addrType);
	}

	public void setLocationMode(LocationMode mode) {
		mMode = mode;
	}

	public enum LocationMode {
		/** 高精度：网络定位，并在 openGps 时使用 GPS */
		Hight_Accuracy,
		/** 仅设备：只使用 GPS */
		Device_Sensors
	}
}
