/*
 * Keeps recent search configurations in memory, most recent first, and shows them followed by a
 * trailing clear row whenever at least one exists. addHistory moves a repeated search to the
 * front, or drops the last entry when the list is over its limit. storeHistorys writes each entry
 * as a string under an indexed key, plus a count, into a private SharedPreferences file.
 * restoreHistorys reads them back, but only when the list is empty. clearHistorys wipes both the
 * file and the list. addHistory changes only memory; writing to the file waits for storeHistorys.
 */
package com.ixvelin.pbicycle.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.entity.RequestConfig;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	private static final String HISTORY_PREFERENCE = "search_history_adapter";

	private static final String BASE_KEY = "history_key_base";
	private static final String HISTORY_SIZE_KEY = "history_size_key";

	private static final int HISTORY_MAX = 5;
	@SuppressWarnings("unused")
	private static final int HISTORY_MIN = 0;

	private static final int NORMAL_STYLE = 0;
	private static final int CLEAR_STYLE = 1;
	private static final int HEADER_INDEX = 0;

	private Activity mContext;
	private List<RequestConfig.SearchHistoryConfig> historys = new ArrayList<RequestConfig.SearchHistoryConfig>();

	private SharedPreferences mPreferences;

	public SearchHistoryAdapter(Activity context) {
		super();
		this.mContext = context;
		this.mPreferences = context.getSharedPreferences(HISTORY_PREFERENCE, Activity.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// HEADER_INDEX is 0, so any non-empty list gets one extra row for the clear item. Example:
		// 3 entries give a count of 4, with positions 0 to 2 as searches and 3 as the clear row.
		// An empty list shows no rows at all.
		return historys.size() > HEADER_INDEX ? historys.size() + 1 : historys.size();
	}

	@Override
	public Object getItem(int position) {
		// Only positions below getClearItemPosition have a backing entry. The clear row has none,
		// so asking for its item goes past the end of historys.
		return historys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The clear row's position equals the number of entries, which makes it the last row.
		return position == getClearItemPosition() ? CLEAR_STYLE : NORMAL_STYLE;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View result = null;
		switch (getItemViewType(position)) {
			case NORMAL_STYLE:
				result = setupNormalItem(position, convertView, parent);
				break;
			case CLEAR_STYLE:
				result = setupClearItem(position, convertView, parent);
				break;
			default:
				break;
		}
		return result;
	}

	public int getClearItemPosition() {
		return historys.size();
	}

	private View setupNormalItem(int position, View convertView, ViewGroup parent) {
        String content = "\"" + historys.get(position).getKeywords() + "\"" + "  +  " + historys.get(position).getMsgByType(historys.get(position).getSearchType(), mContext);
		ViewHolder holder = null;
		// The tag check is needed because a recycled view may be a clear row, which is inflated
		// without a holder.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mContext.getLayoutInflater().inflate(R.layout.brt_historyitem, null);
			holder.tvNormal = (TextView) convertView.findViewById(R.id.tv_search_history_normal);
			convertView.setTag(holder);
		}
		holder.tvNormal.setText(content);
		return convertView;
	}

	private View setupClearItem(int position, View convertView, ViewGroup parent) {
		// The clear row is inflated anew on every call, and the recycled view is ignored.
		View clearItem = mContext.getLayoutInflater().inflate(R.layout.brt_historyclear, null);
		return clearItem;
	}
	public void addHistory( RequestConfig.SearchHistoryConfig config) {
		// The size check runs before the insert, so the list tops out at HISTORY_MAX + 1. Example:
		// at 5 entries nothing is removed and the insert makes 6. At 6, the last entry is removed
		// and the insert makes 6 again.
		int location = findSameHistory(config);
		if (location != -1) {
			historys.remove(location);
		} else if (historys.size() > HISTORY_MAX) {
			historys.remove(historys.size() - 1);// 删除最后一条
		}
		// The clone is stored, not the caller's object, and it goes to the front as the most
		// recent entry.
		historys.add(0, (RequestConfig.SearchHistoryConfig) config.clone());
	}

	public int findSameHistory(RequestConfig.SearchHistoryConfig config) {
		for (int i = 0; i < historys.size(); i++) {
			// Matching relies on SearchHistoryConfig.equals.
			if (historys.get(i).equals(config)) {
				return i;
			}
		}
		return -1;
	}

	public void storeHistorys() {
		SharedPreferences.Editor editor = mPreferences.edit();
		for (int i = 0; i < historys.size(); i++) {
			// Keys are BASE_KEY followed by the index, e.g. "history_key_base0". Keys left over
			// from an earlier, longer list stay in the file, but restore ignores them because it
			// reads only up to the stored count.
			editor.putString(BASE_KEY + i, historys.get(i).toBase64String());
		}
		editor.putInt(HISTORY_SIZE_KEY, historys.size());
		// commit writes synchronously before returning.
		editor.commit();
	}

	public void restoreHistorys() {
		// This guard stops a second restore from appending duplicate copies of the stored entries.
		if (historys.size() == 0) {
			int size = mPreferences.getInt(HISTORY_SIZE_KEY, 0);
			for (int i = 0; i < size; i++) {
				historys.add(RequestConfig.SearchHistoryConfig.toObject(mPreferences.getString(BASE_KEY + i, "")));
			}
		}
		notifyDataSetChanged();
	}

	public void clearHistorys() {
		// This clears the whole preference file, including the size key, so the next restore reads
		// a count of 0.
		mPreferences.edit().clear().commit();
		historys.clear();
		notifyDataSetChanged();
	}
	
	private class ViewHolder {

		TextView tvNormal;
	}
	
}
