/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: the map controller of a MapView.
 * It keeps the map status, the overlays (markers, polylines), the location layer data and the
 * info window, and hands status changes, touches and marker taps to the registered listeners.
 * No tiles are loaded or drawn (see MapView).
 */
package com.baidu.mapapi.map;

import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	/** 初始地图状态：北京，缩放级别 12 */
	private static final MapStatus DEFAULT_STATUS = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f);

	private final MapView mMapView;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final UiSettings mUiSettings = new UiSettings();
	private volatile MapStatus mStatus = DEFAULT_STATUS;
	private MyLocationData mLocationData;
	private MyLocationConfiguration mLocationConfiguration;
	private boolean mMyLocationEnabled;
	private boolean mLoaded;

	private OnMapLoadedCallback mLoadedCallback;
	private OnMapStatusChangeListener mStatusChangeListener;
	private OnMapTouchListener mTouchListener;
	private OnMarkerClickListener mMarkerClickListener;

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	// ---------------- 地图状态 ----------------

	public MapStatus getMapStatus() {
		return mStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	/** 没有动画：状态立即变为目标状态，durationMs 不起作用 */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		changeStatus(update);
	}

	private void changeStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		// Start, change and finish are all reported inside this one call, on the caller's thread,
		// before it returns. The SDK's map reports them while the map is actually moving.
		MapStatus next = update.apply(mStatus, mMapView.getWidth(), mMapView.getHeight());
		OnMapStatusChangeListener listener = mStatusChangeListener;
		if (listener != null) {
			listener.onMapStatusChangeStart(mStatus);
		}
		mStatus = next;
		mMapView.statusChanged();
		if (listener != null) {
			listener.onMapStatusChange(next);
			listener.onMapStatusChangeFinish(next);
		}
	}

	/** 拖动地图时由 MapView 调用：移动中心点并报告变化 */
	void moveTo(LatLng target, boolean first) {
		OnMapStatusChangeListener listener = mStatusChangeListener;
		if (first && listener != null) {
			listener.onMapStatusChangeStart(mStatus);
		}
		mStatus = new MapStatus(target, mStatus.zoom, mStatus.overlook);
		mMapView.statusChanged();
		if (listener != null) {
			listener.onMapStatusChange(mStatus);
		}
	}

	void moveFinished() {
		if (mStatusChangeListener != null) {
			mStatusChangeListener.onMapStatusChangeFinish(mStatus);
		}
	}

	public Projection getProjection() {
		return new Projection(mStatus, mMapView.getWidth(), mMapView.getHeight());
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	// ---------------- 覆盖物 ----------------

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		synchronized (mOverlays) {
			overlay.mMap = this;
			mOverlays.add(overlay);
		}
		mMapView.postInvalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		synchronized (mOverlays) {
			if (overlay.mMap == this) {
				mOverlays.remove(overlay);
				overlay.mMap = null;
			}
		}
		mMapView.postInvalidate();
	}

	/** 返回 bounds 范围内的所有 Marker */
	public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
		List<Marker> result = new ArrayList<Marker>();
		for (Overlay overlay : overlays()) {
			if (overlay instanceof Marker) {
				LatLng p = ((Marker) overlay).mPosition;
				if (p.latitude <= bounds.northeast.latitude && p.latitude >= bounds.southwest.latitude
						&& p.longitude <= bounds.northeast.longitude
						&& p.longitude >= bounds.southwest.longitude) {
					result.add((Marker) overlay);
				}
			}
		}
		return result;
	}

	/** 当前覆盖物的副本，按添加顺序 */
	List<Overlay> overlays() {
		synchronized (mOverlays) {
			return new ArrayList<Overlay>(mOverlays);
		}
	}

	/** 清除地图上的所有覆盖物和信息窗 */
	public void clear() {
		synchronized (mOverlays) {
			for (Overlay overlay : mOverlays) {
				overlay.mMap = null;
			}
			mOverlays.clear();
		}
		hideInfoWindow();
		mMapView.postInvalidate();
	}

	// ---------------- 信息窗 ----------------

	public void showInfoWindow(final InfoWindow infoWindow) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				mMapView.setInfoWindow(infoWindow);
			}
		});
	}

	public void hideInfoWindow() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				mMapView.setInfoWindow(null);
			}
		});
	}

	private void runOnUi(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mMapView.post(r);
		}
	}

	// ---------------- 定位图层 ----------------

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
		mMapView.postInvalidate();
	}

	boolean isMyLocationEnabled() {
		return mMyLocationEnabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		mLocationConfiguration = configuration;
	}

	MyLocationConfiguration getLocationConfiguration() {
		return mLocationConfiguration;
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = data;
		mMapView.postInvalidate();
	}

	public MyLocationData getLocationData() {
		return mLocationData;
	}

	// ---------------- 监听 ----------------

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		mLoadedCallback = callback;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusChangeListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		mTouchListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	/** 地图控件第一次显示时由 MapView 调用 */
	void mapLoaded() {
		// This fires the first time the view is attached, since nothing is loaded here. The SDK's
		// map calls onMapLoaded once its map has finished loading.
		if (!mLoaded) {
			mLoaded = true;
			if (mLoadedCallback != null) {
				mLoadedCallback.onMapLoaded();
			}
		}
	}

	void dispatchTouch(MotionEvent event) {
		if (mTouchListener != null) {
			mTouchListener.onTouch(event);
		}
	}

	/** 点击了 marker：交给 OnMarkerClickListener，返回是否已处理 */
	boolean dispatchMarkerClick(Marker marker) {
		return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
	}

	void destroy() {
		clear();
		mLoadedCallback = null;
		mStatusChangeListener = null;
		mTouchListener = null;
		mMarkerClickListener = null;
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
