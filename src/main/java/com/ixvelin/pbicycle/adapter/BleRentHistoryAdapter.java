/*
 * Binds rental records (BleRsObj) to rows of an Android list view. Callers fill the private
 * historys list through addAll, addMore or clear, and each of these calls notifyDataSetChanged so
 * the list asks again for getCount and getView. getView reuses recycled rows through a ViewHolder,
 * resets the state a recycled row may carry, then fills the row by trade status, using stringC,
 * cal and timeStamp2Date to format the lock code, the duration and the rent time.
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

import com.sofi.smartlocker.ble.util.Decoder;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.worker.BicycleRentWorker.BleRsObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BleRentHistoryAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Rows in display order. It is private and no method hands it out, so list positions index
	 * straight into it.
	 */
	private List<BleRsObj> historys = new ArrayList<BleRsObj>();
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
	
	public BleRentHistoryAdapter(Activity context){
		mContext = context;
	}

	@Override
	public int getCount() {
		Log.d("MyAdapterExchange",String.valueOf(historys.size()));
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
		BleRsObj history = historys.get(position);
		// A null convertView means there is no recycled row: inflate one, cache its child lookups
		// in a ViewHolder and store that as the tag. Otherwise reuse the cached holder.
		if(view == null){
			holder = new ViewHolder();
			view = mContext.getLayoutInflater().inflate(R.layout.uct_history_adapter, null);
			holder.tvOrderId = (TextView)view.findViewById(R.id.tv_order_id);
			
			holder.tvStationName = (TextView)view.findViewById(R.id.tv_station_name);//站点号和中文名
			holder.tvStationCode = (TextView)view.findViewById(R.id.tv_station_code);
			holder.tvBicycleCode = (TextView)view.findViewById(R.id.tv_bicycle_code);
			holder.tvCost = (TextView)view.findViewById(R.id.tv_cost);
			holder.tvTimeConsume = (TextView)view.findViewById(R.id.tv_time_consume);
			holder.tvOperation = (TextView)view.findViewById(R.id.tv_operation);
			holder.tvDateTime = (TextView) view.findViewById(R.id.tv_date_time);
			holder.startRentTime = (TextView) view.findViewById(R.id.tv_startRentTime);
			holder.zuchepanding = (ImageView) view.findViewById(R.id.zuchepanding);//租车判定框
			
			holder.startRent = (LinearLayout) view.findViewById(R.id.lv_startRent);
			holder.timeCost = (LinearLayout) view.findViewById(R.id.lv_timeCost);
			holder.creatTime = (LinearLayout) view.findViewById(R.id.lv_creatTime);
			holder.ly_start = (LinearLayout) view.findViewById(R.id.ly_start);
			holder.ly_end = (LinearLayout) view.findViewById(R.id.ly_end);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		holder.tvOrderId.setText(history.getUserId());
		holder.tvStationName.setText(history.getBackSite());
		holder.tvBicycleCode.setText(history.getBikeCode());
		// A recycled row may still show an earlier record, so visibility and text colours are
		// reset on every bind, not only when the row is inflated.
		holder.creatTime.setVisibility(View.GONE);
		holder.ly_start.setVisibility(View.GONE);
		holder.ly_end.setVisibility(View.GONE);
		holder.tvTimeConsume.setTextColor(mContext.getResources().getColor(R.color.hui));
		holder.startRentTime.setTextColor(mContext.getResources().getColor(R.color.hui));
		
		// Status 3 and status 1 fill the same fields and differ only in the label after the lock
		// name and in the icon. Other status values set none of these fields.
		if(history.getTradeStatu() ==3){
			
			holder.tvOperation.setText(stringC(history.getLockCode())+"\t\t"+"已还车");
			holder.tvCost.setText(history.getTradeSum()+"元");
			holder.tvTimeConsume.setText(cal(history.getTradeIntev()));
			holder.startRentTime.setText(timeStamp2Date(history.getRentTime(),"yyyy-MM-dd HH:mm:ss"));
			holder.zuchepanding.setBackgroundResource(R.drawable.returncar);
		}
		if(history.getTradeStatu() ==1){
			holder.tvOperation.setText(stringC(history.getLockCode())+"\t\t"+"在租中");
			holder.tvCost.setText(history.getTradeSum()+"元");
			holder.tvTimeConsume.setText(cal(history.getTradeIntev()));
			holder.startRentTime.setText(timeStamp2Date(history.getRentTime(),"yyyy-MM-dd HH:mm:ss"));
			holder.zuchepanding.setBackgroundResource(R.drawable.rent);
		}
	
		return view;
	}
	
	
	
	
	
	/**
	 * Takes Unix seconds as a string and appends three zeros to get milliseconds, so "1500000000"
	 * becomes 1500000000000. Null, empty or the literal text "null" gives "". A null or empty
	 * pattern falls back to yyyy-MM-dd HH:mm:ss. Non-numeric text makes Long.valueOf throw
	 * NumberFormatException.
	 */
	public static String timeStamp2Date(String seconds,String format) {
		if(seconds == null || seconds.isEmpty() || seconds.equals("null")){

        return "";
        }
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        //时间戳单位为秒，补三个零转换为毫秒
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        Date d = new Date(Long.valueOf(seconds+"000"));

        return sdf.format(d);
    }
	
	/**
	 * Joins a fixed prefix, the characters at indexes 6 and 7 between dashes, and Decoder.hex2Int5
	 * of everything from index 8 on. The input needs at least 8 characters, or substring throws.
	 */
	private String stringC(String s) {
		String mLocks  = Decoder.hex2Int5(s.substring(8));
		String mLockName = "金 —"+s.substring(6, 8)+"—"+mLocks;
		return mLockName;
	}
	
	
	
	/**
	 * Splits seconds into hours, minutes and seconds and leaves out leading zero units. For 3725,
	 * h=1 and temp=125, giving 1时2分5秒. 125 gives 2分5秒 and 45 gives 45秒. Only values above 3600
	 * take the hour branch.
	 */
	public static String cal( int second){
        
		//将秒数转换成时间
		
		int h=0;
        int d=0;
        int s=0; 
        int temp=second%3600;
        if(second>3600){
        h=second/3600;
        if(temp!=0){
        if(temp>60){
        d=temp/60;
        if(temp%60!=0){
        s=temp%60;
        }
        }else{
        s=temp;
        }
        }
        }else{
        d=second/60;
        if(second%60!=0){
        s=second%60;
        }
        }
        String result = null;
        if(h==0 && d!=0){
            result =d+"分"+s+"秒";
        }else if(h==0){
            result = s+"秒";
        }else{
            result =h+"时"+d+"分"+s+"秒" ; 
        }
        return result; 
        }
	/**
	 * Holds the child views of one inflated row, kept as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder{
		TextView tvOrderId;
		TextView tvStationName;
		TextView tvStationCode;
		TextView tvBicycleCode;
		TextView tvCost;
		TextView tvTimeConsume;
		LinearLayout startRent;
		TextView tvOperation;
		LinearLayout timeCost;
		LinearLayout creatTime;
		LinearLayout ly_start;
		LinearLayout ly_end;
		TextView  tvDateTime;
		ImageView zuchepanding;
		TextView startRentTime;
	
	}
	
	/**
	 * Add all to the adapter if null or reload. The refresh action. 
	 * @param data A list of rent histories.
	 */
	public void addAll(List<BleRsObj> data){
		// Replaces the whole list instead of appending. A null argument makes ArrayList.addAll
		// throw NullPointerException.
		historys.clear();
		historys.addAll(data);
		notifyDataSetChanged();
	}
	
	/**
	 * Load more data or for next page
	 * @param data An updated list of data of a page.
	 */
	public void addMore(List<BleRsObj> data){
		// index starts at data.size(), so if every incoming trade id is already held, nothing is
		// added. Otherwise the scan stops at the first new id and appends from there to the end
		// with no further checks. With A and B held and incoming B, C, A, index is 1, so C and A
		// are added.
		int index = data.size();
		boolean flag = true;
		for(int i=0;i< data.size();i++){
			flag = true;
			for(int j=0;j<historys.size();j++){
				if(historys.get(j).getTradeId().equals(data.get(i).getTradeId())){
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
