/*
 * Stand-in for the sofi smart-lock SDK's command builder com.sofi.smartlocker.ble.util.CmdUtil, written
 * from its caller app/ble/util/BleSend. The vendor's frame layout is not known; this stand-in defines one
 * simple frame, shared by VerifyUtil (which reads the lock's replies) and by the stand-in lock
 * (com.sofi.smartlocker.ble.device.LockDevice):
 *
 *   byte 0      HEAD  0xFE
 *   byte 1      CMD   command byte (requests 0x01..0x09, replies 0x81..0x88 and 0x00)
 *   byte 2      LEN   number of data bytes
 *   byte 3..    DATA  LEN bytes, numbers big-endian
 *   last byte   XOR   of every byte before it
 *
 * Requests (app -> lock) and the reply each one gets:
 *   0x01 getBike0                                  -> 0x81 word(4) status(1) power(1)
 *   0x02 getBikeRecord                             -> 0x82 phone(5) tradeTime(4) tradeRand(4) tradeIntev(3)
 *   0x03 openBike   type(1) phone(5) time(4) rand(4) -> 0x83 result(1)
 *   0x04 closeBikeLock type(1) time(4) rand(4)    -> 0x84 result(1)
 *   0x05 sendVersion type(1)                       -> 0x85 result(1)
 *   0x06 sendLat    latitude*1e6(4)                -> 0x86 result(1)
 *   0x07 getBikeCkeck [keyIndex(1)]                -> 0x87 fault(1)
 *   0x08 getBikeWord [word(4)]                     -> 0x88 result(1)
 *   0x09 delBikeRecord recordNo(4)                 -> 0x00 result(1)
 * result 1 = done, 0 = refused. So in a reply pkg[3] is the result byte, and a record reply is 20 bytes
 * whose hex is phone [6:16], tradeTime [16:24], tradeRand [24:32], tradeIntev [32:38].
 * phone and tradeRand travel as numbers: the decimal strings the app holds are parsed; the word is the
 * 8-hex-digit string the lock reported with 0x81. Every frame fits one 20-byte BLE write.
 */
package com.sofi.smartlocker.ble.util;

public class CmdUtil {

	static final byte HEAD = (byte) 0xFE;

	private static final byte CMD_GET_BIKE = 0x01;
	private static final byte CMD_GET_RECORD = 0x02;
	private static final byte CMD_OPEN = 0x03;
	private static final byte CMD_CLOSE = 0x04;
	private static final byte CMD_VERSION = 0x05;
	private static final byte CMD_LAT = 0x06;
	private static final byte CMD_CHECK = 0x07;
	private static final byte CMD_WORD = 0x08;
	private static final byte CMD_DEL_RECORD = 0x09;

	/** 查询车锁状态（钥匙码） */
	public static byte[] getBike0() {
		return frame(CMD_GET_BIKE, new byte[0]);
	}

	/** 查询自检结果，带钥匙序号 */
	public static byte[] getBikeCkeck(String keyIndex) {
		byte[] data = new byte[1];
		put(data, 0, number(keyIndex), 1);
		return frame(CMD_CHECK, data);
	}

	/** 查询自检结果 */
	public static byte[] getBikeCkeck0() {
		return frame(CMD_CHECK, new byte[0]);
	}

	/** 用后台给的口令（8 位十六进制）验证车锁 */
	public static byte[] getBikeWord(String bikeWordKey) {
		byte[] data = new byte[4];
		put(data, 0, Long.parseLong(bikeWordKey.trim(), 16), 4);
		return frame(CMD_WORD, data);
	}

	/** 不带口令的验证，车锁会拒绝 */
	public static byte[] getBikeWord0() {
		return frame(CMD_WORD, new byte[0]);
	}

	/** 开锁：类型（3 租车，2 临时锁车后再开）、手机号、交易时间、交易校验码 */
	public static byte[] openBike(int openType, String phone, long tradeTime, String tradeRand) {
		byte[] data = new byte[14];
		put(data, 0, openType, 1);
		put(data, 1, number(phone), 5);
		put(data, 6, tradeTime, 4);
		put(data, 10, number(tradeRand), 4);
		return frame(CMD_OPEN, data);
	}

	/** 读取骑行记录 */
	public static byte[] getBikeRecord() {
		return frame(CMD_GET_RECORD, new byte[0]);
	}

	/** 删除骑行记录（空编号即 0） */
	public static byte[] delBikeRecord(String recordNo) {
		byte[] data = new byte[4];
		put(data, 0, number(recordNo), 4);
		return frame(CMD_DEL_RECORD, data);
	}

	/** 关锁：类型（1 还车，2 临时锁车，3 关锁还车）、交易时间、交易校验码 */
	public static byte[] closeBikeLock(int closeType, long tradeTime, String tradeRand) {
		byte[] data = new byte[9];
		put(data, 0, closeType, 1);
		put(data, 1, tradeTime, 4);
		put(data, 5, number(tradeRand), 4);
		return frame(CMD_CLOSE, data);
	}

	/** 下发版本类型 */
	public static byte[] sendVersion(int type) {
		byte[] data = new byte[1];
		put(data, 0, type, 1);
		return frame(CMD_VERSION, data);
	}

	/** 下发纬度（百万分之一度） */
	public static byte[] sendLat(double lat) {
		byte[] data = new byte[4];
		put(data, 0, Math.round(lat * 1000000d), 4);
		return frame(CMD_LAT, data);
	}

	/** HEAD, CMD, LEN, DATA, XOR */
	private static byte[] frame(byte cmd, byte[] data) {
		byte[] pkg = new byte[data.length + 4];
		pkg[0] = HEAD;
		pkg[1] = cmd;
		pkg[2] = (byte) data.length;
		System.arraycopy(data, 0, pkg, 3, data.length);
		pkg[pkg.length - 1] = VerifyUtil.xor(pkg, pkg.length - 1);
		return pkg;
	}

	/** value 的低 len 个字节，高位在前 */
	private static void put(byte[] dst, int off, long value, int len) {
		for (int i = len - 1; i >= 0; i--) {
			dst[off + i] = (byte) value;
			value >>= 8;
		}
	}

	/** 十进制数字串；空串按 0 */
	private static long number(String s) {
		if (s == null || s.trim().length() == 0) {
			return 0;
		}
		return Long.parseLong(s.trim());
	}
}
