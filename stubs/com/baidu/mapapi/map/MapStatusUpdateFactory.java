/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdateFactory: builds the status
 * changes that BaiduMap.setMapStatus/animateMapStatus apply.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	/** 移动地图中心到 latLng，缩放级别不变 */
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(new MapStatus.Builder().target(latLng).build());
	}

	/** 应用 status 中已设置的字段 */
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}

	/** 以 bounds 的中心为地图中心，并选取能在地图控件内完整显示 bounds 的缩放级别 */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return new MapStatusUpdate(bounds, 0, 0);
	}

	/** 同上，按 width x height 像素的区域选取缩放级别 */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
		return new MapStatusUpdate(bounds, width, height);
	}
}
