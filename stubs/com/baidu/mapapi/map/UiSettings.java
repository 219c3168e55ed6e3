/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.UiSettings: switches of the map's own
 * controls (only the compass is used).
 */
package com.baidu.mapapi.map;

public final class UiSettings {

	private boolean mCompassEnabled;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		// Only stored in this stub; Baidu's map shows or hides its compass.
		mCompassEnabled = enabled;
	}
}
