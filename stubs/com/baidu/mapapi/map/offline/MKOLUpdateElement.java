/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.offline.MKOLUpdateElement: the local state
 * of one city's offline package (status, percent downloaded, whether a newer package exists).
 */
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {

	public static final int DOWNLOADING = 1;
	public static final int WAITING = 2;
	public static final int SUSPENDED = 3;
	public static final int FINISHED = 4;

	public int cityID;
	public String cityName;
	/** 已下载的百分比 0-100 */
	public int ratio;
	public int status;
	/** 是否有更新的离线包 */
	public boolean update;

	MKOLUpdateElement(int cityID, String cityName) {
		this.cityID = cityID;
		this.cityName = cityName;
	}
}
