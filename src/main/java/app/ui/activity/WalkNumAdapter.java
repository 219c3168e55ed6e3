/*
 * Backs a list of single walks: each RsObject row shows date, duration, step count, heart rate and
 * an average speed worked out from distance and interval. Data enters through addAll (replace),
 * addMore (append the part of a page not yet shown, matched by run id) or clear, and each calls
 * notifyDataSetChanged. Rows are recycled through a ViewHolder kept in the row's tag.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.worker.AppWorker.RsObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WalkNumAdapter extends BaseAdapter{
	
	private Activity mContext;
	private Context context;
	public LayoutInflater layoutInflater;
	List<RsObject> mList = new ArrayList<RsObject>();
	/**
	 * getView inflates through mContext, which only this constructor sets.
	 */
	public WalkNumAdapter(Activity context){
		this.mContext=context;
	}
	public WalkNumAdapter(Context context,List<RsObject> mList){
		this.context=context;
		this.mList=mList;
		layoutInflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			viewHolder =new ViewHolder(); 
			convertView =mContext.getLayoutInflater().inflate(R.layout.walk_num_item, null);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_walkNum = (TextView) convertView.findViewById(R.id.tv_walkNum);
			viewHolder.tv_heRate = (TextView) convertView.findViewById(R.id.tv_heRate);
			viewHolder.tv_speed = (TextView) convertView.findViewById(R.id.tv_speed);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		 double speed = 0D;
		RsObject mData=mList.get(position);
		// Multiplying by 1.0 makes both operands double, so the division keeps its fraction and a
		// zero interval yields Infinity or NaN instead of throwing.
		double dist = mData.getRunDist()*1.0;
		double dubanx = mData.getRunIntev()*1.0;
		// Example: distance 1000 and interval 600 give 1000/600 = 1.6667, times 3.6 is 6.0, shown
		// as "6.00".
		speed = (dist / dubanx)*3.6;
		// The pattern always prints two decimals and at least one integer digit, so 0.5 becomes
		// "0.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		viewHolder.tv_date.setText(mData.getRunDate());
		viewHolder.tv_time.setText(mData.getRunIntevStr());
		viewHolder.tv_walkNum.setText(mData.getRunStep()+"步");
		// A heart rate of exactly "0" shows the not-tested text, and any other value is shown
		// followed by the count suffix.
		if(mData.getRunHeart().equals("0")){
			viewHolder.tv_heRate.setText("未测试");
		}else{
			viewHolder.tv_heRate.setText(mData.getRunHeart()+"次");
		}
		viewHolder.tv_speed.setText(df.format(speed)+"\t"+"km/h");
		
		return convertView;
	}
	
	public void addAll(List<RsObject> data){
		mList.clear();
		mList.addAll(data);
		notifyDataSetChanged();
		
	}
	/**
	 * Same scan as the walk list, matched by run id: appending starts at the first entry whose id
	 * is not yet in the list.
	 */
	public void addMore(List<RsObject> data){
		//判断加那几条数据
		boolean flag;
		int point = 0;
		for(int i=0;i<data.size();i++){
			flag = true;
			for(int j=0;j<mList.size();j++){
				// Ids are compared with equals, so a page whose leading run ids are already listed
				// is skipped up to the first new id, and everything after it is appended.
				if(mList.get(j).getRunId().equals(data.get(i).getRunId())){
					flag = false;
					break;
				}
			}
			if(flag){
				point = i;
				break;
			}
			point = i + 1;
		}
		
		for(int i=point;i<data.size();i++){
			mList.add(data.get(i));
		}
		
		notifyDataSetChanged();
		
	}
	
	public void clear(){
		mList.clear();
		notifyDataSetChanged();
		
	}
	
	static class ViewHolder { 
	
		public TextView tv_date;
		public TextView tv_time;
		public TextView tv_walkNum;
		public TextView tv_heRate;
		public TextView tv_speed;
	}
	
}
