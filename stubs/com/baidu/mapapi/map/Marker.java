/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker: a point overlay with an icon and
 * an extra-info Bundle, handed to BaiduMap.OnMarkerClickListener when tapped.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	final LatLng mPosition;
	final BitmapDescriptor mIcon;
	final Bundle mExtraInfo;

	Marker(LatLng position, BitmapDescriptor icon, Bundle extraInfo) {
		mPosition = position;
		mIcon = icon;
		mExtraInfo = extraInfo;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public Bundle getExtraInfo() {
		return mExtraInfo;
	}
}
