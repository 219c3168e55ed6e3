/*
 * Shows a user's rental records in a list, one row per record, and switches each row between a
 * return layout (cost, duration, date) and a start-of-rental layout (start time), based on the
 * record's operation text. Records enter through addAll, which replaces the list, or addMore,
 * which appends while skipping a leading run of order ids already held. clear empties the list.
 * Each of these calls notifyDataSetChanged so the list redraws. Rows are recycled, with their
 * child views cached in a ViewHolder stored as the row's tag.
 */
package com.ixvelin.pbicycle.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.entity.RentHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RentHistoryAdapter extends BaseAdapter {

	private Activity mContext;
	private List<RentHistory> historys = new ArrayList<RentHistory>();

	/**
	 * One formatter is shared by every row. SimpleDateFormat keeps internal state, so it must only
	 * be used from the thread that draws the list.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	public RentHistoryAdapter(Activity context) {
		super();
		this.mContext = context;
	}

	@Override
	public int getCount() {
		Log.d("MyAdapterExchange", String.valueOf(historys.size()));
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
		ViewHolder holder = null;
		// The position must lie within historys; getCount bounds it.
		final RentHistory rentHistory = historys.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			// Inflation only happens when the list hands over no recycled row. With a null parent,
			// the layout params on the row layout's root are not applied.
			convertView = mContext.getLayoutInflater().inflate(R.layout.uct_history_adapter, null);

			holder.tvOrderId = (TextView) convertView.findViewById(R.id.tv_order_id);
			holder.tvStationName = (TextView) convertView.findViewById(R.id.tv_station_name);
			holder.tvStationCode = (TextView) convertView.findViewById(R.id.tv_station_code);
			holder.tvBicycleCode = (TextView) convertView.findViewById(R.id.tv_bicycle_code);
			holder.tvCost = (TextView) convertView.findViewById(R.id.tv_cost);
			holder.tvTimeConsume = (TextView) convertView.findViewById(R.id.tv_time_consume);
			holder.tvOperation = (TextView) convertView.findViewById(R.id.tv_operation);
			holder.tvDateTime = (TextView) convertView.findViewById(R.id.tv_date_time);

			holder.startRentTime = (TextView) convertView.findViewById(R.id.tv_startRentTime);
			holder.zuchepanding = (ImageView) convertView.findViewById(R.id.zuchepanding);
			holder.startRent = (LinearLayout) convertView.findViewById(R.id.lv_startRent);
			holder.timeCost = (LinearLayout) convertView.findViewById(R.id.lv_timeCost);
			holder.creatTime = (LinearLayout) convertView.findViewById(R.id.lv_creatTime);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvOrderId.setText(rentHistory.getOrderId());
		holder.tvStationName.setText(rentHistory.getStationName());
		holder.tvBicycleCode.setText(rentHistory.getBikeCode());
		holder.tvOperation.setText(rentHistory.getOperation());

		// The trimmed operation is compared with two fixed labels and must not be null. A recycled
		// row whose operation matches neither label keeps the visibility and icon from its
		// previous use.
		if (rentHistory.getOperation().trim().equals("还车成功")) {
			holder.startRent.setVisibility(View.GONE);
			holder.timeCost.setVisibility(View.VISIBLE);
			holder.creatTime.setVisibility(View.VISIBLE);

			// The cost is shown with a currency suffix, e.g. a cost of 2 becomes "2元".
			holder.tvCost.setText(rentHistory.getCost() + "元");
			holder.tvTimeConsume.setText(rentHistory.getTimeConsume());
			// getDate must return a value the formatter accepts, such as a Date.
			holder.tvDateTime.setText(format.format(rentHistory.getDate()));
			holder.zuchepanding.setBackgroundResource(R.drawable.returncar);

		}
		if (rentHistory.getOperation().trim().equals("开始租车")) {
			holder.timeCost.setVisibility(View.GONE);
			holder.creatTime.setVisibility(View.GONE);
			holder.startRent.setVisibility(View.VISIBLE);
			holder.startRentTime.setText(format.format(rentHistory.getDate()));
			holder.zuchepanding.setBackgroundResource(R.drawable.rent);
		}
		return convertView;
	}

	/**
	 * Replaces the contents rather than appending. The elements of data are copied into the
	 * adapter's own list, so later changes to the data list itself do not alter the adapter.
	 */
	public void addAll(List<RentHistory> data) {
		this.historys.clear();
		this.historys.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 过滤掉带重的数据
	 * 
	 * @param data
	 */
	public void addMore(List<RentHistory> data) {
		// start defaults to data.size(), so nothing is appended when every incoming order id is
		// already held. Only the leading run of data is checked: once the first new id is found,
		// it and everything after it is appended without further checks. Example: historys holds A
		// and B, and data is A, B, C, D. Then i=0 and i=1 match, i=2 does not, so start=2 and C
		// and D are appended.
		int start = data.size();
		for (int i = 0; i < data.size(); i++) {
			// 记录不重合数据的起点
			boolean firstSame = true;
			// 遍历找出不重合数据的位置
			for (int j = 0; j < historys.size(); j++) {
				if (this.historys.get(j).getOrderId().equals(data.get(i).getOrderId())) {
					firstSame = false;
					break;
				}
			}
			if (firstSame) {
				start = i;
				break;
			}
		}
		// 加入不重复的数据
		for (int i = start; i < data.size(); i++) {
			this.historys.add(data.get(i));
		}
		notifyDataSetChanged();
	}

	public void clear() {
		historys.clear();
		notifyDataSetChanged();
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row needs no
	 * further findViewById calls.
	 */
	static class ViewHolder {
		TextView tvOrderId;
		TextView tvStationName;
		TextView tvStationCode;
		TextView tvBicycleCode;
		TextView tvCost;
		TextView tvTimeConsume;
		TextView tvOperation;
		TextView tvDateTime;
        TextView startRentTime;//开始租车时间


		LinearLayout startRent;//开始/结束租车时间
		LinearLayout timeCost;//计费时长
		LinearLayout creatTime;//创建订单时间

		ImageView zuchepanding;//租车判定的图示；

	}

}
