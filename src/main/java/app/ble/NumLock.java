/*
 * Holds one scanned lock as the constructor fills it: number, address, signal strength, power,
 * fault, broadcast status and a sum string, with setters to update each. The id is left out of the
 * constructor.
 */
package app.ble;

public class NumLock {

	/**
	 * This is a boxed Integer, so it stays null until setId is called; the constructor never sets
	 * it.
	 */
	private Integer id;
	private String numberLock;
	private String address;
	private int rssi;
	private int bikePower;
	private String bikeFault;
	private String broadStatus;
	private String lockSum;
	
	
	
	public String getLockSum() {
		return lockSum;
	}

	public void setLockSum(String lockSum) {
		this.lockSum = lockSum;
	}

	/**
	 * Takes seven values in a fixed order, and a swap of the two ints rssi and bikePower, or of
	 * any two Strings, still compiles, so callers must keep the order.
	 */
	public NumLock(String numberLock, String address,int rssi,int bikePower,String bikeFault,String broadStatus,String lockSum){
		this.numberLock = numberLock;
		this.address = address;
		this.rssi = rssi;
		this.bikePower = bikePower;
		this.bikeFault = bikeFault;
		this.broadStatus = broadStatus;
		this.lockSum = lockSum;
	}

	public int getBikePower() {
		return bikePower;
	}

	public void setBikePower(int bikePower) {
		this.bikePower = bikePower;
	}

	public String getBikeFault() {
		return bikeFault;
	}

	public void setBikeFault(String bikeFault) {
		this.bikeFault = bikeFault;
	}

	public String getBroadStatus() {
		return broadStatus;
	}

	public void setBroadStatus(String broadStatus) {
		this.broadStatus = broadStatus;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNumberLock() {
		return numberLock;
	}

	public void setNumberLock(String numberLock) {
		this.numberLock = numberLock;
	}

}
