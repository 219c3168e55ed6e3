/*
 * Overrides only measuring: the height spec is always replaced, so the grid sizes itself to every
 * row of cells and leaves scrolling to an enclosing view.
 */
package zidongyi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的九宫格(GridView): 高度撑开显示全部格子, 放在ScrollView里由外层统一滚动.
 */
public class noScrolljiugongge extends GridView {

	public noScrolljiugongge(Context context) {
		super(context);
	}

	public noScrolljiugongge(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public noScrolljiugongge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Width is passed through unchanged, so column count and widths are worked out as usual; only
	 * the height limit is lifted, using the largest size that fits in MeasureSpec's 30 size bits.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大可能的高度AT_MOST测量, GridView就会把所有行的高度加起来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
