/*
 * Builds the offline map download screen, with two tabs over one offline map instance: a list of
 * the child cities of a single province search, and a list of local downloads. initView must
 * create mOffline before the city and download views, because both query it. It must also wire the
 * tabs last, because the tab handlers toggle the two layouts those steps look up. Tapping a city
 * starts its download and switches to the download tab. Adapter row actions route to start, stop
 * and remove, which each end with updateView, as does a progress callback from the SDK listener.
 */
package com.ixvelin.pbicycle.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.adapter.OfflineCityAdapter;
import com.ixvelin.pbicycle.adapter.OfflineCityDownloadAdapter;
import com.ixvelin.pbicycle.entity.OfflineCity;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.PTextUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreMapDownloadActivity extends BaseActivity {
	private ImageButton ibBack;
	private TextView tvHeaderTitle;

	private TextView mTabLeft;
	private TextView mTabRight;
	private LinearLayout llCityListView;
	private LinearLayout llDownloadingView;

	private ListView mCityList ;
	private ListView mDownloadList;

	private OfflineCityDownloadAdapter mDownloadAdapter;
	private MKOfflineMap mOffline = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_map_download);
		initView();
	}

	@Override
	protected void onDestroy() {
		// The offline map is released before the superclass teardown, while the activity is still
		// being destroyed.
		destroyOfflineMap();
		super.onDestroy();
	}
	
	private void initView(){
		initBackHeaderView();
		initOfflineMap();
		initCityView();
		initDownloadingView();
		initTabView();
	}
	
	private void initBackHeaderView() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText(getString(R.string.more_item_map_download));
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
	
	private void initTabView(){
		mTabLeft = (TextView)findViewById(R.id.more_imd_tab_left);
		mTabRight = (TextView)findViewById(R.id.more_imd_tab_right);
		// Returning true consumes every touch event, so down, move and up all switch the tab, not
		// only a completed tap.
		mTabLeft.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showCityListView();
				return true;
			}
		});
		mTabRight.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDownloadView();
				return true;
			}
		});
		// This initial selection matches the visibilities set earlier: the city list is visible
		// and the download list is gone.
		mTabLeft.setSelected(true);
		mTabRight.setSelected(false);
	}
	
	private void showDownloadView(){
		mTabLeft.setSelected(false);
		mTabRight.setSelected(true);
		llCityListView.setVisibility(View.GONE);
		llDownloadingView.setVisibility(View.VISIBLE);
	}
	private void showCityListView(){
		mTabLeft.setSelected(true);
		mTabRight.setSelected(false);
		llCityListView.setVisibility(View.VISIBLE);
		llDownloadingView.setVisibility(View.GONE);
	}
	
	private void initCityView(){
		llCityListView = (LinearLayout) findViewById(R.id.ll_more_imd_city);
		llCityListView.setVisibility(View.VISIBLE);
		mCityList = (ListView) findViewById(R.id.lv_offline_city);
		OfflineCityAdapter adapter = new OfflineCityAdapter(this);
		// Only a result holding exactly one record is expanded into its child cities. A null
		// result or any other size leaves the adapter empty, but it is still attached below.
		ArrayList<MKOLSearchRecord> record = mOffline.searchCity("浙江省") ;
		if(record != null && record.size() == 1){
			for(MKOLSearchRecord temp : record.get(0).childCities){
				OfflineCity city = new OfflineCity();
				city.setCityName(temp.cityName );
				// The raw size from the search record is turned into display text before it is
				// stored on the entity.
				city.setCitySize(PTextUtil.formatDataSize(temp.size));
				city.setCityId(temp.cityID);
				adapter.addCity(city);
			}
		}
		mCityList.setAdapter(adapter);
		mCityList.setOnItemClickListener(new OnCityClickListener());
	}
	
	private void initDownloadingView(){
		llDownloadingView = (LinearLayout) findViewById(R.id.ll_more_imd_downloading);
		llDownloadingView.setVisibility(View.GONE);
		mDownloadList = (ListView) findViewById(R.id.lv_offline_download);
		mDownloadAdapter = new OfflineCityDownloadAdapter(this);
		// The download list starts from every update element the offline map already knows about,
		// so downloads from earlier sessions appear at once.
		mDownloadAdapter.addCity(mOffline.getAllUpdateInfo());
		mDownloadAdapter.setListener(new OnDownloadAction());
		mDownloadList.setAdapter(mDownloadAdapter);
	}

	private void initOfflineMap(){
		mOffline = new MKOfflineMap();
		// The listener is registered in init, so state callbacks can reach updateView only after
		// this point.
		mOffline.init(new OfflineListener());
	}
	
	private void destroyOfflineMap(){
		mOffline.destroy();
	}
	
	private class OfflineListener implements MKOfflineMapListener {
		@Override
		public void onGetOfflineMapState(int type, int state) {
			switch (type) {
			// download progress update
			case 0: {
				// The state argument is used as the key for the update lookup. The view refreshes
				// only when an element comes back for it.
				MKOLUpdateElement update = mOffline.getUpdateInfo(state);
				if (update != null) {
					updateView();
				}
			}
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Rebuilds the download list from the full current update info rather than from the single
	 * changed element. A null result is replaced by an empty list so the adapter never receives
	 * null.
	 */
	public void updateView() {
		List<MKOLUpdateElement> localMapList = mOffline.getAllUpdateInfo();
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		mDownloadAdapter.addCity(localMapList);
	}

	/**
	 * Each download action calls the SDK first and then refreshes, so the list shows the state the
	 * SDK reports after the call.
	 */
	private void start(int cityId){
		mOffline.start(cityId);
		updateView();
	}
	
	private void stop(int cityId){
		mOffline.pause(cityId);
		updateView();
	}
	
	private void remove(int cityId){
		mOffline.remove(cityId);
		updateView();
	}
	
	private class OnCityClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the adapter set in initCityView, so it is an OfflineCity, and
			// its id is the cityID copied from the search record.
			OfflineCity city = (OfflineCity) parent.getAdapter().getItem(position);
			start(city.getCityId());
			showDownloadView();
		}

		
	}

	/**
	 * Bridges the download adapter's row buttons to the activity. The outer-class qualifier is
	 * required because these methods share names with the outer ones, and an unqualified call
	 * would recurse into itself.
	 */
	private class OnDownloadAction implements OfflineCityDownloadAdapter.DownloadActionListener{

		@Override
		public void start(int cityId) {
			MoreMapDownloadActivity.this.start(cityId);
		}

		@Override
		public void stop(int cityId) {
			MoreMapDownloadActivity.this.stop(cityId);
		}

		@Override
		public void remove(int cityId) {
			MoreMapDownloadActivity.this.remove(cityId);
		}

	}
}
