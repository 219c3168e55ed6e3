/*
 * Plain holder for one lock fault report: phone number, lock code, coordinates, power and fault
 * code, each set and read through its own getter and setter with no checks.
 */
package app.ble.model;

/**
 * 故障 车辆
 *  保存数据库
 */
public class BikeErrorReport {
	
	/**第一层：手机号 */
	private String  phoneNumber;
	
	/**第二层：车锁号 + 故障码  */
	private String  lockCode;  
	
	/**车锁经度 **/
	private double lockLngi;

	/**车锁纬度 **/
	private double lockLati;

	/**车锁电量 **/
	private int  lockElec;

	/**  发送故障码  */
	private String lockPro;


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
	 * Longitude and latitude are doubles, so an unset one reads as 0.0, and the holder cannot tell
	 * that apart from a real zero coordinate.
	 */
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

	public String getLockPro() {
		return lockPro;
	}

	public void setLockPro(String lockPro) {
		this.lockPro = lockPro;
	}
}
