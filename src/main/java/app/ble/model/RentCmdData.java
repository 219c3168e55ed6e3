/*
 * Plain request holder that carries the phone number for the rent check.
 */
package app.ble.model;

/**
 * 租车校验：查询用户当前能否租车 / 是否在骑行中
 */
public class RentCmdData {

	/** 手机号 **/
	private String phoneNumber;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
