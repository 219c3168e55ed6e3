/*
 * Fills a ranking list from AppWorker.CustList entries. Each board_item row shows an avatar loaded
 * through the shared ImageLoader, a rank, a name and a count. Rows are recycled through a
 * ViewHolder tag, and ranks 1 to 3 are shown as medal backgrounds instead of numbers. Only the
 * (Context, List) constructor sets board_list and layoutInflater, which the list methods use.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

import geoffery.uploadpic.CircleImg;

public class MyBoardAdapter extends BaseAdapter{
	public LayoutInflater layoutInflater;
	List<AppWorker.CustList> board_list;
	private Activity mContext;
	public MyBoardAdapter() {
	}
	public MyBoardAdapter(Context context,List<AppWorker.CustList> board_list) {
		this.board_list = board_list;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		Log.d("MyBoardAdapter", board_list.size()+"");
		return board_list.size();
	}

	@Override
	public Object getItem(int position) {
		return board_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.board_item, null);
			viewholder.ranking = (TextView)convertView.findViewById(R.id.lv_ranking);
			viewholder.titleImage = (CircleImg)convertView.findViewById(R.id.titleImage);
			viewholder.phoneNum =  (TextView)convertView.findViewById(R.id.tv_phoneNum);
			viewholder.stepCounts = (TextView)convertView.findViewById(R.id.tv_stepCounts);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder)convertView.getTag();
		}
		
		AppWorker.CustList bc = board_list.get(position);
		// The tou drawable is shown while loading, for an empty URI and on failure, so a recycled
		// row shows tou rather than the previous row's avatar while the new one loads.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.tou)
		.showImageForEmptyUri(R.drawable.tou).showImageOnFail(R.drawable.tou)
		.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(bc.getShowImage(), viewholder.titleImage, options);
		
		// Ranks "1", "2" and "3" get gold, silver and copper backgrounds with empty text. Any
		// other rank clears the background with 0 and shows the number, since a recycled row may
		// still carry a medal. getRowNum must not return null.
		if(bc.getRowNum().equals("1")){
			viewholder.ranking.setBackgroundResource(R.drawable.billboard_gold);
			viewholder.ranking.setText("");
		}else if(bc.getRowNum().equals("2")){
			viewholder.ranking.setBackgroundResource(R.drawable.billboard_silver);
			viewholder.ranking.setText("");
		}else if(bc.getRowNum().equals("3")){
			viewholder.ranking.setBackgroundResource(R.drawable.billboard_copper);
			viewholder.ranking.setText("");
		}else{
			viewholder.ranking.setBackgroundResource(0);
			viewholder.ranking.setText(bc.getRowNum());
		}
		viewholder.phoneNum.setText(bc.getShowName());
		viewholder.stepCounts.setText(bc.getShowCount());
		return convertView;
	}
	
	static class ViewHolder{
		public TextView ranking;
		public ImageView titleImage;
		public TextView phoneNum;
		public TextView stepCounts;
	}
}
