/*
 * Fills a grid of navigation cells from a caller-owned list of Tab items, each showing an icon and
 * a title. Row views are recycled through a ViewHolder kept in the view tag.
 */
package com.ixvelin.pbicycle.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

import java.util.List;

/**
 * 首页导航九宫格的适配器, 每格一个图标加一个标题
 */
public class MainHomeAdapter extends BaseAdapter {

	private FragmentActivity mContext;
	/**
	 * The caller's list is kept by reference, not copied, so changes to it show up only after
	 * notifyDataSetChanged.
	 */
	private List<Tab> mTabs;

	public MainHomeAdapter(FragmentActivity context, List<Tab> tabs) {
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
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view. A recycled view already
		// carries its holder in the tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false applies the layout params from the XML
			// without adding the row to the grid itself.
			convertView = mContext.getLayoutInflater().inflate(R.layout.main_home_tab_adapter, parent, false);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_main_tab_icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_main_tab_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Icon and title are set on every call, because a recycled view still shows the previous
		// tab's content.
		Tab tab = mTabs.get(position);
		holder.ivIcon.setImageDrawable(tab.getIcon());
		holder.tvTitle.setText(tab.getTitle());
		return convertView;
	}

	private static class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
	}

	/**
	 * 一个导航格: 图标和标题
	 */
	public static class Tab {
		private Drawable icon;
		private String title;

		public Drawable getIcon() {
			return icon;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
