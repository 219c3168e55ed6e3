/*
 * Inflates a full-screen, focusable popup for manual rental. It hands both buttons to the caller's
 * listener and closes itself when a touch lifts outside the pop_layout rectangle.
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
 * 人工租车窗口: 显示站点名(tv_station), 输入桩位号(tv_rwFirst/tv_rwSecond), 结果提示(tv_inputStation),
 * 取消(rw_cancel)和确认(ib_confirm)交给调用者的监听器. 调用者通过getContentView()取输入框.
 */
public class RentCarWindow extends PopupWindow {

	private View mMenuView;
	private Button rw_cancel;
	private Button ib_confirm;

	@SuppressLint("InflateParams")
	public RentCarWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No parent is given at inflate time, so the XML root's layout params are dropped and the
		// MATCH_PARENT sizes below apply.
		mMenuView = inflater.inflate(R.layout.rent_car_window, null);
		rw_cancel = (Button) mMenuView.findViewById(R.id.rw_cancel);
		ib_confirm = (Button) mMenuView.findViewById(R.id.ib_confirm);
		rw_cancel.setOnClickListener(itemsOnClick);
		ib_confirm.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获得焦点(输入桩位号需要弹出键盘)
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupRentAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 点在输入框区域(pop_layout)外面时关闭窗口
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Looked up on every event, so the bounds reflect the current layout.
				View popLayout = mMenuView.findViewById(R.id.pop_layout);
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The bounds are in mMenuView's coordinates, the same frame as getX and getY.
					// With pop_layout spanning x 40..680 and y 300..900, a release at (20, 500)
					// closes the window and one at (300, 600) keeps it.
					if (y < popLayout.getTop() || y > popLayout.getBottom()
							|| x < popLayout.getLeft() || x > popLayout.getRight()) {
						dismiss();
					}
				}
				// Returning true claims the gesture, so the later ACTION_UP arrives here.
				return true;
			}
		});
	}
}
