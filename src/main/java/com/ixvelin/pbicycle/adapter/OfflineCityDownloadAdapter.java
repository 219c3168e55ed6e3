package com.ixvelin.pbicycle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.ixvelin.pbicycle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for offline city download.
 *
 */
public class OfflineCityDownloadAdapter extends BaseAdapter{
	
	private Activity mContext;
	private List<MKOLUpdateElement> downloadInfo = new ArrayList<MKOLUpdateElement>();
	
	private DownloadActionListener mListener;
	
	public OfflineCityDownloadAdapter(Activity context){
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return downloadInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return downloadInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MKOLUpdateElement update = downloadInfo.get(position);
		if(convertView ==null){
			holder = new ViewHolder();
			convertView = mContext.getLayoutInflater().inflate(R.layout.more_imd_download_adapter, null);
			holder.tvDownloadInfo = (TextView)convertView.findViewById(R.id.tv_offline_download_info);
			holder.btnStart = (Button)convertView.findViewById(R.id.btn_offline_download_start);
			holder.btnRemove = (Button)convertView.findViewById(R.id.btn_offline_download_remove);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Rebinds on every call, because a recycled row may belong to another city.
		updateView(holder,update);
		return convertView;
	}
	
	/**
	 * Update the view for each item.
	 * @param holder viewHolder for list view item
	 * @param update update element obtain from sdk
	 */
	private void updateView(ViewHolder holder,final MKOLUpdateElement update){
		holder.tvDownloadInfo.setText(update.cityName+"  "+update.ratio+"%");
		switch(update.status){
		case MKOLUpdateElement.WAITING:
			holder.btnStart.setText(R.string.more_imd_waite_button);
			holder.btnStart.setEnabled(true);
			break;
		case MKOLUpdateElement.DOWNLOADING:
			// A download that has reached 100% but is still reported as DOWNLOADING is shown as
			// finished and cannot be clicked.
			if(update.ratio<100){
				holder.btnStart.setText(R.string.more_imd_pause_button);
				holder.btnStart.setEnabled(true);
			}else{
				holder.btnStart.setText(R.string.more_imd_finish_button);
				holder.btnStart.setEnabled(false);
			}
			break;
		case MKOLUpdateElement.SUSPENDED:
			holder.btnStart.setText(R.string.more_imd_start_button);
			holder.btnStart.setEnabled(true);
			break;
		case MKOLUpdateElement.FINISHED:
			// A finished package with an update pending stays clickable as "update". Without an
			// update pending, the button is disabled.
			if(update.update){
				holder.btnStart.setText(R.string.more_imd_update_button);
				holder.btnStart.setEnabled(true);
			}else{
				holder.btnStart.setText(R.string.more_imd_finish_button);
				holder.btnStart.setEnabled(false);
			}
			
			break;
		default:
			break;
		}
		// The status is read at click time, not bind time. WAITING and SUSPENDED start the
		// download, DOWNLOADING stops it, and FINISHED starts it only when an update is pending.
		holder.btnStart.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mListener !=null){
					if(update.status == MKOLUpdateElement.WAITING){
						mListener.start(update.cityID);
					}else if(update.status == MKOLUpdateElement.SUSPENDED){
						mListener.start(update.cityID);
					}else if(update.status == MKOLUpdateElement.DOWNLOADING){
						mListener.stop(update.cityID);
					}else if(update.status == MKOLUpdateElement.FINISHED && update.update){
						mListener.start(update.cityID);
					}
				}
			}
		});
		// Remove is offered in every status. Nothing happens until a listener is set.
		holder.btnRemove.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mListener !=null){
					mListener.remove(update.cityID);
				}
			}
		});
	}
	
	/**
	 * add data to adapter.
	 * @param elements offline update elements; ignored if null
	 */
	public void addCity(List<MKOLUpdateElement> elements){
		// A null list leaves the current rows and does not notify.
		if(elements!=null){
			downloadInfo.clear();
			downloadInfo.addAll(elements);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Set the listener for download actions.
	 * @param listenter
	 */
	public void setListener(DownloadActionListener listenter){
		mListener = listenter;
	}
	
	/**
	 * View holder for list view item
	 *
	 */
	private class ViewHolder{
		/**City name and download ratio*/
		TextView tvDownloadInfo;
		/**Button start download or pause download*/
		Button btnStart;
		/**Button remove one city offline package*/
		Button btnRemove;
	}
	
	/**
	 * Listener for start, stop and remove actions on an offline city package
	 *
	 */
	public interface DownloadActionListener{
		void start(int cityId);
		void stop(int cityId);
		void remove(int cityId);
	}
}
