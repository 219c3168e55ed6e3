/*
 * Binds AppWorker.trade items to exchange_item rows, showing the status name, goods name, sum and
 * time, plus a status icon chosen from the trade's status code. Child views are cached in a
 * ViewHolder tag. addAll, addMore and clear edit mList and then call notifyDataSetChanged. The
 * icon is drawn through the shared ImageLoader from an empty URI, so the fallback drawable in the
 * options decides what appears.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for exchange trades. getView inflates through layoutInflater when the context constructor
 * set it, otherwise through mContext from the Activity constructor.
 */
public class MyAdapterExchange extends BaseAdapter {
	/**
	 * Starts as an empty list, so after the Activity constructor getCount returns 0 until addAll
	 * or addMore fill it.
	 */
	public List<AppWorker.trade> mList = new ArrayList<AppWorker.trade>();
	public LayoutInflater layoutInflater;
	private Context context;
	private Activity mContext;
	private int id1 = R.drawable.b_deal;
	private int id2 = R.drawable.b_sendthing;
	private int id3 = R.drawable.b_exchange;
	private int id4 = R.drawable.b_cancel;
	/**
	 * A field rather than a local, so it keeps the last chosen drawable between getView calls; it
	 * starts at 0.
	 */
	private int id;
	
	public MyAdapterExchange(Activity context) {
		mContext = context;
	}

	public MyAdapterExchange(Context context, List<AppWorker.trade> mList) {
		this.context = context;
		this.mList = mList;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		Log.d("MyAdapterExchange", String.valueOf(mList.size()));
		return mList.size();
	}

	public Object getItem(int i) {
		return mList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewholder;
		if (view == null) {
			viewholder = new ViewHolder();
			view = (layoutInflater != null ? layoutInflater : mContext.getLayoutInflater()).inflate(R.layout.exchange_item, null);
			viewholder.tuian = (ImageView) view.findViewById(R.id.suolv);
			viewholder.deal = (TextView) view.findViewById(R.id.tv_deal);
			viewholder.exchange = (TextView) view.findViewById(R.id.tv_exchange);
			viewholder.delete = (TextView) view.findViewById(R.id.tv_delete);
			viewholder.exchangetime = (TextView) view.findViewById(R.id.tv_exchangetime);
			viewholder.logiticalNumber = (TextView) view.findViewById(R.id.tv_logiticalNumber);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		AppWorker.trade tp = mList.get(i);
		// tp1 is the first trade; it needs a non-empty list, which holds while getCount reports
		// the list size.
		AppWorker.trade tp1 = mList.get(0);
		tp1.getGoodsName();
		
		
		viewholder.deal.setText(tp.getTradeStatuName());
		viewholder.exchange.setText(tp.getGoodsName());
		viewholder.delete.setText(tp.getTradeSum());
		viewholder.exchangetime.setText(tp.getTradeTime());
		// Codes "1" to "4" pick b_deal, b_sendthing, b_exchange and b_cancel; any other code
		// leaves id as the previous call set it. getTradeStatu must not return null here.
		if (tp.getTradeStatu().equals("1")) {
			id = id1;
		} else if (tp.getTradeStatu().equals("2")) {
			id = id2;
		} else if (tp.getTradeStatu().equals("3")) {
			id = id3;
		} else if (tp.getTradeStatu().equals("4")) {
			id = id4;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(id)
		.showImageOnFail(id)
		.cacheInMemory(true).cacheOnDisk(true).build();

		// With an empty URI the loader shows the showImageForEmptyUri drawable, so the status
		// drawable picked above is what appears.
		ImageLoader.getInstance().displayImage("", viewholder.tuian, options);
		
		tp1.getTradeId();
		
		return view;
	}

	static class ViewHolder {
		public TextView logiticalNumber;
		public TextView deal;
		public TextView exchangetime;
		public TextView exchange;
		public TextView delete;
		public ImageView tuian;
	}

	public void addAll(List<AppWorker.trade> list) {
		mList.clear();
		mList.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Skips leading trades already in the list, keyed on trade id, and appends from the first new one.
	 */
	public void addMore(List<AppWorker.trade> list) {
		// 数据的重复检查，防止添加已经存在的的信息
		int index = 0;
		// Example: mList ids {t1} and list {t1,t1,t2}. The first two are found, so index becomes
		// 2; t2 is new, so only t2 is appended. If every id is found, index ends at list.size()
		// and nothing is added.
		for (int i = 0; i < list.size(); i++) {
			boolean jump = true;
			for (int j = 0; j < mList.size(); j++) {
				if (mList.get(j).getTradeId().equals(list.get(i).getTradeId())) {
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
