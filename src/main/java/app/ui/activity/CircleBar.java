/*
 * Custom view that draws a ring gauge. init sets up two stroke paints 10 dp wide. update animates
 * shownStep from 0 to the target with a decelerating ValueAnimator. Each frame invalidates the
 * view, so onDraw redraws the arc in proportion to shownStep over maxstepnumber. Calling update
 * again cancels any running animation and starts over from 0.
 */
package app.ui.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 圆环进度条: 灰色底环上画一段彩色圆弧, 弧长 = 当前值 / 最大值 * 360度.
 * update(值, 毫秒)让圆弧在给定时间内从0涨到该值.
 */
public class CircleBar extends View {

	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	/** 最大值(满圈) */
	private int maxstepnumber = 100;
	/** 当前画出的值, 动画中逐渐变大 */
	private float shownStep = 0;
	private ValueAnimator animator;

	public CircleBar(Context context) {
		super(context);
		init();
	}

	public CircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// density converts 10 dp to pixels. On a screen with density 3.0 the ring is 30 px thick.
		float stroke = 10 * getResources().getDisplayMetrics().density;
		backPaint.setStyle(Paint.Style.STROKE);
		backPaint.setStrokeWidth(stroke);
		backPaint.setColor(0xFFE5E5E5);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(Color.rgb(0x3C, 0xB3, 0x71));
	}

	/**
	 * 设置满圈对应的值
	 */
	public void setMaxstepnumber(int maxstepnumber) {
		this.maxstepnumber = maxstepnumber;
		invalidate();
	}

	/**
	 * 在time毫秒内把圆弧从0画到stepnumber
	 */
	public void update(int stepnumber, int time) {
		if (animator != null) {
			animator.cancel();
		}
		// The arc always restarts from 0, not from the value currently on screen.
		animator = ValueAnimator.ofFloat(0, stepnumber);
		animator.setDuration(time);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				shownStep = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke is centred on its path, so the oval is inset by half the stroke width to keep
		// the ring inside the view.
		float half = backPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// With zero or negative room after padding, nothing is drawn.
		if (size <= 0) {
			return;
		}
		// The square is centred in the padded area. For example, 300×200 with no padding gives
		// size 200, left 50 and top 0.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		oval.set(left + half, top + half, left + size - half, top + size - half);
		canvas.drawArc(oval, 0, 360, false, backPaint);
		if (maxstepnumber > 0 && shownStep > 0) {
			// The sweep is capped at a full circle. For example, 75 of 100 sweeps 270 degrees, and
			// 150 of 100 still sweeps 360. The maxstepnumber > 0 check avoids dividing by zero.
			float sweep = Math.min(360f, 360f * shownStep / maxstepnumber);
			// 从正上方开始顺时针画
			canvas.drawArc(oval, -90, sweep, false, progressPaint);
		}
	}
}
