/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.DrivingRouteResult (驾车路线结果). The app only
 * plans walking routes, so RoutePlanSearch never produces one; it exists for the listener's signature.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
