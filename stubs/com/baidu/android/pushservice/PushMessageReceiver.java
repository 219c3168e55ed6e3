/*
 * Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushMessageReceiver: a
 * BroadcastReceiver that turns the push service's broadcasts into the on* callbacks.
 * Broadcasts (all with the app's package set; declare the receiver with these actions):
 *   com.baidu.android.pushservice.action.RECEIVE: result of a PushManager call, extra "method"
 *     (method_bind, method_unbind, method_set_tags, method_del_tags, method_list_tags), int
 *     "error_code", String "request_id"; bind adds "app_id", "user_id", "channel_id"; the tag
 *     methods add String[] "success_tags", "fail_tags" (list: "tags").
 *   com.baidu.android.pushservice.action.MESSAGE: extras "message", "custom_content".
 *   com.baidu.android.pushservice.action.notification.ARRIVED and ...notification.CLICK: extras
 *     "title", "description", "custom_content".
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
	static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	static final String METHOD_BIND = "method_bind";
	static final String METHOD_UNBIND = "method_unbind";
	static final String METHOD_SET_TAGS = "method_set_tags";
	static final String METHOD_DEL_TAGS = "method_del_tags";
	static final String METHOD_LIST_TAGS = "method_list_tags";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_RECEIVE.equals(action)) {
			onMethodResult(context, intent);
		} else if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
		} else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
			onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					intent.getStringExtra("custom_content"));
		} else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					intent.getStringExtra("custom_content"));
		}
	}

	private void onMethodResult(Context context, Intent intent) {
		String method = intent.getStringExtra("method");
		int errorCode = intent.getIntExtra("error_code", 0);
		String requestId = intent.getStringExtra("request_id");
		if (METHOD_BIND.equals(method)) {
			onBind(context, errorCode, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
					intent.getStringExtra("channel_id"), requestId);
		} else if (METHOD_UNBIND.equals(method)) {
			onUnbind(context, errorCode, requestId);
		} else if (METHOD_SET_TAGS.equals(method)) {
			onSetTags(context, errorCode, tags(intent, "success_tags"), tags(intent, "fail_tags"), requestId);
		} else if (METHOD_DEL_TAGS.equals(method)) {
			onDelTags(context, errorCode, tags(intent, "success_tags"), tags(intent, "fail_tags"), requestId);
		} else if (METHOD_LIST_TAGS.equals(method)) {
			onListTags(context, errorCode, tags(intent, "tags"), requestId);
		}
	}

	private static List<String> tags(Intent intent, String key) {
		String[] tags = intent.getStringArrayExtra(key);
		return tags == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(tags));
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
