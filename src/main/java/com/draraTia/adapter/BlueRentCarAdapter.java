package com.draraTia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ble.NumLock;

import com.ixvelin.pbicycle.R;

import java.util.List;

/**
 * 蓝牙租车界面控制类:显示自行车编号和租车状态
 *
 */
public class BlueRentCarAdapter extends BaseAdapter {
	private List<NumLock> mData;
	private Context context;// 运行上下文
	NumLock mLock;

	public BlueRentCarAdapter(List<NumLock> mLock, Context context) {
		this.context = context;
		mData = mLock;
	}
	@Override
	public int getCount() {
		// Always reports ten cells, whatever the size of mData, so the grid keeps a fixed layout
		// of ten slots.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_grid_icon, null);
			viewHolder.txt_number = (TextView) convertView.findViewById(R.id.txt_number);
			viewHolder.defaultColors = viewHolder.txt_number.getTextColors();
			viewHolder.ly_background = (LinearLayout) convertView.findViewById(R.id.ly_background);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Cells past the end of mData keep their background and show no lock text; the text and
		// its color are cleared first so a recycled cell does not show the previous lock.
		viewHolder.txt_number.setText("");
		viewHolder.txt_number.setTextColor(viewHolder.defaultColors);
		if (position<mData.size()) {
			mLock = mData.get(position);
			if (mLock.getNumberLock()!=null) {
				// Status "02" or "04" marks the lock as rented and the text turns red; otherwise
				// the default color set above is kept.
				if (mLock.getBroadStatus().equals("02")||mLock.getBroadStatus().equals("04")) {
					viewHolder.txt_number.setTextColor(Color.RED);
					viewHolder.txt_number.setText(mLock.getNumberLock()+"\n"+"\t\t\t\t\t"+"在租中");
				}else {
					viewHolder.txt_number.setText(mLock.getNumberLock());
				}
			}
		}
		// Slots 0, 3, 4, 7 and 8 get the gray background and the rest get the striped one, giving
		// an alternating pattern in a two-column grid.
		if (position == 0||position==3||position==4||position==7||position==8) {
			viewHolder.ly_background.setBackgroundResource(R.drawable.ble_rent_gray);
		}else {
			viewHolder.ly_background.setBackgroundResource(R.drawable.ble_rent_liewen);
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView txt_number;// 锁编号
		public ColorStateList defaultColors;
		public LinearLayout ly_background;//背景
	}
}
