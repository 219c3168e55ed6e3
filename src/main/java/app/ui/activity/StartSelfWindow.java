/*
 * Popup menu with a start-self item and a cancel item that share the caller's click listener, so
 * the caller tells them apart by view id. It spans the screen width, wraps its height, takes focus
 * and draws a half-transparent black backdrop; a release above the pop_layout block dismisses it.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

public class StartSelfWindow extends PopupWindow {

	@SuppressLint("InflateParams")
	private View mMenuView;
	private TextView cancel, startSelf;

	public StartSelfWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.startself_window,
				null);

		startSelf = (TextView) mMenuView.findViewById(R.id.tv_startSelf);
		cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);

		startSelf.setOnClickListener(itemsOnClick);
		cancel.setOnClickListener(itemsOnClick);

		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		ColorDrawable dw = new ColorDrawable(Color.argb(0x80, 0x00, 0x00, 0x00));
		setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the top edge is checked: with pop_layout's top at 400, releasing at y 250
				// dismisses and y 500 keeps it open; returning true consumes every touch on the
				// root.
				int height = (int) mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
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
