/*
 * A zoomable image view built on two matrices. mBaseMatrix is the image matrix the layout scale
 * type produced when zooming began, and mSuppMatrix holds the user's pinch, double-tap and pan
 * changes. applyMatrix multiplies them into mDrawMatrix after pulling the image back into bounds.
 * The view switches itself to MATRIX on the first zoom and back to the remembered layout type on
 * reset. getInfo, animaFrom and animaTo move an image between views by scaling and translating the
 * whole view around its top-left corner.
 */
package app.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 可缩放的图片控件. enable()后支持双指缩放、拖动和双击放大/还原, 单击仍回调OnClickListener;
 * disenable()后就是普通的ImageView.
 * <p>
 * getInfo()取出图片在屏幕上的位置, animaFrom(Info)让本控件的图片从那个位置放大到自己的位置,
 * animaTo(Info, Runnable)再缩回去, 结束后执行Runnable.
 */
public class PhotoView extends ImageView {

	/**
	 * User zoom is clamped between 1 and MAX_SCALE relative to the base fit.
	 */
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;
	private static final int ANIMA_DURATION = 300;

	private boolean isEnable = false;
	/** 布局里设定的缩放类型, 缩放还原后恢复成它 */
	private ScaleType mScaleType;

	/** 开始缩放时图片的显示矩阵 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户缩放/拖动的矩阵 */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mDetector;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// setScaleType may already have run from the superclass constructor; because mScaleType
		// has no initializer, that value survives and is kept.
		if (mScaleType == null) {
			mScaleType = getScaleType();
		}
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				if (Float.isNaN(factor) || Float.isInfinite(factor)) {
					return false;
				}
				scaleBy(factor, detector.getFocusX(), detector.getFocusY());
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				// A pinch that ends at or below the base fit restores the layout scale type.
				if (getSuppScale() <= 1f) {
					resetZoom();
				}
			}
		});
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Pans only while zoomed in and not mid-pinch; the distances are previous minus
				// current position, hence the negation.
				if (getSuppScale() > 1f && !mScaleDetector.isInProgress()) {
					mSuppMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap toggles: when zoomed in it goes back to the fit, otherwise it zooms
				// by 2 around the tap.
				if (getSuppScale() > 1f) {
					resetZoom();
				} else {
					scaleBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				performClick();
				return true;
			}
		});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Only non-MATRIX types are remembered, so resetZoom has a layout type to return to.
		if (scaleType != ScaleType.MATRIX) {
			mScaleType = scaleType;
		}
		super.setScaleType(scaleType);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// 换图时回到未缩放状态
		if (mScaleType != null && getScaleType() == ScaleType.MATRIX) {
			mSuppMatrix.reset();
			super.setScaleType(mScaleType);
		}
		super.setImageDrawable(drawable);
	}

	/** 打开缩放 */
	public void enable() {
		isEnable = true;
	}

	/** 关闭缩放, 并还原 */
	public void disenable() {
		isEnable = false;
		resetZoom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnable || getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		// Both detectors see every event; the scale detector runs first, so onScroll can check
		// isInProgress for the same event.
		mScaleDetector.onTouchEvent(event);
		mDetector.onTouchEvent(event);
		return true;
	}

	private void scaleBy(float factor, float focusX, float focusY) {
		if (getDrawable() == null) {
			return;
		}
		// The first switch to MATRIX freezes the current fit as the base, so the user matrix
		// starts from identity.
		if (getScaleType() != ScaleType.MATRIX) {
			// 从布局的缩放类型算出的显示矩阵出发
			mBaseMatrix.set(getImageMatrix());
			mSuppMatrix.reset();
			super.setScaleType(ScaleType.MATRIX);
		}
		float current = getSuppScale();
		// The factor is clamped through the target scale: at 1.5 with a factor of 3 the target is
		// min(3, 4.5) = 3, so the matrix is scaled by 2.
		float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
		float f = target / current;
		mSuppMatrix.postScale(f, f, focusX, focusY);
		applyMatrix();
	}

	private float getSuppScale() {
		mSuppMatrix.getValues(mMatrixValues);
		// Scale is uniform and translations leave MSCALE_X unchanged, so this one entry is the
		// zoom level.
		return mMatrixValues[Matrix.MSCALE_X];
	}

	private void resetZoom() {
		mSuppMatrix.reset();
		if (mScaleType != null && getScaleType() == ScaleType.MATRIX) {
			setImageMatrix(mBaseMatrix);
			super.setScaleType(mScaleType);
		}
	}

	/** 合成矩阵, 并把图片限制在控件内: 比控件小的方向居中, 比控件大的方向不留空边 */
	private void applyMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		RectF rect = getDisplayRect(mDrawMatrix);
		if (rect != null) {
			float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			float dx = 0, dy = 0;
			// For a content area 1000 wide: an image 600 wide at left 100 moves by 100 so it is
			// centred; one 1500 wide at left 50 moves by -50; one spanning -600..900 moves by 100.
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			mSuppMatrix.postTranslate(dx, dy);
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
		}
		setImageMatrix(mDrawMatrix);
	}

	/** 图片按给定矩阵显示时, 相对内容区(去掉padding)的区域 */
	private RectF getDisplayRect(Matrix matrix) {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}

	/**
	 * 取得控件和图片在屏幕上的位置
	 */
	public Info getInfo() {
		int[] location = new int[2];
		getLocationOnScreen(location);
		RectF rect = new RectF(location[0], location[1],
				location[0] + getWidth(), location[1] + getHeight());
		// The display rectangle is relative to the content area, so padding and the screen
		// location are added to reach screen coordinates; without an image, the whole view
		// rectangle is used instead.
		RectF imgRect = getDisplayRect(getImageMatrix());
		if (imgRect == null) {
			imgRect = new RectF(rect);
		} else {
			imgRect.offset(location[0] + getPaddingLeft(), location[1] + getPaddingTop());
		}
		return new Info(rect, imgRect, mScaleType);
	}

	/**
	 * 从info的位置放大到本控件自己的位置. 控件刚设为可见、还没布局时, 等布局好再开始.
	 */
	public void animaFrom(final Info info) {
		if (info == null) {
			return;
		}
		resetZoom();
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener removes itself first so it runs only for the next draw, when the
				// view is laid out and transformTo can read its size.
				getViewTreeObserver().removeOnPreDrawListener(this);
				float[] t = transformTo(info);
				if (t != null) {
					setPivotX(0);
					setPivotY(0);
					setScaleX(t[0]);
					setScaleY(t[0]);
					setTranslationX(t[1]);
					setTranslationY(t[2]);
					animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0)
							.setDuration(ANIMA_DURATION).start();
				}
				return true;
			}
		});
		invalidate();
	}

	/**
	 * 从本控件的位置缩回info的位置, 结束后执行completeCallBack, 并把控件自身的变换还原.
	 */
	public void animaTo(Info info, final Runnable completeCallBack) {
		resetZoom();
		float[] t = info == null ? null : transformTo(info);
		// With no target or no size, the callback runs at once, so callers still get their
		// completion.
		if (t == null) {
			if (completeCallBack != null) {
				completeCallBack.run();
			}
			return;
		}
		setPivotX(0);
		setPivotY(0);
		animate().scaleX(t[0]).scaleY(t[0]).translationX(t[1]).translationY(t[2])
				.setDuration(ANIMA_DURATION).withEndAction(new Runnable() {
					@Override
					public void run() {
						if (completeCallBack != null) {
							completeCallBack.run();
						}
						setScaleX(1f);
						setScaleY(1f);
						setTranslationX(0);
						setTranslationY(0);
					}
				}).start();
	}

	/**
	 * 算出让本控件的图片正好落在info图片区域上所需的缩放和平移(以控件左上角为轴心).
	 * 返回{缩放, 平移x, 平移y}; 本控件还没有尺寸或图片时返回null.
	 */
	private float[] transformTo(Info info) {
		if (getWidth() == 0 || getHeight() == 0 || info.mImgRect.width() <= 0) {
			return null;
		}
		// 不带平移/缩放时控件在屏幕上的位置
		int[] location = new int[2];
		getLocationOnScreen(location);
		// getLocationOnScreen includes the current translation; subtracting it gives the
		// untransformed origin, which a top-left pivot leaves unmoved by scale.
		float vx = location[0] - getTranslationX();
		float vy = location[1] - getTranslationY();
		RectF own = getDisplayRect(getImageMatrix());
		if (own == null) {
			own = new RectF(0, 0, getWidth(), getHeight());
		} else {
			own.offset(getPaddingLeft(), getPaddingTop());
		}
		if (own.width() <= 0) {
			return null;
		}
		// With a top-left pivot, an image point at own.left lands at vx + dx + scale * own.left,
		// and solving for info's left gives dx. For example, a view at 0 with its image spanning
		// 0..1000 and a target of 100..350 gives scale 0.25 and dx 100.
		float scale = info.mImgRect.width() / own.width();
		float dx = info.mImgRect.left - vx - scale * own.left;
		float dy = info.mImgRect.top - vy - scale * own.top;
		return new float[] { scale, dx, dy };
	}
}
