/*
 * Stand-in for com.baidu.mapapi.overlayutil.WalkingRouteOverlay, the helper source that Baidu's map
 * samples ship for apps to copy: shows one WalkingRouteLine on the map as a polyline from its
 * start to its end.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {

	private static final int ROUTE_COLOR = 0xAA00A0FF;
	private static final int ROUTE_WIDTH = 10;

	private WalkingRouteLine mRouteLine;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine line) {
		mRouteLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (mRouteLine == null || mRouteLine.getStarting() == null || mRouteLine.getTerminal() == null) {
			return options;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(mRouteLine.getStarting());
		points.add(mRouteLine.getTerminal());
		// Only one straight line here; Baidu's helper also adds start and end markers and step
		// lines.
		options.add(new PolylineOptions().points(points).color(ROUTE_COLOR).width(ROUTE_WIDTH));
		return options;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
