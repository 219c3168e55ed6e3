/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.WalkingRouteResult: the answer to
 * RoutePlanSearch.walkingSearch, holding the found routes when error is NO_ERROR.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {

	private final List<WalkingRouteLine> mRouteLines = new ArrayList<WalkingRouteLine>();

	WalkingRouteResult() {
	}

	public List<WalkingRouteLine> getRouteLines() {
		return mRouteLines;
	}
}
