/*
 * Abstract two-button confirmation dialog built in onCreate. The layout is inflated and the
 * subclass fills the title and content. Then confirm is wired to startMission, and both the cancel
 * button and the back key are wired to stopMission.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

/**
 * 确认对话框(dialog_confirm): 标题和内容由子类在setDialogTitle/setDialogContent里填写;
 * 点"确定"关闭对话框后执行startMission(), 点"取消"或按返回键关闭后执行stopMission().
 */
public abstract class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		// Touching outside does not close the dialog. The only ways out are the two buttons and
		// the back key, and each of them runs one callback.
		setCanceledOnTouchOutside(false);

		TextView tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		TextView tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
		Button btn_confirm = (Button) findViewById(R.id.btn_dialog_confirm);
		Button btn_cancel = (Button) findViewById(R.id.btn_dialog_cancel);

		// The views are filled during onCreate, which runs on the first show, not at construction.
		setDialogTitle(tv_dialog_title);
		setDialogContent(tv_dialog_content);

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss() runs before the callback, so the dialog is gone first. dismiss does
				// not fire the cancel listener, so each exit runs exactly one callback.
				dismiss();
				startMission();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				stopMission();
			}
		});
		// 按返回键取消, 和点"取消"一样
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stopMission();
			}
		});
	}

	/** 填写标题 */
	public abstract void setDialogTitle(TextView title);

	/** 填写内容 */
	public abstract void setDialogContent(TextView content);

	/** 点"确定"后执行 */
	public abstract void startMission();

	/** 点"取消"后执行 */
	public abstract void stopMission();
}
