/*
 * Holds a fetched rent record in three groups. The first is power and coordinates; the second is
 * trade number, upload type, lock card, site and record type; the third is lock number, return
 * time, check code, ride length and MAC. Every field is set and read by a plain getter and setter,
 * and nothing ties the groups together or checks them.
 */
package app.ble.model;

/**
 * 0x82
 * 
 * 获取租借记录
 * 
 * **/
public class RentRecordCmdData {

	/** 第一层*/
	private int        lockElec;//电
	private double        lockLngi;//经
	private double        lockLati;//纬

	/** 第二层*/
	private String tradeNumber;//交易编号
	/**
	 * upType and recordType are bare ints whose meaning is not defined here; unset, both read as
	 * 0.
	 */
	private int upType;//上传类型
	private String upNumber;//锁卡号
	private String siteNumber;//网点号
	private int    recordType;//上锁记录类型

	/** 第三层*/
	private String lockCode;//车锁号
	/**
	 * Return time defaults to 0 because the field has no initializer.
	 */
	private long tradeTime;//交易归还时间
	private String tradeRand;//校验码
	/**
	 * Ride length is a long here but an int in BleGetRecord, so a value over 2147483647 cannot be
	 * copied there unchanged.
	 */
	private long tradeIntev;//用车时长
	private String lockMac;  //车锁 Mac
	
	
	
	public String getLockMac() {
		return lockMac;
	}
	public void setLockMac(String lockMac) {
		this.lockMac = lockMac;
	}
	public String getTradeNumber() {
		return tradeNumber;
	}
	public void setTradeNumber(String tradeNumber) {
		this.tradeNumber = tradeNumber;
	}
	public int getUpType() {
		return upType;
	}
	public void setUpType(int upType) {
		this.upType = upType;
	}
	public String getUpNumber() {
		return upNumber;
	}
	public void setUpNumber(String upNumber) {
		this.upNumber = upNumber;
	}
	public String getSiteNumber() {
		return siteNumber;
	}
	public void setSiteNumber(String siteNumber) {
		this.siteNumber = siteNumber;
	}
	public int getRecordType() {
		return recordType;
	}
	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}
	public String getLockCode() {
		return lockCode;
	}
	public void setLockCode(String lockCode) {
		this.lockCode = lockCode;
	}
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
	public long getTradeIntev() {
		return tradeIntev;
	}
	public void setTradeIntev(long tradeIntev) {
		this.tradeIntev = tradeIntev;
	}
	public double getLockLngi() {
		return lockLngi;
	}
	public void setLockLngi(double lockLngi) {
		this.lockLngi = lockLngi;
	}
	public double getLockLati() {
		return lockLati;
	}
	public void setLockLati(double lockLati) {
		this.lockLati = lockLati;
	}
	public int getLockElec() {
		return lockElec;
	}
	public void setLockElec(int lockElec) {
		this.lockElec = lockElec;
	}

	
	
}
