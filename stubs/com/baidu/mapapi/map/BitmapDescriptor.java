/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: the image of a marker,
 * either a drawable resource (decoded when first drawn) or a ready bitmap.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

	private final int mResId;
	private Bitmap mBitmap;

	BitmapDescriptor(int resId) {
		mResId = resId;
	}

	BitmapDescriptor(Bitmap bitmap) {
		mResId = 0;
		mBitmap = bitmap;
	}

	/** 取得位图；资源图片在第一次使用时解码，解码失败返回 null */
	synchronized Bitmap getBitmap(Context context) {
		if (mBitmap == null && mResId != 0 && context != null) {
			try {
				mBitmap = BitmapFactory.decodeResource(context.getResources(), mResId);
			} catch (RuntimeException e) {
				mBitmap = null;
			}
		}
		return mBitmap;
	}
}
