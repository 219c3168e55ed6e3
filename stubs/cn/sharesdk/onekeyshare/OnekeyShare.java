/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (the one-key share GUI). show()
 * opens a chooser dialog listing the platforms not hidden; picking one reports onComplete
 * (Platform.ACTION_SHARE) to the callback set by then, with the shared fields in the result map.
 * Nothing is sent anywhere. Closing the chooser without a pick reports nothing, as no share began.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

	private static final String[] PLATFORMS = { Wechat.NAME, SinaWeibo.NAME };
	private static final String[] PLATFORM_LABELS = { "微信好友", "新浪微博" };

	private final HashMap<String, Object> mParams = new HashMap<String, Object>();
	private final Set<String> mHidden = new HashSet<String>();
	private PlatformActionListener mCallback;

	/** 授权时不使用客户端单点登录；本替身不做授权，无影响 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		mParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		mParams.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		mParams.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		mParams.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		mParams.put("url", url);
	}

	public void addHiddenPlatform(String platform) {
		mHidden.add(platform);
	}

	public void setCallback(PlatformActionListener callback) {
		mCallback = callback;
	}

	public void show(Context context) {
		final List<String> names = new ArrayList<String>();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < PLATFORMS.length; i++) {
			if (!mHidden.contains(PLATFORMS[i])) {
				names.add(PLATFORMS[i]);
				labels.add(PLATFORM_LABELS[i]);
			}
		}
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Platform platform = ShareSDK.getPlatform(names.get(which));
						if (mCallback != null) {
							mCallback.onComplete(platform, Platform.ACTION_SHARE,
									new HashMap<String, Object>(mParams));
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}
