/*
 * Thin wrappers over Android debug-level logging, with and without an attached exception stack
 * trace.
 */
package com.ixvelin.pbicycle.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg, Exception e) {
		Log.d(tag, msg, e);
	}
}
