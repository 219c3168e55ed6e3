/*
 * Plain data for one recharge record: the trade numbers, the payment time, and the deposit and
 * recharge amounts as doubles. The amounts are stored exactly as set, with no rounding.
 */
package com.ixvelin.pbicycle.entity;

import java.util.Date;

/**
 * 充值记录
 */
public class RchHistory {
	/**
	 * 支付宝交易号
	 */
	private String tradeNo;
	/**
	 * 商户订单号
	 */
	private String outTradeNo;
	/**
	 * 付款时间
	 */
	private Date gmtPayment;
	/**
	 * 押金
	 */
	private double depositAmount;
	/**
	 * 充值金额
	 */
	private double chooseAmount;

	public String getTradeNo() {
		return tradeNo;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public String getOutTradeNo() {
		return outTradeNo;
	}
	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
	/**
	 * The Date object is kept by reference, so changing it after set or get changes the record.
	 */
	public Date getGmtPayment() {
		return gmtPayment;
	}
	public void setGmtPayment(Date gmtPayment) {
		this.gmtPayment = gmtPayment;
	}
	public double getDepositAmount() {
		return depositAmount;
	}
	public void setDepositAmount(double depositAmount) {
		this.depositAmount = depositAmount;
	}
	public double getChooseAmount() {
		return chooseAmount;
	}
	public void setChooseAmount(double chooseAmount) {
		this.chooseAmount = chooseAmount;
	}
}
