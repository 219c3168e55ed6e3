/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.offline.MKOfflineMapListener: events of
 * MKOfflineMap. type 0 is a download progress/status change, and state is then the city ID.
 */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {

	void onGetOfflineMapState(int type, int state);
}
