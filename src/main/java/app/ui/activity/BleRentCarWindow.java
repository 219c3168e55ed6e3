/*
 * Builds a full-screen popup from the ble_rent_car_window layout over a semi-transparent backdrop,
 * where the confirm area is the only wired control and forwards its clicks to the listener the
 * caller passes in.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixvelin.pbicycle.R;

public class BleRentCarWindow extends PopupWindow {
	private View mMenuView;
	private LinearLayout ly_confirm;
	
	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public BleRentCarWindow(Context context,
			View.OnClickListener itemsOnClic) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.ble_rent_car_window, null);
		ly_confirm = ((LinearLayout) mMenuView
				.findViewById(R.id.ly_confirm));
		// The caller's listener receives the ly_confirm view and can tell this click apart by its
		// id; this class does not dismiss itself on confirm.
		ly_confirm.setOnClickListener(itemsOnClic);
		
		// 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupRentAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView拦截所有触屏事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
        	@SuppressLint("ClickableViewAccessibility")
        	@Override
            public boolean onTouch(View v, MotionEvent event) {
              // Returning true consumes every touch that reaches the root, so unlike EnrollWindow
              // a tap on the backdrop does not close this popup.
              return true;
            }
        });

	}
}
