package app.ble;

import android.support.v4.util.ArrayMap;

/**
 * 全局 变量
 */
public class Globals {

	/**
	 * Shared mutable state for the whole process, with no synchronization.
	 */
	public static ArrayMap<String, Integer> notificationMap;

	public static String USERNAME = "";

	public static String tempStr = "";

	public static boolean ISLOCALSTATE = false;

	/**
	 * Read and written from any thread without a lock.
	 */
	public static boolean isBleConnected = false;

	public static String BLE_ADDRESS = "";

	/** 车锁类型 */
	public static int bType = 0; 

	/** 指令模式  false 随机指令码 true 固定指令*/
	public static boolean ISFINGER = true;

	/** 蓝牙初始化  true  未初始化，还没有发送.. false 初始化了  发送了*/
	public static boolean BLE_INIT = true;
}
