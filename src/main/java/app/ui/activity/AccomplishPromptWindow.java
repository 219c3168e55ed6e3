/*
 * Builds a full-screen, focusable popup over a translucent background from
 * accomplish_prompt_window, wiring the caller's listener to ib_confirm only. A touch released
 * outside the bounds of pop_layout dismisses the window.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.ixvelin.pbicycle.R;

@SuppressWarnings("deprecation")
public class AccomplishPromptWindow extends PopupWindow {
	private ImageButton confirm;
	private View mMenuView;
	private ImageButton midiss;

	public AccomplishPromptWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.accomplish_prompt_window, null);
		confirm = (ImageButton) mMenuView.findViewById(R.id.ib_confirm);
		confirm.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupEnrollAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// Bounds are pop_layout's position inside mMenuView, the same coordinates as the
				// event since the listener sits on mMenuView; with top 200 and bottom 600, a
				// release at y 100 dismisses.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int height2 = mMenuView.findViewById(R.id.pop_layout).getBottom();
				int weight = mMenuView.findViewById(R.id.pop_layout).getRight();
				int weight2 = mMenuView.findViewById(R.id.pop_layout).getLeft();

				int y = (int) event.getY();

				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height || y > height2
							|| x > weight || x < weight2) {
						dismiss();
					}
				}
				// Returning true for every event, ACTION_DOWN included, keeps the gesture on
				// mMenuView so its ACTION_UP reaches this listener.
				return true;
			}
		});

	}

}
