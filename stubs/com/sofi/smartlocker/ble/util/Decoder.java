/*
 * Stand-in for the sofi smart-lock SDK's byte/hex helpers com.sofi.smartlocker.ble.util.Decoder, written
 * from its callers (BleService, the BLE activities, CyclingFeedbackActivity, BleRentHistoryAdapter,
 * MainHomeNewFragment).
 */
package com.sofi.smartlocker.ble.util;

import java.util.Locale;

public class Decoder {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** 字节转十六进制串，大写、无分隔 */
	public static String byte2HexStr(byte[] b) {
		if (b == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			sb.append(HEX[(x >> 4) & 0x0F]).append(HEX[x & 0x0F]);
		}
		return sb.toString();
	}

	/** 从 start 起截取 len 个字节；越界时为 null */
	public static byte[] byteCut(byte[] b, int start, int len) {
		if (b == null || start < 0 || len < 0 || start + len > b.length) {
			return null;
		}
		byte[] cut = new byte[len];
		System.arraycopy(b, start, cut, 0, len);
		return cut;
	}

	/** 十六进制串转整数（最多 8 位十六进制）；空串为 0 */
	public static int hex2Int(String hex) {
		if (hex == null || hex.trim().length() == 0) {
			return 0;
		}
		return (int) Long.parseLong(hex.trim(), 16);
	}

	/** 十六进制串转十进制，补足 5 位，如 "0123" -> "00291" */
	public static String hex2Int5(String hex) {
		return String.format(Locale.US, "%05d", hex2Int(hex));
	}

	/** 十进制数字串转整数；空串为 0 */
	public static int stringToInt(String s) {
		if (s == null || s.trim().length() == 0) {
			return 0;
		}
		return Integer.parseInt(s.trim());
	}
}
