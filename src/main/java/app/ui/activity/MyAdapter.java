/*
 * Binds a list of AppWorker.issue items to list rows. getView inflates R.layout.item only for new
 * rows and caches the child views in a ViewHolder tag. It then loads images through the shared
 * ImageLoader, fills the texts from the issue and toggles areas by issue type. addAll replaces the
 * items, addMore appends while skipping ids already present, and clear empties the list, each
 * followed by notifyDataSetChanged. Only the (Context, List) constructor sets mList and
 * layoutInflater, which getCount and getView rely on.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

import geoffery.uploadpic.CircleImg;

public class MyAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference, so addAll, addMore and clear change that same list
	 * object.
	 */
	public List<AppWorker.issue> mList;
	public LayoutInflater layoutInflater;
	private Context context;
	private Activity mContext;
	/**
	 * id and leixing are overwritten on every getView call, so they hold the values of the last
	 * row bound.
	 */
	private String id;
	private String leixing;
	public MyAdapter(Context context, List<AppWorker.issue> mList) {
		this.context = context;
		this.mList = mList;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public MyAdapter(Activity context) {
		mContext = context;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int i) {
		return mList.get(i);
	}

	/**
	 * The row id is just the position, so ids shift when items are inserted ahead of a row.
	 */
	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewholder;
		// Inflation and findViewById run only for a new row; a recycled view reuses the holder
		// stored in its tag.
		if (view == null) {
			viewholder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item, null);
			viewholder.touxiang = (CircleImg) view.findViewById(R.id.touxiang1);
			viewholder.tuian = (ImageView) view.findViewById(R.id.suolv);
			viewholder.biati = (TextView) view.findViewById(R.id.biaoti1);
			viewholder.neiwen = (TextView) view.findViewById(R.id.neiwen1);
			viewholder.haoma = (TextView) view.findViewById(R.id.haoma1);
			viewholder.dizhishijian = (TextView) view.findViewById(R.id.dizhishijian1);
			viewholder.id = (TextView) view.findViewById(R.id.id);
			viewholder.leixing = (TextView) view.findViewById(R.id.leixing);
			viewholder.biaoqian = (Button)view.findViewById(R.id.biaoqian);
			viewholder.shenghuo = (LinearLayout) view.findViewById(R.id.shenghuo);
			viewholder.yincang = (LinearLayout) view.findViewById(R.id.yincang);
			viewholder.beise = (LinearLayout) view.findViewById(R.id.beise);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		AppWorker.issue tp = mList.get(i);
		// tp1 is always the first item and feeds only the Log.d call below; it needs a non-empty
		// list, which holds whenever getView runs, because getCount is the list size.
		AppWorker.issue tp1 = mList.get(0);
		tp1.getIssueType();
		
		
		// options falls back to the hh drawable and options2 to tou when the URI is empty or
		// loading fails; both cache in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hh).showImageOnFail(R.drawable.hh)
				.cacheInMemory(true).cacheOnDisk(true).build();
		
		DisplayImageOptions options2 = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.tou).showImageOnFail(R.drawable.tou)
		.cacheInMemory(true).cacheOnDisk(true).build();
		
		ImageLoader.getInstance().displayImage(tp.getIssueImage(), viewholder.tuian, options);
		// A null avatar URI goes through options2, so the tou drawable appears; any other value
		// uses options, with hh as its fallback.
		if(tp.getNickImage()==null){//如果头像为空，显示默认图片
			ImageLoader.getInstance().displayImage(tp.getNickImage(), viewholder.touxiang,
					options2);
		}else{
			ImageLoader.getInstance().displayImage(tp.getNickImage(), viewholder.touxiang,
					options);
		}
		
		Log.d("tuian", tp1.getIssueName()+"=="+tp1.getIssueImage()+"22");
		viewholder.yincang.setVisibility(View.VISIBLE);
		if (tp.getIssueImage() != null) {
				// A blank image URL hides the yincang area. It is shown again above, so a recycled
				// row does not keep it hidden.
				if (tp.getIssueImage().trim().equals("") ){
				viewholder.yincang.setVisibility(View.GONE);
			}
			
		}
			viewholder.biati.setText(tp.getIssueName());
			id = tp.getIssueId();
			leixing = tp.getIssueType();
			viewholder.neiwen.setText(tp.getIssueCont());
			viewholder.dizhishijian.setText(tp.getIssuetime());
			viewholder.id.setText(id);
			viewholder.leixing.setText(leixing);
			((TextView) view.findViewById(R.id.innerType)).setText(tp.getInnerType());
			
			// Only these two type strings toggle the areas; for any other type, shenghuo and
			// biaoqian keep whatever visibility a recycled view had.
			if ("activIssue".equals(tp.getIssueType())) {
				viewholder.shenghuo.setVisibility(View.GONE);
				viewholder.biaoqian.setVisibility(View.VISIBLE);
			}
			if ("commonIssue".equals(tp.getIssueType())) {
				viewholder.biaoqian.setVisibility(View.GONE);
				viewholder.shenghuo.setVisibility(View.VISIBLE);
			}

			// With no phone number, the nickname is set to a fixed label on the item itself, so
			// the change stays in mList.
			if(tp.getPhoneNumber()==null||"".equals(tp.getPhoneNumber().trim())){
				tp.setNickName("活动贴");
			}
			viewholder.haoma.setText(tp.getNickName());
			// An empty nickname is replaced by the masked phone number. An 11-character value
			// abcdefghijk keeps its first 3 characters and everything from index 7, giving
			// abc****hijk.
			if(tp.getNickName()==null||"".equals(tp.getNickName().trim())){
				String num3=tp.getPhoneNumber().substring(0, 3);
				String num4=tp.getPhoneNumber().substring(7,tp.getPhoneNumber().length());
				String num5=num3+"****"+num4;
				viewholder.haoma.setText(num5);
			}
			
			
			
			// The position is raised by one before the parity test, so positions 0, 2 and 4 (i
			// becomes 1, 3 and 5) get the bz_f0f2f5 background.
			i++;
			if (i % 2 == 1) {
				viewholder.beise.setBackgroundResource(R.drawable.bz_f0f2f5);
			}
		
		return view;
	}

	static class ViewHolder {
		public LinearLayout shenghuo;
		public LinearLayout yincang;
		public Button biaoqian;
		public TextView id;
		public TextView leixing;
		public TextView dizhishijian;
		public TextView haoma;
		public TextView neiwen;
		public TextView biati;
		public ImageView tuian;
		public ImageView huodong;
		public ImageView touxiang;
		public LinearLayout beise;
		public Button fenxiang;
		public Button aixin;
		public LinearLayout beijing;
	}

	public void addAll(List<AppWorker.issue> list) {
		mList.clear();
		mList.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Looks for the first new id checking every index, then appends everything from
	 * there. If every id is already present, nothing is appended; repeats after the first
	 * new id can still get in.
	 */
	public void addMore(List<AppWorker.issue> list) {
		// 数据的重复检查，防止添加已经存在的的信息
		int index = 0;
		for (int i = 0; i < list.size(); i++) {
			boolean jump = true;
			// Example: mList ids {a,b} and list {a,c,b}. a is found, so index becomes 1; c is new,
			// so index stays 1 and the loop stops; c and b are then appended.
			for (int j = 0; j < mList.size(); j++) {
				if (mList.get(j).getIssueId().equals(list.get(i).getIssueId())) {
					jump = false;
					break;
				}
			}
			if (jump) {
				index = i;
				break;
			}
			index = i + 1;
		}
		// An empty input list leaves index at 0 and appends nothing, but the adapter is still
		// notified.
		for (int k = index; k < list.size(); k++) {
			mList.add(list.get(k));
		}
		this.notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		this.notifyDataSetChanged();
	}
}
