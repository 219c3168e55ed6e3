/*
 * Overrides only measuring: the height spec is always replaced, so the list sizes itself to all of
 * its rows and leaves scrolling to an enclosing view.
 */
package zidongyi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView: 高度撑开显示全部条目, 放在ScrollView里由外层统一滚动.
 */
public class noScrollListview extends ListView {

	public noScrollListview(Context context) {
		super(context);
	}

	public noScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public noScrollListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * MeasureSpec keeps the size in the low 30 bits, so Integer.MAX_VALUE >> 2, which is
	 * 536870911, is a huge size that still fits without spilling into the mode bits.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大可能的高度AT_MOST测量, ListView就会把所有条目的高度加起来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
