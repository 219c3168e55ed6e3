/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MarkerOptions: position, icon and extra
 * info of a Marker to add to the map.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

	private LatLng mPosition;
	private BitmapDescriptor mIcon;
	private Bundle mExtraInfo;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		mExtraInfo = extraInfo;
		return this;
	}

	@Override
	Overlay newOverlay() {
		if (mPosition == null) {
			throw new IllegalArgumentException("when you add marker, you must set the position");
		}
		return new Marker(mPosition, mIcon, mExtraInfo);
	}
}
