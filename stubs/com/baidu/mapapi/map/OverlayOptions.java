/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions: the description of an
 * overlay (MarkerOptions, PolylineOptions) that BaiduMap.addOverlay turns into an Overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
