/*
 * Shows short toasts one at a time. The last toast is kept in a static field, so each new message
 * cancels the one before it.
 */
package app.ble;

import android.content.Context;
import android.widget.Toast;

/**
 * 界面提示
 */
public class UIHelper {

	/** 最近一次显示的提示 */
	private static Toast mToast;

	/**
	 * 显示提示，替换掉还在显示的上一条
	 */
	public static void showToast(Context context, String msg) {
		dismiss();
		// The application context keeps the static toast from holding on to an activity.
		mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/**
	 * 收起正在显示的提示
	 */
	public static void dismiss() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}
}
