/*
 * Full-screen popup with one text message whose taps go to the caller's listener. It takes focus,
 * uses a half-transparent backdrop and the PopupRentAnimation style, and its root consumes every
 * touch, so nothing in this class dismisses it and the caller must do so.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

public class SuccessToast extends PopupWindow {

    private View mMenuView;
    private TextView tv_toast;

    @SuppressLint("InflateParams")
    public SuccessToast(Context context, View.OnClickListener itemsOnClic) {
        super(context);
        mMenuView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.success_window, null);

        tv_toast = (TextView) mMenuView.findViewById(R.id.tv_toast);

        // The message text is the only view given a click handler, so any action, dismissal
        // included, comes from itemsOnClic.
        tv_toast.setOnClickListener(itemsOnClic);

        setContentView(mMenuView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupRentAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // 拦截所有触摸，点击外部不关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

}
