/*
 * Builds and configures a themed dialog from one inflated layout, which has a title, a message
 * area and a bar with up to two buttons. The nested Builder stores the title, message, custom
 * view, button texts, listeners and theme through chained setters. create() then applies them:
 * buttons with no text are hidden, and a message takes precedence over a custom content view.
 * After create(), the dialog's own setMessage and setTitle change the same text views in place.
 */
package com.ixvelin.pbicycle.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

/**
 * <p>
 * 这个类用于实现自定义dialog, 整个页面没有固定标题的dialog样式. 分自定义正副按钮,分别
 * 消息内容等功能. 使用builder模式构造
 * 
 */
public class FreshAlertDialog extends Dialog {

	public FreshAlertDialog(Context context) {
		super(context);
	}

	/**
	 * theme is a style resource id passed straight to Dialog; Builder.create() uses this
	 * constructor with the theme the Builder holds.
	 */
	public FreshAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	protected FreshAlertDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Works only after the layout has been set on the window, as create() does. If findViewById
	 * finds no view with that id, it returns null and the call does nothing.
	 */
	public void setMessage(String message) {
		TextView tv = (TextView) getWindow().findViewById(R.id.tv_message);
		if (null != tv) {
			tv.setText(message);
		}
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence) rather than overriding it, so only calls with a
	 * String argument reach this version, which writes into the layout's tv_title instead of the
	 * window title.
	 */
	public void setTitle(String message) {
		TextView tv = (TextView) getWindow().findViewById(R.id.tv_title);
		if (null != tv) {
			tv.setText(message);
		}
	}

	/**
	 * builder模式. 构造这个对话框
	 * 
	 */
	public static class Builder {

		private Context imContext;
		private int imTheme;
		private String imMessage;
		private String imTitle;
		private String imPositiveButtonText;
		private String imNegativeButtonText;
		private View imContentView;

		/**
		 * These listeners are read when a button is clicked, not copied at create() time. Setting
		 * a different listener on the Builder after create() changes what an already-shown button
		 * calls.
		 */
		DialogInterface.OnClickListener imPositiveButtonClickListener;
		DialogInterface.OnClickListener imNegativeButtonClickListener;

		/**
		 * Uses R.style.Theme_freshDialogStyle as the default theme.
		 */
		public Builder(Context context) {
			this(context, R.style.Theme_freshDialogStyle);
		}

		public Builder(Context context, int theme) {
			this.imContext = context;
			this.imTheme = theme;
		}

		/**
		 * 设置主体消息内容
		 * 
		 * @param message
		 */
		public Builder setMessage(String message) {
			imMessage = message;
			return this;
		}

		/**
		 * 设置主体消息内容 参数是资源文件的字符串id
		 * 
		 * @param message
		 */
		public Builder setMessage(int message) {
			// Resolves the resource at call time through imContext, so a later call to either
			// setMessage overload replaces the text.
			imMessage = (String) imContext.getString(message);
			return this;
		}

		/**
		 * 设置 主标题
		 * 
		 * @param title
		 */
		public Builder setTitle(int title) {
			// Unlike the other resource-id setters, this one checks the context; with a null
			// context the title stays as it was.
			if (imContext != null) {
				imTitle = imContext.getString(title);
			}
			return this;
		}

		/**
		 * 设置 主标题
		 * 
		 * @param title
		 */
		public Builder setTitle(String title) {
			imTitle = title;
			return this;
		}

		/**
		 * 设置要显示的view
		 */
		public Builder setContentView(View v) {
			imContentView = v;
			return this;
		}

		/**
		 * 设置确定按钮的内容
		 * 
		 * @param positiveButtonText
		 * @param listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// Text and listener are set together, so a second call replaces both; a null listener
			// leaves a visible button with no click handler attached.
			imPositiveButtonText = (String) imContext
					.getString(positiveButtonText);
			imPositiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置确定按钮的内容
		 * 
		 * @param positiveButtonText
		 * @param listener
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			imPositiveButtonText = positiveButtonText;
			imPositiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮的内容
		 * 
		 * @param negativeButtonText
		 * @param listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			imNegativeButtonText = (String) imContext
					.getString(negativeButtonText);
			imNegativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮的内容
		 * 
		 * @param negativeButtonText
		 * @param listener
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			imNegativeButtonText = negativeButtonText;
			imNegativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call inflates a fresh layout and returns a new dialog, so one Builder can produce
		 * several independent dialogs.
		 */
		public FreshAlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) imContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final FreshAlertDialog dialog = new FreshAlertDialog(imContext,
					imTheme);

			// 定义对话框的样式 并添加到dialog
			View layout = inflater.inflate(R.layout.fresh_alert_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// 获取并设置title
			((TextView) layout.findViewById(R.id.tv_title)).setText(imTitle);

			// The whole bar is hidden only when both texts are null; with one button set, the
			// other is hidden individually below.
			if (imPositiveButtonText == null && imNegativeButtonText == null) {
				layout.findViewById(R.id.ll_button_bar).setVisibility(
						View.GONE);
			}

			// 获取并设置两个确定取消按钮(有可能为空,为空则不显示)
			if (imPositiveButtonText != null) {
				((Button) layout.findViewById(R.id.btn_positiveButton))
						.setText(imPositiveButtonText);
				if (imPositiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btn_positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The dialog is passed as the DialogInterface with
									// BUTTON_POSITIVE. Nothing here dismisses the dialog, so the
									// listener must call dismiss() if the dialog should close.
									imPositiveButtonClickListener
											.onClick(dialog,
													DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.btn_positiveButton).setVisibility(
						View.GONE);
			}

			if (imNegativeButtonText != null) {
				((Button) layout.findViewById(R.id.btn_negativeButton))
						.setText(imNegativeButtonText);
				if (imNegativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btn_negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									imNegativeButtonClickListener
											.onClick(dialog,
													DialogInterface.BUTTON_NEGATIVE);

								}
							});
				}
			} else {
				layout.findViewById(R.id.btn_negativeButton).setVisibility(
						View.GONE);
			}

			// 主体 消息内容(如果message不为空,则显示消息内容,否则显示传入的view)
			if (imMessage != null) {
				((TextView) layout.findViewById(R.id.tv_message))
						.setText(imMessage);
			} else if (imContentView != null) {

				((LinearLayout) layout.findViewById(R.id.ll_content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.ll_content))
						.addView(imContentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));

			}
			// freshAlertDialog无标题
			dialog.setContentView(layout);
			// The dialog is returned unshown; the caller must call show().
			return dialog;
		}

	}
}
