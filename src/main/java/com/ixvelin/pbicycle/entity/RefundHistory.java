/*
 * Holds one refund record: its number, the deposit, balance and total amounts, a status code, and
 * the request and completion times. Amounts are doubles, and nothing here ties refundTotal to the
 * deposit and balance.
 */
package com.ixvelin.pbicycle.entity;

import java.util.Date;

public class RefundHistory {
	/**
	 * 退费编号
	 */
	private String refundTradeNo;
	/**
	 * 押金数
	 */
	private double refundDeposit;
	/**
	 * 余额
	 */
	private double refundBalance;
	/**
	 * 退费总数
	 */
	private double refundTotal;
	/**
	 * 1 初始化 2 退费成功 3 已撤销
	 */
	private int refundStatus;
	/**
	 * Named values for refundStatus that match the field's documented codes 1, 2 and 3. The setter
	 * accepts any int, so other values are not rejected.
	 */
	public static final int REFUND_INITIAL =1;
	public static final int REFUND_FINISH = 2;
	public static final int YI_CHEXIAO = 3;
	
	/**
	 * 申请时间
	 */
	private Date refundCreateTime;
	/**
	 * 完成时间
	 */
	private Date refundFinishTime;
	public String getRefundTradeNo() {
		return refundTradeNo;
	}
	public void setRefundTradeNo(String refundTradeNo) {
		this.refundTradeNo = refundTradeNo;
	}
	public double getRefundDeposit() {
		return refundDeposit;
	}
	public void setRefundDeposit(double refundDeposit) {
		this.refundDeposit = refundDeposit;
	}
	public double getRefundBalance() {
		return refundBalance;
	}
	public void setRefundBalance(double refundBalance) {
		this.refundBalance = refundBalance;
	}
	public int getRefundStatus() {
		return refundStatus;
	}
	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}
	/**
	 * The Date is returned and stored by reference, so a caller that modifies it changes this
	 * record. The same holds for refundFinishTime.
	 */
	public Date getRefundCreateTime() {
		return refundCreateTime;
	}
	public void setRefundCreateTime(Date refundCreateTime) {
		this.refundCreateTime = refundCreateTime;
	}
	public Date getRefundFinishTime() {
		return refundFinishTime;
	}
	public void setRefundFinishTime(Date refundFinishTime) {
		this.refundFinishTime = refundFinishTime;
	}
	public double getRefundTotal() {
		return refundTotal;
	}
	public void setRefundTotal(double refundTotal) {
		this.refundTotal = refundTotal;
	}
}
