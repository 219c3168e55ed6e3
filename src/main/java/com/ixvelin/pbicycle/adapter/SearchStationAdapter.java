/*
 * Wraps a caller-supplied list of rental records for a list view, using the same row layout as the
 * rental history rows. Rows are recycled through a ViewHolder stored as the row's tag, with the
 * child views looked up only when a row is first inflated.
 */
package com.ixvelin.pbicycle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.entity.RentHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchStationAdapter extends BaseAdapter {

	private Activity mContext;
	private List<RentHistory> historys = new ArrayList<RentHistory>();

	public SearchStationAdapter(Activity context, List<RentHistory> deals) {
		super();
		// A null list is rejected at construction, so getCount and getItem never meet a null list
		// later.
		if (deals == null) {
			throw new NullPointerException();
		}
		this.mContext = context;
		// The caller's list is kept by reference rather than copied, so the caller's changes
		// appear after the adapter is notified.
		this.historys = deals;
	}

	@Override
	public int getCount() {
		return historys.size();
	}

	@Override
	public Object getItem(int position) {
		return historys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		RentHistory rentHistory = historys.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mContext.getLayoutInflater().inflate(R.layout.uct_history_adapter, null);
			holder.tvStationCode = (TextView) convertView.findViewById(R.id.tv_station_code);
			holder.tvBicycleCode = (TextView) convertView.findViewById(R.id.tv_bicycle_code);
			holder.tvCost = (TextView) convertView.findViewById(R.id.tv_cost);
			holder.tvTimeConsume = (TextView) convertView.findViewById(R.id.tv_time_consume);
			holder.tvOperation = (TextView) convertView.findViewById(R.id.tv_operation);
			holder.tvDateTime = (TextView) convertView.findViewById(R.id.tv_date_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Caches the child views found when a row is first inflated.
	 */
	private class ViewHolder {
		TextView tvStationCode;
		TextView tvBicycleCode;
		TextView tvCost;
		TextView tvTimeConsume;
		TextView tvOperation;
		TextView tvDateTime;
	}
}
