/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.offline.MKOLSearchRecord: a city (or a
 * province with its cities) in the offline map catalogue; size is the package size in bytes.
 */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {

	public int cityID;
	public String cityName;
	public int size;
	public ArrayList<MKOLSearchRecord> childCities;

	MKOLSearchRecord(int cityID, String cityName, int size) {
		this.cityID = cityID;
		this.cityName = cityName;
		this.size = size;
	}
}
