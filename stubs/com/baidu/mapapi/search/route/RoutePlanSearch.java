/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.RoutePlanSearch. The real search
 * asks Baidu's servers; this one answers a walking search from the two points it is given: one
 * straight-line route with its great-circle length, delivered to the listener on the main thread.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public final class RoutePlanSearch {

	private static final double EARTH_RADIUS = 6378137.0;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener mListener;
	private boolean mDestroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		mListener = listener;
	}

	/** 发起步行路线检索，结果异步回调；已 destroy 或参数不全时返回 false */
	public boolean walkingSearch(WalkingRoutePlanOption option) {
		if (mDestroyed || option == null) {
			return false;
		}
		final WalkingRouteResult result = new WalkingRouteResult();
		LatLng from = option.mFrom == null ? null : option.mFrom.getLocation();
		LatLng to = option.mTo == null ? null : option.mTo.getLocation();
		if (from == null || to == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.getRouteLines().add(new WalkingRouteLine(from, to, (int) Math.round(distance(from, to))));
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		mDestroyed = true;
		mListener = null;
		mHandler.removeCallbacksAndMessages(null);
	}

	/** 两点间大圆距离（米） */
	private static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
