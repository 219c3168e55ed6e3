/*
 * Wraps one reply command code and tells which reply it is by comparing the int to fixed codes.
 * Codes above 0x7F are compared as negative numbers, so the value must come from a signed byte
 * that has been sign-extended.
 */
package app.ble;

import com.sofi.smartlocker.ble.util.VerifyUtil;

public class BleReply {

	private int cmd;

	public BleReply(int cmd) {
		this.cmd = cmd;
	}

	/**
	 * 返回检测车辆 0x87
	 */
	public boolean isCheckBike() {
		// 0x87 read as a signed byte is 135 - 256 = -121, so an unsigned 135 would not match.
		return this.cmd == -121;
	}

	/**
	 * 蓝牙广播响应 0x64
	 */
	public boolean isAdapter() {
		return this.cmd == 0x64;
	}

	/**
	 * 蓝牙验证口令
	 */
	public boolean isCheckWord() {
		return this.cmd == VerifyUtil.CMD_GET_BIKE_WORD;
	}

	/**
	 * 开锁 0x83
	 */
	public boolean isOpenBike() {
		return this.cmd == -125;
	}

	/**
	 * 获取租借记录 0x82
	 */
	public boolean isGetRecord() {
		return this.cmd == -126;
	}

	/**
	 * 上锁 0x84
	 */
	public boolean isCloseBike() {
		return this.cmd == -124;
	}

	/**
	 * 获取经度0x85
	 */
	public boolean isGetLon() {
		return this.cmd == -123;
	}

	/**
	 * 空命令 0x0
	 */
	public boolean nullCommand() {
		return this.cmd == 0x0;
	}

	/**
	 * 获取纬度0x86
	 */
	public boolean isGetLat() {
		return this.cmd == -122;
	}

	/**
	 * 广播返回 0x64
	 */
	public boolean isLockAdapter() {
		return this.cmd == 0x64;
	}

	/**
	 * 广播状态 0x65
	 */
	public boolean isbikeStatusNnm() {
		return this.cmd == 0x65;
	}

}
