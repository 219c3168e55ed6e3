/*
 * Lists offline-map cities added one at a time through addCity, each row showing the city name and
 * its package size. The adapter owns its list, which starts empty, and recycles rows through a
 * ViewHolder.
 */
package com.ixvelin.pbicycle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.entity.OfflineCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 可下载离线地图的城市列表, 每行显示城市名和离线包大小
 */
public class OfflineCityAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Owned by the adapter and starts empty; addCity is the only way entries get in. Nothing
	 * removes them, and duplicates are kept.
	 */
	private List<OfflineCity> cities = new ArrayList<OfflineCity>();

	public OfflineCityAdapter(Activity context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and then reused with the holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mContext.getLayoutInflater().inflate(R.layout.more_imd_adapter, parent, false);
			holder.tvCityName = (TextView) convertView.findViewById(R.id.tv_offline_city_name);
			holder.tvCitySize = (TextView) convertView.findViewById(R.id.tv_offline_city_size);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OfflineCity city = cities.get(position);
		holder.tvCityName.setText(city.getCityName());
		// citySize is preformatted text, so it is shown as is.
		holder.tvCitySize.setText(city.getCitySize());
		return convertView;
	}

	/**
	 * 加入一个城市
	 */
	public void addCity(OfflineCity city) {
		// Each add refreshes the list. Adding many cities in a row redraws it once per city.
		cities.add(city);
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView tvCityName;
		TextView tvCitySize;
	}
}
