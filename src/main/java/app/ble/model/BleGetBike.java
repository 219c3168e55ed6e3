/*
 * Carries the lock serial and MAC that are sent to fetch bike details; both come in through the
 * constructor.
 */
package app.ble.model;

/**
 * 向后台获取车辆信息需要的车辆信息
 */
public class BleGetBike {

	/**
	 * The mac argument is stored as keyMAC.
	 */
	public BleGetBike(String keySerial,String mac) {
		this.keySerial = keySerial;
		this.keyMAC = mac;

	}

	/**车锁序列号*/
	private String keySerial;
	/**车锁Mac*/
	private String keyMAC;

	public String getKeySerial() {
		return keySerial;
	}
	public void setKeySerial(String keySerial) {
		this.keySerial = keySerial;
	}
	public String getKeyMAC() {
		return keyMAC;
	}
	public void setKeyMAC(String keyMAC) {
		this.keyMAC = keyMAC;
	}


}
