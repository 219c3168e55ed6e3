/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform: a share target (Wechat, SinaWeibo), named
 * by its NAME. ACTION_SHARE is the action reported to PlatformActionListener after a share.
 */
package cn.sharesdk.framework;

public abstract class Platform {

	public static final int ACTION_SHARE = 9;

	private final String mName;

	protected Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
