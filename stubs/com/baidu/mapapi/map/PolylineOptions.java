/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.PolylineOptions: points, colour and width
 * of a Polyline to add to the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

	private List<LatLng> mPoints;
	private int mColor = 0xFF000000;
	private int mWidth = 5;

	public PolylineOptions points(List<LatLng> points) {
		mPoints = points;
		return this;
	}

	public PolylineOptions color(int color) {
		mColor = color;
		return this;
	}

	public PolylineOptions width(int width) {
		mWidth = width;
		return this;
	}

	@Override
	Overlay newOverlay() {
		if (mPoints == null || mPoints.size() < 2) {
			throw new IllegalArgumentException("when you add polyline, you must at least supply 2 points");
		}
		return new Polyline(new ArrayList<LatLng>(mPoints), mColor, mWidth);
	}
}
