/*
 * Plain data for one rent or return record: order, bike, station, time, operation, cost and
 * duration. Duration is kept as preformatted text.
 */
package com.ixvelin.pbicycle.entity;

import java.util.Date;

/**
 * 租还车记录
 */
public class RentHistory {
	/**
	 * 订单号
	 */
	private String orderId;
	/**
	 * 车辆编号
	 */
	private String bikeCode;
	/**
	 * 站点编号
	 */
	private String stationCode;
	/**
	 * 站点名称
	 */
	private String stationName;
	/**
	 * 操作时间
	 */
	private Date date;
	/**
	 * 操作：开始租车 / 还车成功
	 */
	private String operation;
	/**
	 * 费用（元）
	 */
	private double cost;
	/**
	 * 用车时长
	 */
	private String timeConsume;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getBikeCode() {
		return bikeCode;
	}
	public void setBikeCode(String bikeCode) {
		this.bikeCode = bikeCode;
	}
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
	/**
	 * Stored and returned by reference, so a caller that changes the Date changes this record.
	 */
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	/**
	 * Stored as a double in yuan with no rounding.
	 */
	public double getCost() {
		return cost;
	}
	public void setCost(double cost) {
		this.cost = cost;
	}
	public String getTimeConsume() {
		return timeConsume;
	}
	public void setTimeConsume(String timeConsume) {
		this.timeConsume = timeConsume;
	}
}
