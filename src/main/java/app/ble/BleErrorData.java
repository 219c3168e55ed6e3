/*
 * Immutable report of one failed lock command. cmd holds the reply byte as a signed value, so 0x83
 * arrives as -125 (131 − 256) and 0x84 arrives as -124.
 */
package app.ble;

/**
 * 一条蓝牙指令失败：车锁回复的命令字（有符号字节，同 BleReply）和失败原因
 */
public class BleErrorData {

	private int cmd;
	private String msg;

	public BleErrorData(int cmd, String msg) {
		this.cmd = cmd;
		this.msg = msg;
	}

	public int getCmd() {
		return cmd;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * 开锁失败 0x83
	 */
	public boolean isOpenBike() {
		return this.cmd == -125;
	}

	/**
	 * 上锁失败 0x84
	 */
	public boolean isCloseBike() {
		return this.cmd == -124;
	}
}
