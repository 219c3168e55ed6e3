/*
 * Stand-in for the sofi smart-lock SDK's reply checker com.sofi.smartlocker.ble.util.VerifyUtil, written
 * from its callers (app/ble/util/BleService.onRead, app/ble/BleReply). It reads the frame that CmdUtil's
 * top comment describes: HEAD 0xFE, CMD, LEN, DATA, XOR.
 */
package com.sofi.smartlocker.ble.util;

public class VerifyUtil {

	/** 验证口令的回复命令字 0x88 */
	public static final byte CMD_GET_BIKE_WORD = (byte) 0x88;

	/** 没有收到一个完整的帧（空或短于帧头+校验） */
	public static boolean isEmpty(byte[] pkg) {
		return pkg == null || pkg.length < 4;
	}

	/** 回复的命令字；帧头不对时为 0xFF */
	public static byte verfiyCmd(byte[] pkg) {
		if (isEmpty(pkg) || pkg[0] != CmdUtil.HEAD) {
			return (byte) 0xFF;
		}
		return pkg[1];
	}

	/** 回复的数据；帧头、长度或校验不对时为 null */
	public static byte[] verifyData(byte[] pkg) {
		if (isEmpty(pkg) || pkg[0] != CmdUtil.HEAD) {
			return null;
		}
		int len = pkg[2] & 0xFF;
		if (pkg.length != len + 4 || xor(pkg, pkg.length - 1) != pkg[pkg.length - 1]) {
			return null;
		}
		byte[] data = new byte[len];
		System.arraycopy(pkg, 3, data, 0, len);
		return data;
	}

	/** 前 count 个字节的异或 */
	static byte xor(byte[] pkg, int count) {
		byte x = 0;
		for (int i = 0; i < count; i++) {
			x ^= pkg[i];
		}
		return x;
	}
}
