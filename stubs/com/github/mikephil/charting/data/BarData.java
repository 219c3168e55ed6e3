/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarData: the x-axis labels and
 * the data set of a BarChart.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {

	private final List<String> mXVals;
	private final BarDataSet mDataSet;

	public BarData(List<String> xVals, BarDataSet dataSet) {
		mXVals = xVals == null ? new ArrayList<String>() : xVals;
		mDataSet = dataSet;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public BarDataSet getDataSetByIndex(int index) {
		return index == 0 ? mDataSet : null;
	}
}
