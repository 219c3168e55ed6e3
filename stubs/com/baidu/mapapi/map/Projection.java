/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Projection: converts between geographic
 * points and pixel positions in the map view (Web Mercator, 256 px world at zoom 0), for the map
 * status and view size at the time BaiduMap.getProjection() was called.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

	private static final double MAX_LAT = 85.05112878;

	private final MapStatus mStatus;
	private final int mWidth;
	private final int mHeight;

	Projection(MapStatus status, int width, int height) {
		mStatus = status;
		mWidth = width;
		mHeight = height;
	}

	public Point toScreenLocation(LatLng latLng) {
		double cx = worldX(mStatus.target.longitude, mStatus.zoom);
		double cy = worldY(mStatus.target.latitude, mStatus.zoom);
		double x = worldX(latLng.longitude, mStatus.zoom) - cx + mWidth / 2.0;
		double y = worldY(latLng.latitude, mStatus.zoom) - cy + mHeight / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		double cx = worldX(mStatus.target.longitude, mStatus.zoom);
		double cy = worldY(mStatus.target.latitude, mStatus.zoom);
		double x = point.x - mWidth / 2.0 + cx;
		double y = point.y - mHeight / 2.0 + cy;
		double size = worldSize(mStatus.zoom);
		double lng = x / size * 360.0 - 180.0;
		double n = Math.PI * (1 - 2 * y / size);
		double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new LatLng(lat, lng);
	}

	static double worldSize(float zoom) {
		return 256.0 * Math.pow(2, zoom);
	}

	static double worldX(double longitude, float zoom) {
		return (longitude + 180.0) / 360.0 * worldSize(zoom);
	}

	static double worldY(double latitude, float zoom) {
		double lat = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude)));
		double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
		return y * worldSize(zoom);
	}
}
