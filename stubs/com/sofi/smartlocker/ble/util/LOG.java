/*
 * Stand-in for the sofi smart-lock SDK's log wrapper com.sofi.smartlocker.ble.util.LOG, written from its
 * callers (BleService, BleSend): debug and error lines go to android.util.Log.
 */
package com.sofi.smartlocker.ble.util;

import android.util.Log;

public class LOG {

	public static void D(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void E(String tag, String msg) {
		Log.e(tag, msg);
	}
}
