/*
 * UI helpers for activities and dialogs: a short toast from a string resource, a listener that
 * closes an activity, and two loading dialogs. Both dialogs come from one builder that differ only
 * in the message resource.
 */
package com.ixvelin.pbicycle.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.widget.CustomDialog;

/**
 * 界面小工具: 提示、返回按钮监听、加载框
 */
public class UiUtils {

	/**
	 * 显示字符串资源的短提示
	 */
	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 标题栏返回按钮: 点击关闭当前页面
	 */
	public static View.OnClickListener createBackClickListener(final Activity activity) {
		// The listener holds the activity, so it finishes whichever activity it was created for,
		// even when attached to another view.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		};
	}

	/**
	 * 发送验证码时的加载框
	 */
	public static CustomDialog createLoadingDialog(Context context) {
		return createMessageDialog(context, R.string.login_smscode_dialog_message);
	}

	/**
	 * 校验验证码时的等待框
	 */
	public static CustomDialog createWaitDialog(Context context) {
		return createMessageDialog(context, R.string.login_smscheck_dialog_message);
	}

	/**
	 * 只有转圈和一行文字(common_loading_dialog)的对话框
	 */
	private static CustomDialog createMessageDialog(Context context, int messageId) {
		// Builds a bare CustomDialog with no buttons or listeners; callers must show and dismiss
		// it themselves.
		CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
		// Inflating with a null parent drops the layout root's own layout parameters; only the
		// inflated view tree is used as content.
		View view = LayoutInflater.from(context).inflate(R.layout.common_loading_dialog, null);
		((TextView) view.findViewById(R.id.tv_loading_message)).setText(messageId);
		dialog.setContentView(view);
		return dialog;
	}
}
