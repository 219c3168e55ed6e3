/*
 * Shows a full-screen popup over a half-transparent dark background, with ly_confirm as its only
 * wired child, forwarding clicks to the listener passed in. A touch listener on the root view
 * dismisses the popup when a finger lifts outside the bounds of the pop_layout child.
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

public class NoRentCarBleWindow extends PopupWindow {

    private LinearLayout ly_confirm;
    private View mMenuView;

    @SuppressLint("InflateParams")
    public NoRentCarBleWindow(Context context, View.OnClickListener itemsOnClic) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root size params are not applied; the popup
        // size is set explicitly below.
        mMenuView = inflater.inflate(R.layout.no_rent_car_ble_window, null);
        ly_confirm = (LinearLayout) mMenuView.findViewById(R.id.ly_confirm);
        // The caller's listener decides what confirming does; the popup itself only forwards the
        // click.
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
        // 点击弹出区域以外时关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // The bounds are read at touch time, after layout. getTop and the other edges are
                // relative to pop_layout's parent, and the comparison relies on that parent being
                // mMenuView, the frame that event.getX and getY use.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int height2 = mMenuView.findViewById(R.id.pop_layout).getBottom();
                int weight = mMenuView.findViewById(R.id.pop_layout).getRight();
                int weight2 = mMenuView.findViewById(R.id.pop_layout).getLeft();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With pop_layout spanning y 400 to 900, a release at y 1000 dismisses, while
                    // a release at y 600 within the x bounds does not.
                    if (y < height || y > height2 || x > weight || x < weight2) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, including down and move events.
                return true;
            }
        });

    }
}
