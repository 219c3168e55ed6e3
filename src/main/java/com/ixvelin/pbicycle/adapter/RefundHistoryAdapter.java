/*
 * Shows refund records (RefundHistory) in a list view. The private historys list feeds getCount,
 * getItem and getView. addAll, addMore and clear change that list and then call
 * notifyDataSetChanged. getView recycles rows through a ViewHolder in the view tag and maps the
 * refund status to a label and an icon. Amounts are formatted through a string resource, and the
 * create and finish times through one shared formatter.
 */
package com.ixvelin.pbicycle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.entity.RefundHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter class for the refund history list.
 */
public class RefundHistoryAdapter extends BaseAdapter {

	private Activity mContext;
	private List<RefundHistory> historys = new ArrayList<RefundHistory>();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	public RefundHistoryAdapter(Activity context) {
		mContext = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		RefundHistory history = historys.get(position);
		// With no recycled row, inflate uct_reh_adapter and cache its seven text views and the
		// icon. Otherwise reuse the holder from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = mContext.getLayoutInflater().inflate(R.layout.uct_reh_adapter, null);
			holder.tvTradeNo = (TextView) view.findViewById(R.id.tv_reh_trade_no);
			holder.tvDeposit = (TextView) view.findViewById(R.id.tv_reh_deposit);
			holder.tvBalance = (TextView) view.findViewById(R.id.tv_reh_balance);
			holder.tvTotal = (TextView) view.findViewById(R.id.tv_reh_total);
			holder.tvStatus = (TextView) view.findViewById(R.id.tv_reh_status);
			holder.tvCreateTime = (TextView) view.findViewById(R.id.tv_reh_create_time);
			holder.tvFinishTime = (TextView) view.findViewById(R.id.tv_reh_finish_time);
			holder.zuchepanding=(ImageView) view.findViewById(R.id.zuchepanding);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tvTradeNo.setText(history.getRefundTradeNo());
		// Deposit, balance and total all pass through the uct_reh_unit string resource as its
		// format argument.
		holder.tvDeposit.setText(mContext.getString(R.string.uct_reh_unit, history.getRefundDeposit()));
		holder.tvBalance.setText(mContext.getString(R.string.uct_reh_unit, history.getRefundBalance()));
		holder.tvTotal.setText(mContext.getString(R.string.uct_reh_unit, history.getRefundTotal()));
		// Statuses 1, 2 and 3 each choose a label and an icon; status 3 uses literal text instead
		// of a resource. Any other value leaves both as the recycled view had them.
		if (history.getRefundStatus() == 1) {
			holder.tvStatus.setText(R.string.uct_reh_initial);
			holder.zuchepanding.setBackgroundResource(R.drawable.daisheng);
		} else if (history.getRefundStatus() == 2) {
			holder.tvStatus.setText(R.string.uct_reh_finish);
			holder.zuchepanding.setBackgroundResource(R.drawable.yiwan);
		} else if (history.getRefundStatus() == 3) {
			holder.tvStatus.setText("已撤销");
			holder.zuchepanding.setBackgroundResource(R.drawable.yiche);
		} 
		holder.tvCreateTime.setText(dateFormat.format(history.getRefundCreateTime()));
		// A refund with no finish time shows N/A and never reaches the formatter.
		if (history.getRefundFinishTime() == null) {
			holder.tvFinishTime.setText("N/A");
		} else {
			holder.tvFinishTime.setText(dateFormat.format(history.getRefundFinishTime()));
		}
		return view;
	}

	private class ViewHolder {
		TextView tvTradeNo;
		TextView tvDeposit;
		TextView tvBalance;
		TextView tvTotal;
		TextView tvStatus;
		TextView tvCreateTime;
		TextView tvFinishTime;
		ImageView zuchepanding;
	}

	/**
	 * Add all to the adapter if null or reload. The refresh action.
	 * @param data A list of refund histories.
	 */
	public void addAll(List<RefundHistory> data) {
		historys.clear();
		historys.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Load more data or for next page
	 * 
	 * @param data
	 *            An updated list of data of a page.
	 */
	public void addMore(List<RefundHistory> data) {
		// Finds the first incoming record whose refund trade number is not held yet and appends
		// from there to the end. If every number is already held, index stays data.size() and the
		// list is unchanged, though notifyDataSetChanged still runs.
		int index = data.size();
		boolean flag = true;
		for (int i = 0; i < data.size(); i++) {
			flag = true;
			for (int j = 0; j < historys.size(); j++) {
				if (historys.get(j).getRefundTradeNo().equals(data.get(i).getRefundTradeNo())) {
					flag = false;
					break;
				}
			}
			if (flag) {
				index = i;
				break;
			}
		}

		for (int i = index; i < data.size(); i++) {
			historys.add(data.get(i));
		}
		notifyDataSetChanged();
	}

	/**
	 * Clear this history. Release the resources.
	 */
	public void clear() {
		historys.clear();
		notifyDataSetChanged();
	}

}
