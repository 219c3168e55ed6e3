/*
 * A popup sheet with six choice buttons and a cancel button, all sending clicks to one listener
 * from the caller, which must tell them apart by view id. It spans the full width, sizes its
 * height to its content, and takes focus. A release touch above the pop_layout panel dismisses it.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixvelin.pbicycle.R;

public class jubaoWindow extends PopupWindow {
    private Button cancelBtn,jian1,jian2,jian3,jian4,jian5,jian6;
    private View mMenuView;
    @SuppressLint("InflateParams")
    public jubaoWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so the root's layout attributes from XML are
        // not applied. The popup's own width and height below set its size.
        mMenuView = inflater.inflate(R.layout.jubaodialog_pic, null);
        cancelBtn = (Button) mMenuView.findViewById(R.id.cancelBtn);
        jian1 =(Button) mMenuView.findViewById(R.id.jian1);
        jian2 =(Button)mMenuView.findViewById(R.id.jian2);
        jian3 =(Button) mMenuView.findViewById(R.id.jian3);
        jian4 =(Button)mMenuView.findViewById(R.id.jian4);
        jian5 =(Button)mMenuView.findViewById(R.id.jian5);
        jian6 =(Button)mMenuView.findViewById(R.id.jian6);
        jian1.setOnClickListener(itemsOnClick);
        jian2.setOnClickListener(itemsOnClick);
        jian3.setOnClickListener(itemsOnClick);
        jian4.setOnClickListener(itemsOnClick);

        jian5.setOnClickListener(itemsOnClick);
        jian6.setOnClickListener(itemsOnClick);
        // Cancel shares the listener and does not dismiss by itself, so the caller's listener must
        // call dismiss for it.
        cancelBtn.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // 0x80000000 is ARGB black at alpha 0x80, which gives a translucent backdrop behind the
        // content.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(dw);
        // Dismiss when the touch is released above the popup's content
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // The touch y is relative to mMenuView, and getTop is relative to pop_layout's
                // parent. So, for example, with a top of 300, releasing at y=120 dismisses and
                // releasing at y=450 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch that reaches this listener is consumed, including down and move
                // events, even when nothing is dismissed.
                return true;
            }

        });

    }
}
