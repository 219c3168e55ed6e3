/*
 * A Dialog subclass with two uses. Used directly, a caller supplies its own content view, as
 * UiUtils does for loading dialogs. Through the nested Builder, setters record a title, message
 * and up to two button texts with listeners. create() then inflates the standard layout and hides
 * every part that was left null. The button clicks forward the dialog itself to the listeners,
 * which decide whether to dismiss it.
 */
package com.ixvelin.pbicycle.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

/**
 * 自定义对话框: 标题、消息和确定/取消两个按钮(dialog_normal_layout), 用Builder构造.
 * 也可以直接new出来再setContentView, 作为加载框使用(见UiUtils).
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Only stores values; nothing is inflated until create, so the setters may be called in any
	 * order and repeated, with the last call winning.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 每次调用都生成一个新的对话框. 没有文字的按钮不显示; 按钮点击时把对话框交给监听器,
		 * 由监听器决定是否dismiss.
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Uses the same Dialog style as the loading dialogs.
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);

			((TextView) layout.findViewById(R.id.tv_custom_dialog_title)).setText(title);

			// Unlike the title, which is set even when null and so stays visible but empty, a null
			// message hides its view with GONE.
			TextView messageView = (TextView) layout.findViewById(R.id.tv_custom_dialog_message);
			if (message != null) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
			}

			Button positiveButton = (Button) layout.findViewById(R.id.btn_custom_dialog_positive);
			// A button with text but no listener is still shown; tapping it does nothing, not even
			// dismiss.
			if (positiveButtonText != null) {
				positiveButton.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					positiveButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Passes the dialog captured in create, so the listener can dismiss
							// it, with BUTTON_POSITIVE identifying which button was tapped.
							positiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				positiveButton.setVisibility(View.GONE);
			}

			// Same rules as the positive button: hidden when it has no text, and inert when it has
			// no listener.
			Button negativeButton = (Button) layout.findViewById(R.id.btn_custom_dialog_negative);
			if (negativeButtonText != null) {
				negativeButton.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					negativeButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				negativeButton.setVisibility(View.GONE);
			}

			// The content is set after all views are configured. Each create call yields a new
			// dialog, and all of them share the stored listeners.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
