/*
 * Holds the fields of a rent command: phone, login password, lock number, serial, random groups,
 * power, trade time, coordinates, app device, version and IMEI, display name, type and check code.
 * Values go in only through setters and come back unchanged. toString is the only method that
 * reads them all at once.
 */
package app.ble.model;

/**
 * 0x80
 * 
 * 发送 租借指令
 * 
 * **/
public class RentCmdDataNB {

	private String phoneNumber;//第一层
											// 手机号

	private String loginPaswod; // 第二层 登录密码

	/** 第三层 车锁号 + 故障码 + 电量+经纬度 + 版本号 + IMEI + 用车时长 **/
	private String lockCode; // 车锁号
	/**
	 * The serial and the five random groups are held as strings, not bytes, so any encoding is
	 * left to whoever sets them.
	 */
	private String lockUuid; // 车锁序列号
	private String lockRand; // 车锁5组随机数
	/**
	 * Power is a bare int with no range check; unset, it reads as 0.
	 */
	private int lockElec; // 车锁电量

	/** 年 + 月 + 日 + 时间 **/
	private long tradeTime = 0;
	
	/**车锁经度 **/
	private double lockLngi;
	/**车锁纬度 **/
	private double lockLati;
	
	
	
	/**
	 * appDevice, appVersion and appImei are strings that stay null until set, and none of them has
	 * a default.
	 */
	private String appDevice;
	
	private String appVersion;
	
	private String appImei;

	
	/** 车辆显示名字  **/
	private String  deviceName;
	
	/** 车辆 类型*/
	private String  deviceType;
	
	/** 校验码  */
	private  String  tradeRand;
	
	
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getLoginPaswod() {
		return loginPaswod;
	}

	public void setLoginPaswod(String loginPaswod) {
		this.loginPaswod = loginPaswod;
	}

	public String getLockCode() {
		return lockCode;
	}

	public void setLockCode(String lockCode) {
		this.lockCode = lockCode;
	}

	public String getLockUuid() {
		return lockUuid;
	}

	public void setLockUuid(String lockUuid) {
		this.lockUuid = lockUuid;
	}

	public String getLockRand() {
		return lockRand;
	}

	public void setLockRand(String lockRand) {
		this.lockRand = lockRand;
	}

	public int getLockElec() {
		return lockElec;
	}

	public void setLockElec(int lockElec) {
		this.lockElec = lockElec;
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

	public String getAppDevice() {
		return appDevice;
	}

	public void setAppDevice(String appDevice) {
		this.appDevice = appDevice;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppImei() {
		return appImei;
	}

	public void setAppImei(String appImei) {
		this.appImei = appImei;
	}

	/**
	 * Returns 0 until set, since the field starts at 0.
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

	@Override
	public String toString() {
		// Builds one line: "RentCmdDataNB [", then name=value pairs for all fifteen fields joined
		// by ", ", then a closing "]". The order is not the declaration order. Unset fields print
		// as null, 0 or 0.0, so a new object shows tradeTime=0 and lockLngi=0.0.
		return "RentCmdDataNB [phoneNumber=" + phoneNumber + ", loginPaswod="
				+ loginPaswod + ", lockCode=" + lockCode + ", lockUuid="
				+ lockUuid + ", lockRand=" + lockRand + ", lockElec="
				+ lockElec + ", lockLngi=" + lockLngi + ", lockLati=" + lockLati
				+ ", appDevice=" + appDevice + ", appVersion=" + appVersion
				+ ", appImei=" + appImei + ", tradeTime=" + tradeTime
				+ ", tradeRand=" + tradeRand + ", deviceName=" + deviceName
				+ ", deviceType=" + deviceType + "]";
	}


	
}
