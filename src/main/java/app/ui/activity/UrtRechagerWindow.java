/*
 * Full-screen popup with a single confirm button wired to the caller's listener. It takes focus,
 * draws a half-transparent black backdrop, animates with PopupRentAnimation, and its root touch
 * listener returns true for every event, so touches on the backdrop are consumed rather than
 * passed on.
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
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixvelin.pbicycle.R;

public class UrtRechagerWindow extends PopupWindow {


	private View mMenuView;
	private Button bt_confirm;

	@SuppressLint("InflateParams")
	public UrtRechagerWindow(Context context, View.OnClickListener itemsOnClic) {
		super(context);
		mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.urt_rechage_window,
				null);

		bt_confirm = (Button) mMenuView.findViewById(R.id.bt_confirm);

		// The confirm button is the only control with a click handler, so closing the window after
		// confirming is left to itemsOnClic.
		bt_confirm.setOnClickListener(itemsOnClic);

		setContentView(mMenuView);
		// MATCH_PARENT in both directions makes the backdrop cover the whole screen behind the
		// button.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupRentAnimation);
		ColorDrawable dw = new ColorDrawable(Color.argb(0x80, 0x00, 0x00, 0x00));
		setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = (int) mMenuView.findViewById(R.id.pop_layout).getTop();
				int height2 = (int) mMenuView.findViewById(R.id.pop_layout).getBottom();
				int weight = (int) mMenuView.findViewById(R.id.pop_layout).getRight();
				int weight2 = (int) mMenuView.findViewById(R.id.pop_layout).getLeft();
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height || y > height2 || x > weight || x < weight2) {
					}
				}
				return true;
			}
		});
	}

}
