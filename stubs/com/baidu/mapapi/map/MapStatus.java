/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus: the map's camera (centre point,
 * zoom level 3-21, overlook angle). A status made by the Builder may leave fields unset; applying it
 * to a map keeps the map's current value for each unset field.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	/** 地图中心点，Builder 未设置时为 null */
	public final LatLng target;
	/** 缩放级别，Builder 未设置时为 NaN */
	public final float zoom;
	/** 俯仰角，Builder 未设置时为 NaN */
	public final float overlook;

	MapStatus(LatLng target, float zoom, float overlook) {
		this.target = target;
		this.zoom = zoom;
		this.overlook = overlook;
	}

	/** 用本状态中已设置的字段覆盖 current，得到完整的新状态 */
	MapStatus mergeInto(MapStatus current) {
		LatLng t = target != null ? target : current.target;
		float z = Float.isNaN(zoom) ? current.zoom : clampZoom(zoom);
		float o = Float.isNaN(overlook) ? current.overlook : overlook;
		return new MapStatus(t, z, o);
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	@Override
	public String toString() {
		return "target: " + target + ", zoom: " + zoom + ", overlook: " + overlook;
	}

	public static final class Builder {
		private LatLng target;
		private float zoom = Float.NaN;
		private float overlook = Float.NaN;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, overlook);
		}
	}
}
