/*
 * Holds the data for resending an open or close action: user phone and login password, lock
 * number, serial, random groups, power, coordinates, app and device fields, a trade time and a
 * check code. It carries the same fifteen fields, with the same types, as RentCmdDataNB, so one
 * can be copied into the other field by field. Nothing is validated, and every setter stores its
 * argument as given.
 */
package app.ble.model;

/**
 * 重新发送 (开锁，关锁) 保存数据库
 * */
public class BleAgainAck {
	
	/**第一层：手机号 */
	private String  phoneNumber;
	/**登录密码 */
	private String  loginPaswod; 
	
	/**第二层：车锁号 + 故障码 + 电量+经纬度 + 版本号 + IMEI + 用车时长***/
	private String  lockCode;  
	/**车锁序列号 */
	private String  lockUuid;
	/** 车锁5组随机数  */
	private String  lockRand;
	/**车锁电量 **/
	private int  lockElec;

	/** 年 + 月 + 日  + 时间  **/
	private long tradeTime = 0;
	/**车锁经度 **/
	private double lockLngi;
	/**车锁纬度 **/
	private double lockLati;
	/**
	 * This field and the next two app fields are plain strings that stay null until set, and
	 * nothing in this class fills them.
	 */
	private String appDevice;
	private String appVersion;
	private String appImei;
	
	/** 校验码  */
	private String  tradeRand;
	private String deviceName;
	private String deviceType;



	

	public String getTradeRand() {
		return tradeRand;
	}

	public void setTradeRand(String tradeRand) {
		this.tradeRand = tradeRand;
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
	/**
	 * Power is a bare int with no range check; an unset value reads as 0.
	 */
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
	 * The field starts at 0, so a read before setTradeTime returns 0 rather than a timestamp.
	 */
	public long getTradeTime() {
		return tradeTime;
	}
	public void setTradeTime(long tradeTime) {
		this.tradeTime = tradeTime;
	}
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
	

}
