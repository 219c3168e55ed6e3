/*
 * Stand-in for com.baidu.mapapi.clusterutil.clustering.Cluster, from the marker clustering helper
 * source that Baidu's map samples ship for apps to copy: items close together on screen, shown as
 * one marker at their centre.
 */
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Cluster<T extends ClusterItem> {

	private final List<T> mItems = new ArrayList<T>();

	Cluster() {
	}

	void add(T item) {
		mItems.add(item);
	}

	public Collection<T> getItems() {
		return mItems;
	}

	public int getSize() {
		return mItems.size();
	}

	/** 各项坐标的平均值 */
	public LatLng getPosition() {
		double lat = 0;
		double lng = 0;
		for (T item : mItems) {
			lat += item.getPosition().latitude;
			lng += item.getPosition().longitude;
		}
		return new LatLng(lat / mItems.size(), lng / mItems.size());
	}
}
