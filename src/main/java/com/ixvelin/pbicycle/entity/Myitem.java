/*
 * Implements the map clustering item interface without any data: getPosition and
 * getBitmapDescriptor both return null.
 */
package com.ixvelin.pbicycle.entity;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public class Myitem implements ClusterItem{
	/**
	 * 地址
	 */
	  @Override
	    public LatLng getPosition() {
	        return null;
	    }

	    @Override
	    public BitmapDescriptor getBitmapDescriptor() {
	        return null;
	    }
}
