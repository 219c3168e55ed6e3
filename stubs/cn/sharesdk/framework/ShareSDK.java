/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK. The real SDK reads its app keys and
 * connects to the share servers; the stand-in shares nothing over the network, so there is nothing
 * to set up or release, and its platforms are the two the app names (Wechat, SinaWeibo).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

public final class ShareSDK {

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** 按名称取平台，未知名称返回 null */
	public static Platform getPlatform(String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat();
		}
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo();
		}
		return null;
	}
}
