/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Polyline: a line overlay through a list
 * of points.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {

	final List<LatLng> mPoints;
	final int mColor;
	final int mWidth;

	Polyline(List<LatLng> points, int color, int width) {
		mPoints = Collections.unmodifiableList(points);
		mColor = color;
		mWidth = width;
	}

	public List<LatLng> getPoints() {
		return mPoints;
	}
}
