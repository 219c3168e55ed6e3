/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.WalkingRoutePlanOption: the start
 * and end of a walking route search.
 */
package com.baidu.mapapi.search.route;

public final class WalkingRoutePlanOption {

	PlanNode mFrom;
	PlanNode mTo;

	public WalkingRoutePlanOption from(PlanNode from) {
		mFrom = from;
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode to) {
		mTo = to;
		return this;
	}
}
