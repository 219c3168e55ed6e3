/*
 * Shows a popup listing eleven phone-type text views that all share one click listener, which
 * receives only the clicked View to tell them apart. The popup fills the screen width, wraps its
 * content height, and sits on a half-transparent dark background. Lifting a finger above the
 * pop_layout child dismisses it.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

public class PhoneWindow extends PopupWindow {

    private View mMenuView;
    /**
     * Each of these is bound to the same listener in the constructor and is not touched again
     * afterward.
     */
    private TextView phoneHtc, phonexm, phonehw, phoneoppo, phonemz, phoneyj, phonesx, phonevivo, phoneqt, phonery, phonels;

    @SuppressLint("InflateParams")
    public PhoneWindow(Context context, View.OnClickListener itemsOnClick) {

        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; width and height come from the setters below, not from the
        // layout root.
        mMenuView = inflater.inflate(R.layout.phone_window, null);
        phoneHtc = (TextView) mMenuView.findViewById(R.id.tv_phonehtc);
        phoneHtc.setOnClickListener(itemsOnClick);
        phonexm = (TextView) mMenuView.findViewById(R.id.tv_phonexm);
        phonexm.setOnClickListener(itemsOnClick);
        phonehw = (TextView) mMenuView.findViewById(R.id.tv_phonehw);
        phonehw.setOnClickListener(itemsOnClick);
        phoneoppo = (TextView) mMenuView.findViewById(R.id.tv_phoneoppo);
        phoneoppo.setOnClickListener(itemsOnClick);
        phonemz = (TextView) mMenuView.findViewById(R.id.tv_phonemz);
        phonemz.setOnClickListener(itemsOnClick);
        phoneyj = (TextView) mMenuView.findViewById(R.id.tv_phoneyj);
        phoneyj.setOnClickListener(itemsOnClick);
        phonesx = (TextView) mMenuView.findViewById(R.id.tv_phonesx);
        phonesx.setOnClickListener(itemsOnClick);
        phonevivo = (TextView) mMenuView.findViewById(R.id.tv_phonevivo);
        phonevivo.setOnClickListener(itemsOnClick);
        phoneqt = (TextView) mMenuView.findViewById(R.id.tv_phoneqt);
        phoneqt.setOnClickListener(itemsOnClick);
        phonery = (TextView) mMenuView.findViewById(R.id.tv_phonery);
        phonery.setOnClickListener(itemsOnClick);
        phonels = (TextView) mMenuView.findViewById(R.id.tv_phonels);
        phonels.setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take input focus, including the Back key, while it is
        // shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupEnrollAnimation);
        // 0x80000000 is black with an alpha of 0x80, about half opacity.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(dw);

        // 点击弹出区域上方时关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // Only the top edge is checked: with pop_layout's top at 1200, a release at y 300
                // dismisses, while one at y 1500 or beside the panel does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consumes every touch on the root view so touches do not pass through the popup.
                return true;
            }
        });

    }
}
