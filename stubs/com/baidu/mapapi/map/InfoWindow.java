/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.InfoWindow: a view shown on the map above
 * a point; yOffset moves it vertically in pixels (negative is up).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public final class InfoWindow {

	final View mView;
	final LatLng mPosition;
	final int mYOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		mView = view;
		mPosition = position;
		mYOffset = yOffset;
	}
}
