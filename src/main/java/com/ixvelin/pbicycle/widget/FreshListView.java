/*
 * A ListView with pull-to-refresh. A header sits above the first row, hidden by negative top
 * padding. When the list is at the top, dragging down moves a state machine from DONE to
 * PULL_TO_REFRESH to RELEASE_TO_REFRESH, and the header is revealed by one third of the finger's
 * travel. Releasing past the header height enters REFRESHING and calls the listener. The header
 * stays open until the caller invokes onRefreshComplete. Whether the list is at the top comes only
 * from the first visible position recorded in onScroll.
 */
package com.ixvelin.pbicycle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

/**
 * 下拉刷新的ListView. 头部(fresh_listview_head)藏在列表顶部, 列表在最顶端时向下拉出头部,
 * 拉够头部高度后松开即回调OnRefreshListener.onRefresh(), 数据回来后调用onRefreshComplete(String)
 * 收起头部并显示最近更新时间.
 * <p>
 * 本类默认把自己设为OnScrollListener; 调用者若另设监听器, 需把onScroll/onScrollStateChanged转发回来,
 * 否则无法知道列表是否在顶端.
 */
public class FreshListView extends ListView implements AbsListView.OnScrollListener {

	/** 已收起/刷新完成 */
	private static final int DONE = 0;
	/** 下拉中, 尚未拉够 */
	private static final int PULL_TO_REFRESH = 1;
	/** 已拉够, 松开即刷新 */
	private static final int RELEASE_TO_REFRESH = 2;
	/** 刷新中 */
	private static final int REFRESHING = 3;

	/** 手指移动距离与头部露出距离之比, 让下拉有阻尼感 */
	private static final int RATIO = 3;

	private View headView;
	private ImageView ivArrow;
	private ProgressBar pbLoading;
	private TextView tvTips;
	private TextView tvLastUpdate;

	private RotateAnimation arrowUpAnimation;
	private RotateAnimation arrowDownAnimation;

	/**
	 * The measured header height in pixels: the pull distance needed for release, and the negative
	 * padding that hides the header.
	 */
	private int headContentHeight;
	/**
	 * Set by onScroll. Because the header is adapter position 0, a value of 0 means the header row
	 * is visible and the list is at its top.
	 */
	private int firstItemIndex;
	/**
	 * Finger Y at the point where recording began; every pull offset is measured from it.
	 */
	private int startY;
	/** 本次触摸是否已记录起点(只在列表位于顶端时记录) */
	private boolean isRecorded;
	/** 由"松开刷新"退回到"下拉刷新"时, 箭头需要转回去 */
	private boolean isBack;
	private int state = DONE;

	private OnRefreshListener refreshListener;

	public FreshListView(Context context) {
		super(context);
		init(context);
	}

	public FreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Inflates against this list without attaching, so the header gets the list's
		// layout-parameter type before addHeaderView.
		headView = LayoutInflater.from(context).inflate(R.layout.fresh_listview_head, this, false);
		ivArrow = (ImageView) headView.findViewById(R.id.iv_lvhead_arrow);
		pbLoading = (ProgressBar) headView.findViewById(R.id.pb_lvhead_loading);
		tvTips = (TextView) headView.findViewById(R.id.tv_lvhead_tips);
		tvLastUpdate = (TextView) headView.findViewById(R.id.tv_lvhead_lastupdate);

		// The header has no size before layout, so it is measured by hand to get its natural
		// height.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		// 头部初始完全藏在列表上方
		headView.setPadding(0, -headContentHeight, 0, 0);
		headView.invalidate();
		// Runs from the constructor, so the header is added before any adapter. It is not
		// selectable and takes position 0.
		addHeaderView(headView, null, false);

		setOnScrollListener(this);

		// Flips the arrow 180° about its centre; fillAfter keeps the end pose until
		// clearAnimation.
		arrowUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(250);
		arrowUpAnimation.setFillAfter(true);

		arrowDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(200);
		arrowDownAnimation.setFillAfter(true);

		state = DONE;
		changeHeaderViewByState();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 下拉状态只依赖onScroll记下的首项位置, 滚动状态本身不需要处理
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no refresh listener, no pull is tracked and touches go straight to ListView.
		if (refreshListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start point is recorded only when the list is already at the top.
				if (firstItemIndex == 0 && !isRecorded) {
					isRecorded = true;
					startY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing during a refresh leaves the header open; only onRefreshComplete
				// collapses it.
				if (state != REFRESHING) {
					if (state == PULL_TO_REFRESH) {
						// 没拉够, 直接收起
						state = DONE;
						changeHeaderViewByState();
					} else if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
					}
				}
				// Both flags are reset on every up or cancel, so the next gesture records a fresh
				// start point.
				isRecorded = false;
				isBack = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// If the list reaches the top in the middle of a drag, recording starts from the
				// current point instead.
				if (!isRecorded && firstItemIndex == 0) {
					isRecorded = true;
					startY = tempY;
				}
				if (state != REFRESHING && isRecorded) {
					// Moving 300px down with RATIO 3 gives offset 100; with a 90px header,
					// PULL_TO_REFRESH turns into RELEASE_TO_REFRESH.
					int offset = (tempY - startY) / RATIO;

					if (state == RELEASE_TO_REFRESH) {
						// Pins the list at position 0 while the header is pulled, so the drag
						// opens the header instead of scrolling the rows.
						setSelection(0);
						if (offset < headContentHeight && offset > 0) {
							// 往回推到不够高度, 回到下拉刷新
							state = PULL_TO_REFRESH;
							isBack = true;
							changeHeaderViewByState();
						} else if (offset <= 0) {
							// 推到顶了
							state = DONE;
							changeHeaderViewByState();
						}
					} else if (state == PULL_TO_REFRESH) {
						setSelection(0);
						if (offset >= headContentHeight) {
							state = RELEASE_TO_REFRESH;
							isBack = false;
							changeHeaderViewByState();
						} else if (offset <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					} else if (state == DONE) {
						// A small downward move from DONE starts the pull; an upward move keeps
						// DONE and lets the list scroll normally.
						if (offset > 0) {
							state = PULL_TO_REFRESH;
							changeHeaderViewByState();
						}
					}

					if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
						// Padding offset - headContentHeight shows exactly offset pixels of the
						// header. Offset 30 with a 90px header gives -60; offset 120 gives +30,
						// stretching past the header.
						headView.setPadding(0, offset - headContentHeight, 0, 0);
					}
				}
				break;

			default:
				break;
			}
		}
		// Every event still goes to ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(event);
	}

	/**
	 * 按当前状态更新头部的箭头、进度条和提示文字
	 */
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			ivArrow.setVisibility(View.VISIBLE);
			pbLoading.setVisibility(View.GONE);
			tvTips.setVisibility(View.VISIBLE);
			tvLastUpdate.setVisibility(View.VISIBLE);
			ivArrow.clearAnimation();
			ivArrow.startAnimation(arrowUpAnimation);
			tvTips.setText("松开可以刷新");
			break;

		case PULL_TO_REFRESH:
			pbLoading.setVisibility(View.GONE);
			tvTips.setVisibility(View.VISIBLE);
			tvLastUpdate.setVisibility(View.VISIBLE);
			ivArrow.clearAnimation();
			ivArrow.setVisibility(View.VISIBLE);
			// The reverse flip plays only when coming back from release, and isBack is cleared
			// here so it plays once.
			if (isBack) {
				isBack = false;
				ivArrow.startAnimation(arrowDownAnimation);
			}
			tvTips.setText("下拉可以刷新");
			break;

		case REFRESHING:
			// Zero padding holds the header fully open for the whole refresh.
			headView.setPadding(0, 0, 0, 0);
			pbLoading.setVisibility(View.VISIBLE);
			ivArrow.clearAnimation();
			ivArrow.setVisibility(View.GONE);
			tvTips.setText("正在刷新...");
			tvLastUpdate.setVisibility(View.VISIBLE);
			break;

		case DONE:
		default:
			// The header is hidden again by restoring the negative padding of its full height.
			headView.setPadding(0, -headContentHeight, 0, 0);
			pbLoading.setVisibility(View.GONE);
			ivArrow.clearAnimation();
			tvTips.setText("下拉可以刷新");
			tvLastUpdate.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 刷新结束: 收起头部, 显示最近更新时间
	 * @param update 最近更新时间的文字
	 */
	public void onRefreshComplete(String update) {
		// Called outside a refresh, this still sets DONE and collapses the header.
		tvLastUpdate.setText("最近更新: " + update);
		state = DONE;
		changeHeaderViewByState();
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 在头部加入列表之前量出它的高度
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A zero parent spec is UNSPECIFIED, so the width is left unconstrained unless the layout
		// gives a fixed size.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		// A fixed height is measured exactly; wrap or match heights are measured unconstrained to
		// get the content's natural height.
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
}
