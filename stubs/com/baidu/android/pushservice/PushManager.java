/*
 * Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushManager. There is no push
 * server: startWork binds locally. The app id, user id and channel id are made on the first bind
 * and kept in the stand-in's own preferences, and the bind result is broadcast to the app's
 * PushMessageReceiver (action com.baidu.android.pushservice.action.RECEIVE, see
 * PushMessageReceiver). A missing API key fails the bind with error code 30602.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.SecureRandom;

public final class PushManager {

	private static final String PREFS = "baidu_push_standin";
	private static final int ERROR_PARAMS_NOT_VALID = 30602;
	private static final SecureRandom RANDOM = new SecureRandom();

	private PushManager() {
	}

	/** loginType 0 表示以 API Key 方式绑定 */
	public static void startWork(Context context, int loginType, String apiKey) {
		// loginType is never read here, so every call binds by API key alone; in the Baidu SDK the
		// argument chooses the login type.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(app.getPackageName());
		intent.putExtra("method", PushMessageReceiver.METHOD_BIND);
		intent.putExtra("request_id", digits(10));
		if (TextUtils.isEmpty(apiKey)) {
			intent.putExtra("error_code", ERROR_PARAMS_NOT_VALID);
		} else {
			SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			if (!prefs.contains("user_id")) {
				prefs.edit().putString("app_id", digits(7)).putString("user_id", digits(18))
						.putString("channel_id", digits(19)).apply();
			}
			intent.putExtra("error_code", 0);
			intent.putExtra("app_id", prefs.getString("app_id", null));
			intent.putExtra("user_id", prefs.getString("user_id", null));
			intent.putExtra("channel_id", prefs.getString("channel_id", null));
		}
		app.sendBroadcast(intent);
	}

	private static String digits(int count) {
		StringBuilder sb = new StringBuilder();
		sb.append(1 + RANDOM.nextInt(9));
		while (sb.length() < count) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
