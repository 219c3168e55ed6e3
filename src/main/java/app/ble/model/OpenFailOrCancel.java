/*
 * Records a failed lock opening or a cancel before pickup, for saving: lock number, phone, check
 * code, trade time and a failure type.
 */
package app.ble.model;

/**
 * 取消 用车  开锁失败保存数据库
 */
public class OpenFailOrCancel {
	
	/**第二层   车锁号  */
	private String  lockCode;
	/** 手机号*/
	private String  phoneNumber;
	

	/** 校验码  **/
	private String   tradeRand;
	
	/** 年 + 月 + 日  + 时间  **/
	private String   tradeTime;
	
	/**操作类型
	 * 0-开锁失败保存数据库  1-取车前终止操作保存数据库 
	 */
	private String failType;

	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getLockCode() {
		return lockCode;
	}
	public void setLockCode(String lockCode) {
		this.lockCode = lockCode;
	}

	

	/**
	 * Trade time is a String here, unlike the long used by the other models, so values must be
	 * converted when moved between them.
	 */
	public String getTradeTime() {
		return tradeTime;
	}
	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getTradeRand() {
		return tradeRand;
	}
	public void setTradeRand(String tradeRand) {
		this.tradeRand = tradeRand;
	}
	/**
	 * The field comment gives "0" for a failed opening and "1" for an abort before pickup, but the
	 * setter accepts any string.
	 */
	public String getFailType() {
		return failType;
	}
	public void setFailType(String failType) {
		this.failType = failType;
	}
	
	

}
