/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.WalkingRouteLine: one walking
 * route. Without map data the stand-in's route is the straight line from start to end.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public final class WalkingRouteLine {

	private final LatLng mStarting;
	private final LatLng mTerminal;
	private final int mDistance;

	WalkingRouteLine(LatLng starting, LatLng terminal, int distance) {
		mStarting = starting;
		mTerminal = terminal;
		mDistance = distance;
	}

	public LatLng getStarting() {
		return mStarting;
	}

	public LatLng getTerminal() {
		return mTerminal;
	}

	/** 路线长度（米） */
	public int getDistance() {
		return mDistance;
	}
}
