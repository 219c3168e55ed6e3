/*
 * Reads the push API key that the app declares as application-level meta-data in its manifest. It
 * returns null when the key is absent or the package lookup fails.
 */
package com.ixvelin.pbicycle.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 百度推送工具
 */
public class BPushUtils {

	/** AndroidManifest.xml中application下meta-data的名字, 值为百度推送的API Key */
	public static final String META_API_KEY = "api_key";

	/**
	 * 读取AndroidManifest.xml中配置的百度推送API Key, 没有配置时返回null
	 */
	public static String getMetaValue(Context context) {
		String apiKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// metaData is null when the application declares no meta-data, so apiKey stays null.
			if (metaData != null) {
				apiKey = metaData.getString(META_API_KEY);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup is only logged, and the method then returns null, as in the
			// unconfigured case.
			Logger.debug("BPushUtils", "getMetaValue", e);
		}
		return apiKey;
	}
}
