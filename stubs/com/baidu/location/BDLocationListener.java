/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener: receives the
 * results of a LocationClient on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
