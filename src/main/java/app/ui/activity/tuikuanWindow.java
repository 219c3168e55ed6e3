/*
 * Builds a full-width popup panel from the tuikuandialog_pic layout. Its jian4, jian5 and cancel
 * buttons all report to the one listener the caller passes in. The caller's IsBinding string
 * decides whether jian5 is shown, and releasing a touch above the panel's top edge dismisses the
 * popup.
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

public class tuikuanWindow extends PopupWindow {
    private Button cancelBtn;
	private View mMenuView;
	private Button jian4;
	private Button jian6;
	private Button jian5;
	@SuppressLint("InflateParams")
	public tuikuanWindow(Context context, String IsBinding ,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.tuikuandialog_pic, null);
		// 取消按钮
        cancelBtn = (Button) mMenuView.findViewById(R.id.cancelBtn);
        jian4 =(Button) mMenuView.findViewById(R.id.jian4);
        jian5 = (Button)mMenuView.findViewById(R.id.jian5);
        // Only the exact value traffic_no hides jian5. It still gets the listener, but a GONE view
        // cannot be tapped.
        if (IsBinding.equals("traffic_no")) {
        	jian5.setVisibility(View.GONE);
		}
        jian5.setOnClickListener(itemsOnClick);
        jian4.setOnClickListener(itemsOnClick);
        // 取消按钮
        cancelBtn.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout)
						.getTop();
				int y = (int) event.getY();
				// The popup is dismissed only on ACTION_UP. With pop_layout's top at 400, a
				// release at y 120 closes the popup and one at y 500 leaves it open.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
}
