/*
 * Stand-in for the sofi smart-lock SDK's shared BLE state com.sofi.smartlocker.ble.util.BleConfig,
 * written from its callers (BleService, BleScanCallback, app/ble/util/BleGattCallback).
 */
package com.sofi.smartlocker.ble.util;

public class BleConfig {

	/** 正在连接或已连接的车锁地址，断开时清空 */
	public static String address = "";

	/** GATT 已连接；连接期间扫描结果不再上报 */
	public static boolean isConnected = false;
}
