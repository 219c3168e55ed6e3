/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay: something added to a BaiduMap
 * (a Marker or a Polyline) that stays on it until removed or the map is cleared.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

	BaiduMap mMap;

	/** 从地图上移除本覆盖物；已移除时什么也不做 */
	public void remove() {
		BaiduMap map = mMap;
		if (map != null) {
			map.removeOverlay(this);
		}
	}
}
