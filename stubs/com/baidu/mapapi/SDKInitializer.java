/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer. The real one loads the native
 * map engine and checks the API key over the network; this stand-in's map (MapView/BaiduMap) needs
 * neither, so initializing only checks its argument.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
	}
}
