/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptorFactory: makes marker
 * images from drawable resources or bitmaps.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDescriptor(bitmap);
	}
}
