/*
 * Stand-in for com.baidu.mapapi.clusterutil.clustering.ClusterManager, from the marker clustering
 * helper source that Baidu's map samples ship for apps to copy. It groups its items by distance on
 * screen at the map's zoom level (items within 100 dp of a group's first item join it), shows a
 * group of MIN_CLUSTER_SIZE or more as one marker with the count and the others as their own
 * markers, and reclusters when the zoom level or the items change. Set it as the map's status
 * and marker-click listener; taps on its markers go to the cluster or item click listener.
 */
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
		BaiduMap.OnMarkerClickListener {

	/** 少于这么多项的分组按单项显示 */
	private static final int MIN_CLUSTER_SIZE = 4;
	private static final int MAX_DISTANCE_DP = 100;
	private static final int CLUSTER_ICON_DP = 40;

	private final BaiduMap mMap;
	private final float mDensity;
	private final List<T> mItems = new ArrayList<T>();
	private final Map<Marker, Cluster<T>> mClusterMarkers = new HashMap<Marker, Cluster<T>>();
	private final Map<Marker, T> mItemMarkers = new HashMap<Marker, T>();
	private boolean mItemsChanged = true;
	private float mClusteredZoom = Float.NaN;

	private OnClusterClickListener<T> mClusterClickListener;
	private OnClusterItemClickListener<T> mItemClickListener;

	public ClusterManager(Context context, BaiduMap map) {
		mMap = map;
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	public void addItems(Collection<T> items) {
		if (items != null) {
			mItems.addAll(items);
			mItemsChanged = true;
		}
	}

	public void clearItems() {
		mItems.clear();
		mItemsChanged = true;
	}

	public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
		mClusterClickListener = listener;
	}

	public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
		mItemClickListener = listener;
	}

	/** 按地图当前缩放级别重新分组，并替换地图上本管理器的 marker */
	public void cluster() {
		// Grouping and marker replacement run synchronously on the calling thread, with no
		// animation, before this returns. The helper's ClusterManager clusters in a background
		// task instead, and its renderer adds the markers afterwards.
		if (mMap == null) {
			return;
		}
		float zoom = mMap.getMapStatus().zoom;
		for (Marker marker : mClusterMarkers.keySet()) {
			marker.remove();
		}
		for (Marker marker : mItemMarkers.keySet()) {
			marker.remove();
		}
		mClusterMarkers.clear();
		mItemMarkers.clear();

		for (Cluster<T> cluster : group(zoom)) {
			if (cluster.getSize() >= MIN_CLUSTER_SIZE) {
				Overlay marker = mMap.addOverlay(new MarkerOptions().position(cluster.getPosition())
						.icon(BitmapDescriptorFactory.fromBitmap(clusterIcon(cluster.getSize()))));
				mClusterMarkers.put((Marker) marker, cluster);
			} else {
				for (T item : cluster.getItems()) {
					Overlay marker = mMap.addOverlay(new MarkerOptions().position(item.getPosition())
							.icon(item.getBitmapDescriptor()));
					mItemMarkers.put((Marker) marker, item);
				}
			}
		}
		mItemsChanged = false;
		mClusteredZoom = zoom;
	}

	/** 以屏幕距离分组：每组以第一个未分组的项为起点，收入 100dp 见方范围内的其余未分组项 */
	private List<Cluster<T>> group(float zoom) {
		double scale = 256.0 * Math.pow(2, zoom);
		double maxDistance = MAX_DISTANCE_DP * mDensity;
		int n = mItems.size();
		double[] xs = new double[n];
		double[] ys = new double[n];
		for (int i = 0; i < n; i++) {
			LatLng p = mItems.get(i).getPosition();
			double lat = Math.toRadians(Math.max(-85.05, Math.min(85.05, p.latitude)));
			xs[i] = (p.longitude + 180.0) / 360.0 * scale;
			ys[i] = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * scale;
		}
		boolean[] used = new boolean[n];
		List<Cluster<T>> clusters = new ArrayList<Cluster<T>>();
		for (int i = 0; i < n; i++) {
			if (used[i]) {
				continue;
			}
			Cluster<T> cluster = new Cluster<T>();
			for (int j = i; j < n; j++) {
				if (!used[j] && Math.abs(xs[j] - xs[i]) <= maxDistance / 2
						&& Math.abs(ys[j] - ys[i]) <= maxDistance / 2) {
					used[j] = true;
					cluster.add(mItems.get(j));
				}
			}
			clusters.add(cluster);
		}
		return clusters;
	}

	private Bitmap clusterIcon(int count) {
		int size = Math.round(CLUSTER_ICON_DP * mDensity);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xCC2A7DE1);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(size / 2.5f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2,
				paint);
		return bitmap;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	/** 缩放级别或数据变化时重新分组 */
	@Override
	public void onMapStatusChange(MapStatus status) {
		if (mItemsChanged || status.zoom != mClusteredZoom) {
			cluster();
		}
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Cluster<T> cluster = mClusterMarkers.get(marker);
		if (cluster != null) {
			return mClusterClickListener != null && mClusterClickListener.onClusterClick(cluster);
		}
		T item = mItemMarkers.get(marker);
		if (item != null) {
			return mItemClickListener != null && mItemClickListener.onClusterItemClick(item);
		}
		return false;
	}

	public interface OnClusterClickListener<T extends ClusterItem> {
		boolean onClusterClick(Cluster<T> cluster);
	}

	public interface OnClusterItemClickListener<T extends ClusterItem> {
		boolean onClusterItemClick(T item);
	}
}
