/*
 * Stand-in for com.baidu.mapapi.clusterutil.clustering.ClusterItem, from the marker clustering
 * helper source that Baidu's map samples ship for apps to copy: an item ClusterManager places on
 * the map, at its position with its icon.
 */
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {

	LatLng getPosition();

	BitmapDescriptor getBitmapDescriptor();
}
