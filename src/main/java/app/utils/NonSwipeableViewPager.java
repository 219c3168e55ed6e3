/*
 * A ViewPager that ignores touch: it never intercepts its children's events and never handles the
 * ones left over, so pages change only through code.
 */
package app.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指滑动翻页的ViewPager, 只能由代码setCurrentItem切换页面
 * (页面里有地图, 左右拖地图时不能被翻页拦走).
 */
public class NonSwipeableViewPager extends ViewPager {

	public NonSwipeableViewPager(Context context) {
		super(context);
	}

	public NonSwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// 不拦截, 触摸全部交给页面里的子控件
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 自己不处理滑动
		return false;
	}
}
