/*
 * Backs a list of walk totals: each RsObjectAll row shows its walk date and walk count in a
 * walk_all_item view. addAll replaces the whole list, addMore appends only the part of a new page
 * that is not already shown, and clear empties it, each then calling notifyDataSetChanged so the
 * ListView redraws. Rows are recycled through a ViewHolder kept in the row's tag.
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
import com.ixvelin.pbicycle.worker.AppWorker.RsObjectAll;

import java.util.ArrayList;
import java.util.List;

public class WaikAllAdapter extends BaseAdapter{
	
	private Activity mContext;
	private Context context;
	public LayoutInflater layoutInflater;
	List<RsObjectAll> mList = new ArrayList<RsObjectAll>();
	/**
	 * getView inflates through mContext, which only this constructor sets.
	 */
	public WaikAllAdapter(Activity context){
		this.mContext=context;
	}
	public WaikAllAdapter(Context context,List<RsObjectAll> mList){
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
		// A recycled convertView already carries its ViewHolder in its tag, so findViewById runs
		// only when a row is first inflated.
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			viewHolder =new ViewHolder(); 
			convertView =mContext.getLayoutInflater().inflate(R.layout.walk_all_item, null);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tv_walkNum = (TextView) convertView.findViewById(R.id.tv_walkNum);
		
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		
		RsObjectAll mData=mList.get(position);
		viewHolder.tv_date.setText(mData.getWalkDate());
		viewHolder.tv_walkNum.setText(mData.getWalkCount());
		
		return convertView;
	}
	
	public void addAll(List<RsObjectAll> data){
		mList.clear();
		mList.addAll(data);
		notifyDataSetChanged();
		
	}
	/**
	 * Skips the leading entries of data whose walk date is already in the list, and appends from
	 * the first entry whose date is new. Empty data adds nothing.
	 */
	public void addMore(List<RsObjectAll> data){
		//判断加那几条数据
		boolean flag;
		int point = 0;
		for(int i=0;i<data.size();i++){
			flag = true;
			for(int j=0;j<mList.size();j++){
				// Example: list dates {A, B}, data {A, B, C, A}: i=0 and i=1 match and push point
				// to 2, i=2 is new and stops there, so C and the trailing A are both appended.
				if(mList.get(j).getWalkDate().equals(data.get(i).getWalkDate())){
					flag = false;
					break;
				}
			}
			if(flag){
				point = i;
				break;
			}
			// Setting point past each matched entry means that when every entry matches, point
			// ends at data.size() and nothing is appended.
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
		public TextView tv_walkNum;
		
	}
	
}
