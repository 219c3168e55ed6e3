/*
 * Builds a full-width, content-height popup from ben_home_window that does not take focus, with
 * the caller's listener attached to three buttons and the ViewPager. The constructor measures the
 * content and publishes its size through static fields, and a touch released above pop_layout
 * dismisses the window.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixvelin.pbicycle.R;

@SuppressWarnings("deprecation")
public class BenBuHomeWindow extends PopupWindow {
	/**
	 * Static, so each construction overwrites the measured size seen by all readers; both stay 0
	 * until the first instance is built.
	 */
	public static int popupWidth;
	public static int popupHeight;
	private Button bt_rentBike;
	private Button bt_recharge;
	private Button bt_carRecord;
	private ViewPager vp_rentWRemind;
	private View mMenuView;
	private int xHeight;

	@SuppressLint("InflateParams")
	public BenBuHomeWindow(Context context, View.OnClickListener itemsOnClick,
			int xHeight) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.ben_home_window, null);
		bt_rentBike = (Button) mMenuView.findViewById(R.id.bt_rentBike);
		bt_recharge = (Button) mMenuView.findViewById(R.id.bt_recharge);
		bt_carRecord = (Button) mMenuView.findViewById(R.id.bt_carRecord);
		vp_rentWRemind = (ViewPager) mMenuView
				.findViewById(R.id.vp_rentWRemind);
		// 设置onclick事件
		bt_rentBike.setOnClickListener(itemsOnClick);
		bt_recharge.setOnClickListener(itemsOnClick);
		bt_carRecord.setOnClickListener(itemsOnClick);
		vp_rentWRemind.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体不获得焦点
		this.setFocusable(false);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明

		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框

		mMenuView.measure(0, 0);
		// measure(0, 0) passes an unspecified spec of size 0, so the measured size is what the
		// content asks for, with no parent limit.
		popupHeight = mMenuView.getMeasuredHeight();
		popupWidth = mMenuView.getMeasuredWidth();

		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout).getTop();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only the top edge is checked: with pop_layout starting at y 300, a release
					// at y 120 dismisses, while touches at or below 300, even beside it, keep the
					// window open.
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
