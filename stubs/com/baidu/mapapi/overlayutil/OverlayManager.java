/*
 * Stand-in for com.baidu.mapapi.overlayutil.OverlayManager, the helper source that Baidu's map
 * samples ship for apps to copy: manages a group of overlays described by getOverlayOptions(),
 * adding them to and removing them from one BaiduMap, and zooming the map to show them all.
 * Set it as the map's OnMarkerClickListener to receive taps on its markers.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap mBaiduMap;
	private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** 要管理的覆盖物 */
	public abstract List<OverlayOptions> getOverlayOptions();

	public abstract boolean onPolylineClick(Polyline polyline);

	/** 先移除已添加的覆盖物，再把 getOverlayOptions() 的全部覆盖物加到地图上 */
	public final void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options == null) {
			return;
		}
		synchronized (mOverlayList) {
			for (OverlayOptions option : options) {
				mOverlayList.add(mBaiduMap.addOverlay(option));
			}
		}
	}

	/** 移除本管理器添加的全部覆盖物 */
	public final void removeFromMap() {
		synchronized (mOverlayList) {
			for (Overlay overlay : mOverlayList) {
				overlay.remove();
			}
			mOverlayList.clear();
		}
	}

	/** 缩放地图，使本管理器的全部覆盖物都在视野内 */
	public void zoomToSpan() {
		if (mBaiduMap == null) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		synchronized (mOverlayList) {
			for (Overlay overlay : mOverlayList) {
				if (overlay instanceof Marker) {
					builder.include(((Marker) overlay).getPosition());
				} else if (overlay instanceof Polyline) {
					for (LatLng point : ((Polyline) overlay).getPoints()) {
						builder.include(point);
					}
				}
			}
		}
		LatLngBounds bounds = builder.build();
		if (bounds != null) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
		}
	}
}
