/*
 * Shows recharge records (RchHistory) in a list view, one inflated row per record. The private
 * historys list is the only data source: addAll replaces it, addMore appends a page and clear
 * empties it. Each of them ends with notifyDataSetChanged so the view rebinds through getView,
 * which recycles rows through a ViewHolder stored in the view's tag.
 */
package com.ixvelin.pbicycle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.entity.RchHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter class for the recharge history list.
 *
 */
public class RchHistoryAdapter extends BaseAdapter{
	
	private Activity mContext;
	private List<RchHistory> historys = new ArrayList<RchHistory>();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
	
	public RchHistoryAdapter(Activity context){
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
		RchHistory history = historys.get(position);
		// With no recycled row, inflate uct_rch_adapter and cache its five text views. Otherwise
		// take the holder back from the tag.
		if(view == null){
			holder = new ViewHolder();
			view = mContext.getLayoutInflater().inflate(R.layout.uct_rch_adapter, null);
			holder.tvOutTradeNo = (TextView)view.findViewById(R.id.tv_rch_out_trade_no);
			holder.tvTradeNo = (TextView)view.findViewById(R.id.tv_rch_trade_no);
			holder.tvDepositAmount = (TextView)view.findViewById(R.id.tv_rch_deposit_amount);
			holder.tvChooseAmount = (TextView)view.findViewById(R.id.tv_rch_choose_amount);
			holder.tvGmtPayment = (TextView)view.findViewById(R.id.tv_rch_gmt_payment);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		holder.tvOutTradeNo.setText(history.getOutTradeNo());
		holder.tvTradeNo.setText(history.getTradeNo());
		// Both amounts are the format argument of the uct_rch_unit string resource, so the unit
		// text comes from resources.
		holder.tvDepositAmount.setText(mContext.getString(R.string.uct_rch_unit,history.getDepositAmount()));
		holder.tvChooseAmount.setText(mContext.getString(R.string.uct_rch_unit,history.getChooseAmount()));
		// The shared Locale.CHINA formatter renders the payment time as yyyy-MM-dd HH:mm:ss.
		// SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds.
		holder.tvGmtPayment.setText(dateFormat.format(history.getGmtPayment()));
		return view;
	}
	
	static class ViewHolder{
		TextView tvOutTradeNo;
		TextView tvTradeNo;
		TextView tvDepositAmount;
		TextView tvChooseAmount;
		TextView tvGmtPayment;
	}
	
	/**
	 * Add all to the adapter if null or reload. The refresh action. 
	 * @param data A list of recharge histories.
	 */
	public void addAll(List<RchHistory> data){
		// Replaces the list outright. A null argument throws NullPointerException.
		historys.clear();
		historys.addAll(data);
		notifyDataSetChanged();
	}
	
	/**
	 * Load more data or for next page
	 * @param data An updated list of data of a page.
	 */
	public void addMore(List<RchHistory> data){
		// Finds the first incoming record whose trade number is not held yet, then appends it and
		// every record after it. If all are held, index stays data.size() and nothing is added.
		int index = data.size();
		boolean flag = true;
		for(int i=0;i< data.size();i++){
			flag = true;
			for(int j=0;j<historys.size();j++){
				if(historys.get(j).getTradeNo().equals(data.get(i).getTradeNo())){
					flag = false;
					break;
				}
			}
			if(flag){
				index = i;
				break;
			}
		}
		
		for(int i=index;i< data.size();i++){
			historys.add(data.get(i));
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Clear this history. Release the resources.
	 */
	public void clear(){
		historys.clear();
		notifyDataSetChanged();
	}
	
}
