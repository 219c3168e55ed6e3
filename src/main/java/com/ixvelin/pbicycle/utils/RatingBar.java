/*
 * A horizontal row of star images used as a rating input. The constructor reads the size, padding,
 * images, count, initial score and step mode from XML, then adds one ImageView per star. setStar
 * clamps a score and repaints every star as full, half or empty. A tap on a star sets a
 * whole-number score and then notifies the listener.
 */
package com.ixvelin.pbicycle.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvelin.pbicycle.R;

/**
 * 星级评分条: 一排星星(starCount个), 点击第n颗即评n分, 通过OnRatingChangeListener通知.
 * 属性: starImageSize/starPadding 星星大小与间距, starEmpty/starFill/starHalf 空/满/半星图片,
 * clickable 能否点击评分, starStep 初始分数, stepSize 0=可显示半星, 1=只显示整星.
 */
public class RatingBar extends LinearLayout {

	/** 半星步长 */
	private static final int STEP_HALF = 0;

	private boolean mClickable = true;
	private int starCount = 5;
	private float starImageSize;
	private float starPadding;
	/** 当前分数 */
	private float starStep;
	private int stepSize = STEP_HALF;
	private Drawable starEmptyDrawable;
	private Drawable starFillDrawable;
	private Drawable starHalfDrawable;

	private OnRatingChangeListener onRatingChangeListener;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
		// getDimension returns pixels, so the defaults 20 and 10 are raw pixels, not dp.
		starImageSize = mTypedArray.getDimension(R.styleable.RatingBar_starImageSize, 20);
		starPadding = mTypedArray.getDimension(R.styleable.RatingBar_starPadding, 10);
		starStep = mTypedArray.getFloat(R.styleable.RatingBar_starStep, 0f);
		// Any value other than STEP_HALF (0) turns off half stars.
		stepSize = mTypedArray.getInt(R.styleable.RatingBar_stepSize, STEP_HALF);
		starCount = mTypedArray.getInteger(R.styleable.RatingBar_starCount, 5);
		starEmptyDrawable = mTypedArray.getDrawable(R.styleable.RatingBar_starEmpty);
		starFillDrawable = mTypedArray.getDrawable(R.styleable.RatingBar_starFill);
		starHalfDrawable = mTypedArray.getDrawable(R.styleable.RatingBar_starHalf);
		mClickable = mTypedArray.getBoolean(R.styleable.RatingBar_clickable, true);
		mTypedArray.recycle();

		// The stars are the only children, so child index equals star index; the click handler and
		// setStar both rely on this.
		for (int i = 0; i < starCount; ++i) {
			final ImageView imageView = getStarImageView(i == starCount - 1);
			imageView.setImageDrawable(starEmptyDrawable);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps are ignored when clickable is false. A tap always gives a whole score:
					// tapping the third star (index 2) sets 3.0, and the listener receives the
					// stored starStep.
					if (mClickable) {
						// 点第n颗星评n分
						setStar(indexOfChild(v) + 1f);
						if (onRatingChangeListener != null) {
							onRatingChangeListener.onRatingChange(starStep);
						}
					}
				}
			});
			addView(imageView);
		}
		// Applies the XML initial score only after all children exist, because setStar casts every
		// child.
		setStar(starStep);
	}

	private ImageView getStarImageView(boolean last) {
		ImageView imageView = new ImageView(getContext());
		// Each star is square, with starImageSize rounded to whole pixels.
		LayoutParams layout = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
		// 最后一颗后面不留间距
		layout.setMargins(0, 0, last ? 0 : Math.round(starPadding), 0);
		imageView.setLayoutParams(layout);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}

	/**
	 * 设置分数, 例如3.5显示三颗满星加一颗半星(只显示整星时显示三颗)
	 */
	private void setStar(float rating) {
		// Clamps the score to [0, starCount], so 7 with five stars becomes 5 and -1 becomes 0.
		if (rating > starCount) {
			rating = starCount;
		} else if (rating < 0) {
			rating = 0;
		}
		// The clamped value is stored, so the listener and later redraws never see an out-of-range
		// score.
		starStep = rating;
		int fullCount = (int) rating;
		// With half steps, 3.5 gives fullCount 3 and half true, so stars 0–2 are full and star 3
		// is half. A score of 3.4 shows only three full stars.
		boolean half = stepSize == STEP_HALF && rating - fullCount >= 0.5f;
		for (int i = 0; i < starCount; ++i) {
			ImageView star = (ImageView) getChildAt(i);
			if (i < fullCount) {
				star.setImageDrawable(starFillDrawable);
			} else if (i == fullCount && half) {
				star.setImageDrawable(starHalfDrawable);
			} else {
				star.setImageDrawable(starEmptyDrawable);
			}
		}
	}

	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	/**
	 * 评分改变的回调
	 */
	public interface OnRatingChangeListener {
		void onRatingChange(float ratingCount);
	}
}
