/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change of the map's
 * status (made by MapStatusUpdateFactory) that the map applies to its current status.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

	private final MapStatus mStatus;
	private final LatLngBounds mBounds;
	private final int mWidth;
	private final int mHeight;

	MapStatusUpdate(MapStatus status) {
		this(status, null, 0, 0);
	}

	MapStatusUpdate(LatLngBounds bounds, int width, int height) {
		this(null, bounds, width, height);
	}

	private MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
		mStatus = status;
		mBounds = bounds;
		mWidth = width;
		mHeight = height;
	}

	/** 计算应用本次变化后的地图状态；viewWidth/viewHeight 为地图控件的大小 */
	MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
		if (mStatus != null) {
			return mStatus.mergeInto(current);
		}
		if (mBounds == null) {
			return current;
		}
		int w = mWidth > 0 ? mWidth : viewWidth;
		int h = mHeight > 0 ? mHeight : viewHeight;
		LatLng center = mBounds.getCenter();
		float zoom = current.zoom;
		if (w > 0 && h > 0) {
			// 在缩放级别 0 时整个世界宽 256 像素，每升一级放大一倍
			double dx = Projection.worldX(mBounds.northeast.longitude, 0)
					- Projection.worldX(mBounds.southwest.longitude, 0);
			double dy = Projection.worldY(mBounds.southwest.latitude, 0)
					- Projection.worldY(mBounds.northeast.latitude, 0);
			double zx = dx > 0 ? Math.log(w / dx) / Math.log(2) : MapStatus.MAX_ZOOM;
			double zy = dy > 0 ? Math.log(h / dy) / Math.log(2) : MapStatus.MAX_ZOOM;
			zoom = MapStatus.clampZoom((float) Math.min(zx, zy));
		}
		return new MapStatus(center, zoom, current.overlook);
	}
}
