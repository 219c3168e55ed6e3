/*
 * Data for one city offered for offline maps. OfflineCityAdapter shows its name and size, and the
 * id is kept for starting the download.
 */
package com.ixvelin.pbicycle.entity;

/**
 * 离线地图城市
 */
public class OfflineCity {
	/**
	 * 城市ID，开始下载时使用
	 */
	private int cityId;
	/**
	 * 城市名称
	 */
	private String cityName;
	/**
	 * 离线包大小（已格式化的文字）
	 */
	private String citySize;

	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCitySize() {
		return citySize;
	}
	public void setCitySize(String citySize) {
		this.citySize = citySize;
	}
}
