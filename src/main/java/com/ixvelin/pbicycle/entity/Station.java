/*
 * Plain data holder for one station entry of the site list. It carries the code, name and address,
 * latitude and longitude as doubles, a status code, the dock count, the docked-bike count and an
 * update time. It has no logic of its own. Each field is read and written only through its getter
 * and setter, and starts at null or zero until set.
 */
package com.ixvelin.pbicycle.entity;

/**
 * 站点对象（站点信息接口 siteList 中的一项）
 */
public class Station {
	/**
	 * 站点编号
	 */
	private String stationCode;
	/**
	 * 站点名称
	 */
	private String stationName;
	/**
	 * 站点地址
	 */
	private String stationAddr;
	/**
	 * 纬度
	 */
	private double stationLat;
	/**
	 * 经度
	 */
	private double stationLng;
	/**
	 * 站点状态 1 正常，其他为离线
	 */
	private int stationStatus;
	/**
	 * 锁桩数
	 */
	private int lockNum;
	/**
	 * 在桩车辆数
	 */
	private int bikeNum;
	/**
	 * 更新时间
	 */
	private String updateTime;

	public String getStationCode() {
		return stationCode;
	}
	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getStationAddr() {
		return stationAddr;
	}
	public void setStationAddr(String stationAddr) {
		this.stationAddr = stationAddr;
	}
	public double getStationLat() {
		return stationLat;
	}
	public void setStationLat(double stationLat) {
		this.stationLat = stationLat;
	}
	public double getStationLng() {
		return stationLng;
	}
	public void setStationLng(double stationLng) {
		this.stationLng = stationLng;
	}
	public int getStationStatus() {
		return stationStatus;
	}
	public void setStationStatus(int stationStatus) {
		this.stationStatus = stationStatus;
	}
	public int getLockNum() {
		return lockNum;
	}
	public void setLockNum(int lockNum) {
		this.lockNum = lockNum;
	}
	public int getBikeNum() {
		return bikeNum;
	}
	public void setBikeNum(int bikeNum) {
		this.bikeNum = bikeNum;
	}
	/**
	 * The update time stays a raw string, with no parsing or time-zone handling here, so callers
	 * must compare or display it as given.
	 */
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
