/*
 * Handles push-service custom-message broadcasts by storing the message title and body in a
 * private preference file and raising a flag that a screen reads later. Broadcasts with any other
 * action are ignored.
 */
package com.ixvelin.pbicycle.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送自定义消息receiver：保存消息的标题和内容，并置 JiGuangMH，
 * MainActivity 下次 onResume 时弹窗显示
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			SharedPreferences.Editor edit = context.getSharedPreferences("JiGuangLoging",
					Context.MODE_PRIVATE).edit();
			edit.putString("pushTitle", intent.getStringExtra(JPushInterface.EXTRA_TITLE));
			edit.putString("pushContent", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			edit.putBoolean("JiGuangMH", true);
			// commit writes synchronously, so the values are saved before onReceive returns and
			// the receiver can go away.
			edit.commit();
		}
	}
}
