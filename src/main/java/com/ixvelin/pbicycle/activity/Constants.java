package com.ixvelin.pbicycle.activity;

import com.sofi.smartlocker.ble.interfaces.IRemoteService;

/**
 * 全局共享对象
 */
public class Constants {

	/**
	 * 蓝牙服务（BleService）的远程接口，绑定服务成功后赋值，解绑后置空
	 */
	public static IRemoteService bleService;
}
