/*
 * Inflates a full-screen popup offering scan-to-rent and cancel, both routed to the caller's
 * listener, and closes itself when a finger lifts outside the pop_layout box.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixvelin.pbicycle.R;

/**
 * 扫码租车窗口: 扫码(sw_scan)和取消(sw_cancel)交给调用者的监听器处理
 */
public class ScanCarWindow extends PopupWindow {

	private View mMenuView;
	private Button sw_scan;
	private Button sw_cancel;

	@SuppressLint("InflateParams")
	public ScanCarWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the size comes only from the MATCH_PARENT calls below.
		mMenuView = inflater.inflate(R.layout.scan_car_window, null);
		sw_scan = (Button) mMenuView.findViewById(R.id.sw_scan);
		sw_cancel = (Button) mMenuView.findViewById(R.id.sw_cancel);
		sw_scan.setOnClickListener(itemsOnClick);
		sw_cancel.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupRentAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 点在窗口内容(pop_layout)外面时关闭窗口
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only touches that neither button consumed reach this listener.
				View popLayout = mMenuView.findViewById(R.id.pop_layout);
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A touch exactly on an edge counts as inside: a release exactly on the bottom
					// edge keeps the window, and one a pixel below closes it.
					if (y < popLayout.getTop() || y > popLayout.getBottom()
							|| x < popLayout.getLeft() || x > popLayout.getRight()) {
						dismiss();
					}
				}
				// Consuming ACTION_DOWN makes this view the touch target, which is what lets the
				// ACTION_UP check run.
				return true;
			}
		});
	}
}
