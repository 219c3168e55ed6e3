/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart: a View that keeps its
 * BarData, draws it as plain bars (value above, x label below, scaled to the largest value) and
 * reports a tap on a bar's slot to its OnChartValueSelectedListener (a tap elsewhere: nothing
 * selected).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class BarChart extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mTextSize;
	private BarData mData;
	private OnChartValueSelectedListener mListener;

	public BarChart(Context context) {
		this(context, null);
	}

	public BarChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTextSize = 10 * context.getResources().getDisplayMetrics().scaledDensity;
	}

	public void setData(BarData data) {
		mData = data;
		invalidate();
	}

	public BarData getData() {
		return mData;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		mListener = listener;
	}

	private int slotCount() {
		// Only the first data set is read, here, in drawing and in taps, while MPAndroidChart
		// draws every set in the BarData.
		BarDataSet set = mData == null ? null : mData.getDataSetByIndex(0);
		if (set == null) {
			return 0;
		}
		int count = mData.getXVals().size();
		for (BarEntry e : set.getYVals()) {
			count = Math.max(count, e.getXIndex() + 1);
		}
		return count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int slots = slotCount();
		// With no slots nothing is drawn, where MPAndroidChart shows its no-data text instead.
		if (slots == 0) {
			return;
		}
		BarDataSet set = mData.getDataSetByIndex(0);
		List<BarEntry> entries = set.getYVals();
		float max = 0;
		for (BarEntry e : entries) {
			max = Math.max(max, e.getVal());
		}
		float slot = (float) getWidth() / slots;
		float bottom = getHeight() - mTextSize * 1.5f;
		float top = mTextSize * 1.5f;
		float barWidth = slot * (1 - set.getBarSpace());
		mPaint.setTextSize(mTextSize);
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < entries.size(); i++) {
			BarEntry e = entries.get(i);
			float cx = slot * e.getXIndex() + slot / 2;
			float h = max > 0 ? (bottom - top) * e.getVal() / max : 0;
			mPaint.setColor(set.getColor(i));
			canvas.drawRect(cx - barWidth / 2, bottom - h, cx + barWidth / 2, bottom, mPaint);
			mPaint.setColor(0xFF444444);
			canvas.drawText(String.valueOf((int) e.getVal()), cx, bottom - h - mTextSize / 3, mPaint);
		}
		mPaint.setColor(0xFF444444);
		List<String> labels = mData.getXVals();
		for (int i = 0; i < labels.size(); i++) {
			if (labels.get(i) != null) {
				canvas.drawText(labels.get(i), slot * i + slot / 2, getHeight() - mTextSize / 3, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() != MotionEvent.ACTION_UP) {
			return true;
		}
		if (mListener == null) {
			return true;
		}
		int slots = slotCount();
		if (slots > 0 && getWidth() > 0) {
			// The slot under the finger is chosen, e.g. x 250 on a 600 px view with 6 slots gives
			// index 2. Only an entry at exactly that index is selected, and data set 0 is always
			// reported.
			int xIndex = (int) (event.getX() * slots / getWidth());
			List<BarEntry> entries = mData.getDataSetByIndex(0).getYVals();
			for (BarEntry e : entries) {
				if (e.getXIndex() == xIndex) {
					mListener.onValueSelected(e, 0, new Highlight(xIndex, 0));
					return true;
				}
			}
		}
		mListener.onNothingSelected();
		return true;
	}
}
