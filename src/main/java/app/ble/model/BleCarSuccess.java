/*
 * Holds the result of taking a bike and opening its lock: phone number, lock number, trade time
 * and check code, all set through plain setters.
 */
package app.ble.model;

/**
 * 取车、开锁
 */
public class BleCarSuccess {

	/** 第二层  手机号 **/
	private String phoneNumber;
	/**车锁号 **/
	private String lockCode;


	/** 年 + 月 + 日  + 时间  **/
	private long tradeTime = 0;

	/** 校验码  **/
	private String tradeRand;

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
	 * Returns 0 until setTradeTime is called, because the field starts at 0.
	 */
	public long getTradeTime() {
		return tradeTime;
	}
	public void setTradeTime(long tradeTime) {
		this.tradeTime = tradeTime;
	}
	public String getTradeRand() {
		return tradeRand;
	}
	public void setTradeRand(String tradeRand) {
		this.tradeRand = tradeRand;
	}

	
}
