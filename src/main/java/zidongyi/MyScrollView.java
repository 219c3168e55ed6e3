/*
 * Passes its three constructors straight to ScrollView and changes no behaviour, so it scrolls
 * like a plain ScrollView wherever a layout uses it.
 */
package zidongyi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页外层的ScrollView, 里面的noScrollListview/noScrolljiugongge不自己滚动, 由它统一滚动.
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
