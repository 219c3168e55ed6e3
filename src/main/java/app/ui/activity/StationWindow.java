/*
 * Popup listing five station entries that all forward taps to one caller-supplied listener, so the
 * caller tells them apart by view id. It wraps its content, takes focus, uses a half-transparent
 * black backdrop and the PopupRentAnimation style, and dismisses itself when a touch is released
 * outside the pop_layout rectangle.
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

public class StationWindow extends PopupWindow {

    private View mMenuView;
    private TextView tv_stationOne, tv_stationTwo, tv_stationThree,
            tv_stationFour, tv_stationFive;

    public StationWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        mMenuView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.station_prompt_window, null);

        tv_stationOne = (TextView) mMenuView.findViewById(R.id.tv_stationOne);
        tv_stationTwo = (TextView) mMenuView.findViewById(R.id.tv_stationTwo);
        tv_stationThree = (TextView) mMenuView
                .findViewById(R.id.tv_stationThree);
        tv_stationFour = (TextView) mMenuView.findViewById(R.id.tv_stationFour);
        tv_stationFive = (TextView) mMenuView.findViewById(R.id.tv_stationFive);

        tv_stationOne.setOnClickListener(itemsOnClick);
        tv_stationTwo.setOnClickListener(itemsOnClick);
        tv_stationThree.setOnClickListener(itemsOnClick);
        tv_stationFour.setOnClickListener(itemsOnClick);
        tv_stationFive.setOnClickListener(itemsOnClick);

        setContentView(mMenuView);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupRentAnimation);
        // 0x80000000 is ARGB with alpha 0x80 and zero color channels, the same backdrop the other
        // popups build with Color.argb.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        setBackgroundDrawable(dw);

        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // height and height2 are pop_layout's top and bottom, and weight and weight2 its
                // right and left, each relative to pop_layout's parent, and they are compared with
                // the event's x and y.
                int height = (int) mMenuView.findViewById(R.id.pop_layout)
                        .getTop();
                int height2 = (int) mMenuView.findViewById(R.id.pop_layout)
                        .getBottom();
                int weight = (int) mMenuView.findViewById(R.id.pop_layout)
                        .getRight();
                int weight2 = (int) mMenuView.findViewById(R.id.pop_layout)
                        .getLeft();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Any side counts: with left 50, right 650, top 200 and bottom 800, a release
                    // at x 30 or at y 820 closes the window, while x 300, y 500 keeps it open.
                    if (y < height || y > height2 || x > weight || x < weight2) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
}
