/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarDataSet: the bars of one data
 * set, their colours (used in turn) and the space between bars as a percent of each bar's slot.
 * The label is for a legend, which the stand-in chart does not draw.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

	private final List<BarEntry> mYVals;
	private int[] mColors = { 0xFF8CEAFF };
	private float mBarSpace = 0.15f;

	public BarDataSet(List<BarEntry> yVals, String label) {
		mYVals = yVals == null ? new ArrayList<BarEntry>() : yVals;
	}

	public List<BarEntry> getYVals() {
		return mYVals;
	}

	public void setColors(int[] colors) {
		if (colors != null && colors.length > 0) {
			mColors = colors;
		}
	}

	/** 第 index 根柱子的颜色，颜色不够时循环使用 */
	public int getColor(int index) {
		return mColors[index % mColors.length];
	}

	/** percent 为柱子之间的空隙占每格宽度的百分比 */
	public void setBarSpacePercent(float percent) {
		mBarSpace = Math.max(0f, Math.min(100f, percent)) / 100f;
	}

	public float getBarSpace() {
		return mBarSpace;
	}
}
