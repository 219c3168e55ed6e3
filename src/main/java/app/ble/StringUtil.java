/*
 * Time helpers. The timestamp is Unix epoch seconds, truncated from milliseconds.
 */
package app.ble;

/**
 * 字符串与时间工具
 */
public class StringUtil {

	/**
	 * 当前时间戳，单位秒
	 */
	public static long getCurrentTimestamp() {
		return System.currentTimeMillis() / 1000;
	}
}
