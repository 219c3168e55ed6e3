/*
 * Plain value object for one row of distance_info. id stays 0 until DistanceInfoDao.insertAndGet
 * sets it. LocationService treats a latitude and longitude of 0 as "no position yet".
 */
package app.model;

/**
 * 一次骑行的距离记录：已骑行距离（公里）和最近一次定位的经纬度。
 */
public class DistanceInfo {
	private int id;
	private double distance;
	private double longitude;
	private double latitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
