/*
 * Builds a full-screen translucent popup with two image buttons whose clicks all go to the
 * listener the caller passes, which must tell them apart by view. Taps outside the buttons do
 * nothing, because the content view covers the whole screen and swallows every touch the buttons
 * don't take.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.ixvelin.pbicycle.R;

/**
 * 计步页的提示弹出窗口: 确认(ib_confirm)和关闭(ib_midiss)两个按钮都交给调用者的监听器处理
 */
public class PromptWindow extends PopupWindow {

	private View mMenuView;
	private ImageButton confirm;
	private ImageButton midiss;

	@SuppressLint("InflateParams")
	public PromptWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's XML layout params are ignored and the size
		// comes from setWidth and setHeight below.
		mMenuView = inflater.inflate(R.layout.prompt_window, null);
		confirm = (ImageButton) mMenuView.findViewById(R.id.ib_confirm);
		midiss = (ImageButton) mMenuView.findViewById(R.id.ib_midiss);
		confirm.setOnClickListener(itemsOnClick);
		midiss.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupEnrollAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView消费所有触摸事件, 点击外面不关闭, 只能用两个按钮关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming the event keeps touches on empty areas from reaching anything behind
				// the window or closing it.
				return true;
			}
		});
	}
}
