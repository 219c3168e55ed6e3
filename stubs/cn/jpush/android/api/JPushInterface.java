/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface. There is no push server: init
 * registers locally, making a registration ID on the first init and keeping it in the stand-in's
 * own preferences; getRegistrationID returns it, or "" before the first init. A custom message comes as the
 * broadcast ACTION_MESSAGE_RECEIVED (category: the app's package) with EXTRA_TITLE and EXTRA_MESSAGE.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class JPushInterface {

	/** 自定义消息的广播，附带标题和内容 */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static final String PREFS = "jpush_standin";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private JPushInterface() {
	}

	public static void init(Context context) {
		SharedPreferences prefs = prefs(context);
		if (!prefs.contains(KEY_REGISTRATION_ID)) {
			SecureRandom random = new SecureRandom();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 18; i++) {
				sb.append(HEX[random.nextInt(16)]);
			}
			prefs.edit().putString(KEY_REGISTRATION_ID, sb.toString()).apply();
		}
	}

	public static String getRegistrationID(Context context) {
		return prefs(context).getString(KEY_REGISTRATION_ID, "");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
