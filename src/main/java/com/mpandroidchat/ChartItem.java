/*
 * Base for chart list rows: holds the BarData given at construction in mChartData for subclasses
 * to bind in getView, while getItemType tells the adapter which recycled row layout fits.
 */
package com.mpandroidchat;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.BarData;

/**
 * 图表列表的一项：持有图表数据，由 ChartDataAdapter 取得它的类型和行视图。
 */
public abstract class ChartItem {

	/** 柱形图 */
	protected static final int TYPE_BARCHART = 0;

	protected BarData mChartData;

	public ChartItem(BarData cd) {
		this.mChartData = cd;
	}

	/** 列表行的视图类型，须小于适配器的 getViewTypeCount() */
	public abstract int getItemType();

	/** 生成或复用本项的行视图 */
	public abstract View getView(int position, View convertView, Context c);
}
