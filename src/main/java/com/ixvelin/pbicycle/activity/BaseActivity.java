/*
 * Base screen that registers itself in the AppManager stack on create and removes itself on
 * destroy, so finishAllActivity can close every live screen. It also forwards permission results
 * to PermissionsManager.
 */
package com.ixvelin.pbicycle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixvelin.pbicycle.context.AppManager;

import app.ble.BaseState;
import app.ble.PermissionsManager;

/**
 * 所有界面的基类：进入时加入 AppManager 的界面栈，销毁时移出，退出应用时可一并关闭。
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Created on first getState call, not in onCreate.
	 */
	private BaseState mState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
	}

	/**
	 * 界面的事件状态：蓝牙回调等经它送到本界面 @Subscribe 的方法
	 */
	protected BaseState getState() {
		if (mState == null) {
			mState = new BaseState(this);
		}
		return mState;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded after the framework call so that PermissionsManager listeners hear about every
		// permission result this screen receives.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	/**
	 * 关闭所有界面
	 */
	public void finishAllActivity() {
		AppManager.getInstance().finishAllActivity();
	}

	@Override
	protected void onDestroy() {
		// Removed from the stack before super.onDestroy, so a later finishAllActivity does not
		// finish this screen again.
		AppManager.getInstance().finishActivity(this);
		super.onDestroy();
	}
}
