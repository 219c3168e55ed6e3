/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView: the map view (usable in layouts).
 * It loads and draws no tiles: it draws a plain background with the map's polylines, markers and
 * location layer at their projected positions, hosts the shown InfoWindow's view above its point,
 * pans the map when dragged and reports a tap on a marker to the map's OnMarkerClickListener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends ViewGroup {

	/** 无法取得图标位图时 marker 的点击范围（像素） */
	private static final int DEFAULT_ICON_SIZE = 48;
	private static final int BACKGROUND_COLOR = 0xFFF2EFE9;
	private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137.0;

	private final BaiduMap mMap;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mTouchSlop;
	private InfoWindow mInfoWindow;

	private float mDownX;
	private float mDownY;
	private MapStatus mDownStatus;
	private boolean mDragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mMap = new BaiduMap(this);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		setClickable(true);
		setBackgroundColor(BACKGROUND_COLOR);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** 没有地图引擎需要恢复 */
	public void onResume() {
	}

	/** 没有地图引擎需要暂停 */
	public void onPause() {
	}

	public void onDestroy() {
		mMap.destroy();
	}

	/** 本替身不绘制缩放按钮，因此无需显示或隐藏 */
	public void showZoomControls(boolean show) {
	}

	// ---------------- 由 BaiduMap 调用 ----------------

	void statusChanged() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			requestLayout();
			invalidate();
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
					invalidate();
				}
			});
		}
	}

	void setInfoWindow(InfoWindow infoWindow) {
		if (mInfoWindow != null && (infoWindow == null || mInfoWindow.mView != infoWindow.mView)) {
			removeView(mInfoWindow.mView);
		}
		mInfoWindow = infoWindow;
		if (infoWindow != null && infoWindow.mView.getParent() != this) {
			ViewParent parent = infoWindow.mView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(infoWindow.mView);
			}
			addView(infoWindow.mView, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
		invalidate();
	}

	// ---------------- 布局 ----------------

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(unspecified, unspecified);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mInfoWindow == null) {
			return;
		}
		// 信息窗底边中点位于其坐标点上方 -yOffset 像素处
		View view = mInfoWindow.mView;
		Point p = mMap.getProjection().toScreenLocation(mInfoWindow.mPosition);
		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();
		int left = p.x - w / 2;
		int top = p.y + mInfoWindow.mYOffset - h;
		view.layout(left, top, left + w, top + h);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				mMap.mapLoaded();
			}
		});
	}

	// ---------------- 绘制 ----------------

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Projection projection = mMap.getProjection();
		List<Overlay> overlays = mMap.overlays();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Polyline) {
				drawPolyline(canvas, projection, (Polyline) overlay);
			}
		}
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				Bitmap icon = marker.mIcon == null ? null : marker.mIcon.getBitmap(getContext());
				if (icon != null) {
					Rect rect = markerRect(projection, marker);
					canvas.drawBitmap(icon, null, rect, null);
				}
			}
		}
		drawMyLocation(canvas, projection);
	}

	private void drawPolyline(Canvas canvas, Projection projection, Polyline line) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(line.mColor);
		mPaint.setStrokeWidth(line.mWidth);
		Point last = null;
		for (LatLng point : line.mPoints) {
			Point p = projection.toScreenLocation(point);
			if (last != null) {
				canvas.drawLine(last.x, last.y, p.x, p.y, mPaint);
			}
			last = p;
		}
	}

	private void drawMyLocation(Canvas canvas, Projection projection) {
		MyLocationData data = mMap.getLocationData();
		if (!mMap.isMyLocationEnabled() || data == null) {
			return;
		}
		Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
		MyLocationConfiguration config = mMap.getLocationConfiguration();
		Bitmap custom = config == null || config.customMarker == null ? null
				: config.customMarker.getBitmap(getContext());
		if (custom != null) {
			canvas.drawBitmap(custom, p.x - custom.getWidth() / 2f, p.y - custom.getHeight() / 2f, null);
			return;
		}
		// 精度圈：半径为 accuracy 米
		double metersPerPixel = Math.cos(Math.toRadians(data.latitude)) * EARTH_CIRCUMFERENCE
				/ Projection.worldSize(mMap.getMapStatus().zoom);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0x332A7DE1);
		canvas.drawCircle(p.x, p.y, (float) (data.accuracy / metersPerPixel), mPaint);
		mPaint.setColor(0xFF2A7DE1);
		canvas.drawCircle(p.x, p.y, 10, mPaint);
	}

	/** marker 图标的位置：图标底边中点在 marker 坐标上 */
	private Rect markerRect(Projection projection, Marker marker) {
		Point p = projection.toScreenLocation(marker.mPosition);
		Bitmap icon = marker.mIcon == null ? null : marker.mIcon.getBitmap(getContext());
		int w = icon != null ? icon.getWidth() : DEFAULT_ICON_SIZE;
		int h = icon != null ? icon.getHeight() : DEFAULT_ICON_SIZE;
		return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
	}

	// ---------------- 触摸 ----------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only one-finger panning and marker taps have any effect here. Pinch, double-tap and
		// fling gestures, which the SDK's map view uses to zoom and scroll, leave the map status
		// unchanged.
		mMap.dispatchTouch(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mDownStatus = mMap.getMapStatus();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownStatus == null) {
				break;
			}
			float dx = event.getX() - mDownX;
			float dy = event.getY() - mDownY;
			boolean first = false;
			if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
				mDragging = true;
				first = true;
			}
			if (mDragging) {
				// 按下时手指下的地点随手指移动
				Projection start = new Projection(mDownStatus, getWidth(), getHeight());
				LatLng target = start.fromScreenLocation(new Point(Math.round(getWidth() / 2f - dx),
						Math.round(getHeight() / 2f - dy)));
				mMap.moveTo(target, first);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mMap.moveFinished();
			} else if (mDownStatus != null) {
				Marker marker = findMarkerAt(event.getX(), event.getY());
				if (marker != null) {
					mMap.dispatchMarkerClick(marker);
				}
				performClick();
			}
			mDownStatus = null;
			mDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mMap.moveFinished();
			}
			mDownStatus = null;
			mDragging = false;
			break;
		default:
			break;
		}
		return true;
	}

	/** 最后加入的 marker 在最上层，先被点中 */
	private Marker findMarkerAt(float x, float y) {
		Projection projection = mMap.getProjection();
		List<Overlay> overlays = mMap.overlays();
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Overlay overlay = overlays.get(i);
			if (overlay instanceof Marker
					&& markerRect(projection, (Marker) overlay).contains((int) x, (int) y)) {
				return (Marker) overlay;
			}
		}
		return null;
	}
}
