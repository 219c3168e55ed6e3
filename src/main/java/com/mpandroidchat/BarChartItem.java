/*
 * Wraps one BarData as a list row: getItemType reports the bar-chart view type, and getView
 * inflates list_item_barchart only for a new row, keeps its BarChart in a ViewHolder tag, and on
 * every call points that chart at this item's data.
 */
package com.mpandroidchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.ixvelin.pbicycle.R;

/**
 * 柱形图列表项：行视图为 list_item_barchart 布局，其中的 BarChart 显示本项的数据。
 */
public class BarChartItem extends ChartItem {

	public BarChartItem(BarData cd, Context c) {
		super(cd);
	}

	@Override
	public int getItemType() {
		return TYPE_BARCHART;
	}

	@Override
	public View getView(int position, View convertView, Context c) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// holder attached as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(R.layout.list_item_barchart, null);
			holder.chart = (BarChart) convertView.findViewById(R.id.chart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 复用的行视图换上本项的数据
		holder.chart.setData(mChartData);
		return convertView;
	}

	private static class ViewHolder {
		BarChart chart;
	}
}
