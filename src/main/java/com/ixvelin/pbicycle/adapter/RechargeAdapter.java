/*
 * Fills the recharge amount grid from a caller-owned list of Tab items, one title per cell. The
 * recycled cell keeps its TextView in its tag.
 */
package com.ixvelin.pbicycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

import java.util.List;

/**
 * 充值金额表格的适配器, 每格显示一个金额
 */
public class RechargeAdapter extends BaseAdapter {

	private Context mContext;
	private List<Tab> mTabs;

	public RechargeAdapter(Context context, List<Tab> tabs) {
		mContext = context;
		mTabs = tabs;
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public Object getItem(int position) {
		return mTabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With only one child view to track, the TextView itself serves as the tag instead of a
		// holder object.
		TextView tvTitle;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.uct_rch_tab_adapter, parent, false);
			tvTitle = (TextView) convertView.findViewById(R.id.tv_rch_tab_title);
			// Stored so a recycled cell skips findViewById.
			convertView.setTag(tvTitle);
		} else {
			tvTitle = (TextView) convertView.getTag();
		}
		// Set on every call, because a recycled cell still shows an earlier amount.
		tvTitle.setText(mTabs.get(position).getTitle());
		return convertView;
	}

	/**
	 * 一个金额格
	 */
	public static class Tab {
		private String title;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
