/*
 * Has the same three fields and accessors as ResultBase but does not extend it, so code written
 * against ResultBase cannot accept this type. Both flags default to false and exMsg to null.
 */
package com.ixvelin.pbicycle.entity;

public class ShiMingResultBase {
	/**
	 * 是否出现异常
	 */
	private boolean isException = false;// 是否有异常

	/**
	 * 是否空数据
	 */
	private boolean isDataEmpty = false;						// 数据是否为空
	private String exMsg;

	public boolean isDataEmpty() {
		return isDataEmpty;
	}

	public void setDataEmpty(boolean isDataEmpty) {
		this.isDataEmpty = isDataEmpty;
	}

	public boolean isException() {
		return isException;
	}

	public void setException(boolean isException) {
		this.isException = isException;
	}

	public String getExMsg() {
		return exMsg;
	}

	public void setExMsg(String exMsg) {
		this.exMsg = exMsg;
	}

}
