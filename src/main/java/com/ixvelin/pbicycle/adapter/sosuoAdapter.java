/*
 * Lists searched stations. Each row shows the station name, rentable bikes, free docks (lock count
 * minus bike count), distance, and an offline label for status 0. Tapping a row finishes the
 * running StationMapActivity through its static _instance, then starts a new one with the
 * station's fields packed as strings in a Bundle. Rows are recycled through a ViewHolder tag, and
 * every bind sets the row's text, label visibility and click listener again.
 */
package com.ixvelin.pbicycle.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.StationMapActivity;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

public class sosuoAdapter extends BaseAdapter {

	private Context context;
	public LayoutInflater layoutInflater;
	public List<AppWorker.sousuoji> mList;
	private String id;
	private String leixing;

	public sosuoAdapter(Context s, List<AppWorker.sousuoji> list) {
		this.context = s;
		this.mList = list;
		layoutInflater = LayoutInflater.from(s);
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// 如果缓存convertView为空，则需要创建View
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.itemsousuo, null);
			viewHolder.stationName = (TextView) convertView.findViewById(R.id.stationName);
			viewHolder.bikeNum = (TextView) convertView.findViewById(R.id.bikeNum);
			viewHolder.lockNum = (TextView) convertView.findViewById(R.id.lockNum);
			viewHolder.updateTime = (TextView) convertView.findViewById(R.id.updateTime);
			viewHolder.lixian = (TextView) convertView.findViewById(R.id.lixian);
			viewHolder.beise = (LinearLayout) convertView.findViewById(R.id.beise);
			// 将ViewHolder存储在View中
			convertView.setTag(viewHolder);
		} else {
			// 如果缓存convertView不为空，则直接取出ViewHolder
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AppWorker.sousuoji bean = mList.get(position);
		// The offline label is shown only for status 0 and hidden otherwise, so a recycled row
		// does not keep it for an online station.
		if (bean.getStationStatus() == 0)
			viewHolder.lixian.setVisibility(View.VISIBLE);
		else
			viewHolder.lixian.setVisibility(View.GONE);
		viewHolder.stationName.setText(bean.getStationName());
		String kezu = bean.getBikeNum() + "";
		// Free docks are derived by subtraction. Example: 20 locks and 7 bikes give 13, shown as
		// "可还13".
		String kehai = (bean.getLockNum() - bean.getBikeNum()) + "";
		// Counts below 10 get one leading zero, so 7 becomes "07", while 12 stays "12".
		if (bean.getBikeNum() < 10) {
			kezu = "0" + bean.getBikeNum();
		}
		if (bean.getLockNum() - bean.getBikeNum() < 10) {
			kehai = "0" + (bean.getLockNum() - bean.getBikeNum());
		}
		viewHolder.bikeNum.setText("可租" + kezu);
		viewHolder.lockNum.setText("可还" + kehai);
		viewHolder.updateTime.setText("离我距离为"+bean.getDistance());
		// The listener is set again on every bind so that it captures this row's bean, not the
		// bean from the row's earlier use.
		viewHolder.beise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// StationMapActivity._instance must already be set when a row is tapped, because
				// it is finished before the new instance starts.
				StationMapActivity._instance.finish();
				Intent intent = new Intent(context, StationMapActivity.class);
				Bundle mbundle = new Bundle();
				mbundle.putString("StationLat", bean.getStationLat() + "");
				mbundle.putString("StationLng", bean.getStationLng() + "");
				mbundle.putString("StationName", bean.getStationName() + "");
				mbundle.putString("StationStatus", bean.getStationStatus() + "");
				// Under this key the value is lock count minus bike count, the same free-dock
				// figure shown in the row.
				mbundle.putString("StationNumBike", (bean.getLockNum() - bean.getBikeNum()) + "");
				mbundle.putString("StationBikeNum", bean.getBikeNum() + "");
				mbundle.putString("StationStationAddr", bean.getStationAddr());
				mbundle.putString("StationUpdateTime", bean.getUpdateTime());
				intent.putExtras(mbundle);
				context.startActivity(intent);
			}
		});
		// This is true for positions 0, 2, 4 and so on, which get a white background. Odd
		// positions keep whatever background the row already has.
		if ((position + 1) % 2 == 1) {

			viewHolder.beise.setBackgroundResource(R.color.white);
		}
		Log.d("dd", bean.getStationLng() + "||" + bean.getStationLat());

		return convertView;
	}

	/**
	 * Holds the row's child views so a recycled row is rebound without new lookups.
	 */
	class ViewHolder {
		public TextView stationName;
		public TextView bikeNum;
		public TextView lockNum;
		public LinearLayout beise;
		public TextView updateTime;
		public TextView lixian;
	}

}
