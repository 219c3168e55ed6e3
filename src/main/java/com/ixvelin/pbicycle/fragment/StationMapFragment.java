/*
 * Shows the user's position on a map, loads the bike stations around a point and draws them as
 * markers whose icon depends on station status. It also lets the user send the current map centre
 * to the server, either as a new station or as a positioned test record. Location fixes update
 * mUserLat/mUserLng and, on the first fix, startPoint; map pans, touch releases and button taps
 * then call initWorker, which builds a station query whose search keyword depends on the zoom
 * level and hands it to BicycleRentWorker. OnStationCallback passes the returned list to
 * initStationMarker, which rebuilds the overlay on a background thread under lock, the same lock
 * onDestroy takes before tearing the map down. When the fragment arguments carry station
 * coordinates, startLocation also opens that station's info window and requests a walking route to
 * it. Several steps wait 2000 ms on a Handler so that a location fix or map animation can finish
 * first.
 */
package com.ixvelin.pbicycle.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.window.AddStationWindow;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.Station;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AppWorker;
import com.ixvelin.pbicycle.worker.BicycleRentWorker;

import java.util.ArrayList;
import java.util.List;

public class StationMapFragment extends Fragment {
	/**
	 * Name of the SharedPreferences file and the boolean key in it that records whether the GPS
	 * prompt should still be shown; OnNoAlertCheck writes it and showGPSAlertDialogFirstTime reads
	 * it, defaulting to true.
	 */
	private static final String GPS_OPEN_KEY = "gps_open_key";
	private static final String NEED_ALERT_GPS_KEY = "need_alert_gps_key";
	/**
	 * Marker extras tag: only markers whose MARKER_TYPE entry equals STATION_MARKER are handled by
	 * BikeStationOverlays.onMarkerClick.
	 */
	private static final String STATION_MARKER = "station_marker";
	private static final String MARKER_TYPE = "marker_type";

	/**
	 * Icons chosen in initStationMarker by station status: status 1 uses mMapMarker, status 2 uses
	 * mMapMarker3, and any other value uses mMapMarker2.
	 */
	private final BitmapDescriptor mMapMarker = 
			BitmapDescriptorFactory.fromResource(R.drawable.map_marker);
	private final BitmapDescriptor mMapMarker2 = 
			BitmapDescriptorFactory.fromResource(R.drawable.off_line_dump2);
	private final BitmapDescriptor mMapMarker3 = 
			BitmapDescriptorFactory.fromResource(R.drawable.finish_station);
	/**
	 * Last station query built by initWorker; the update button resends it through
	 * startLoadingStationInfo without rebuilding it.
	 */
	private RequestConfig.StationInfoConfig mConfig;
	private RequestData.StationInfoData mData;

	private View mRootView;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Route planner created in initBaiduSearch and destroyed in onDestroy; its results arrive in
	 * OnBaiduRoutePlanResultListener.
	 */
	private RoutePlanSearch mSearch = null;
	private BicycleRentWorker mWorker;
	private LocationListener mLListener;
	private LocationClient mLClient;
	private BikeStationOverlays mStationOverlay;
	private FreshAlertDialog mLoading;
	private FreshAlertDialog mRouteSearching;
	private FreshAlertDialog mOpenGPS;
	/**
	 * Cleared on a touch release that records a new centre and set again 2000 ms later; while it
	 * is false, delayed move callbacks leave zhuant unchanged.
	 */
	private boolean panduan =true;
	private WalkingRouteOverlay mWalkingRouteOverlay;
	/**
	 * Stations from the latest query; each marker's extras hold an index into this list, so it has
	 * to match the markers currently on the map. Guarded by lock.
	 */
	private List<Station> mStations;
	private Station temp;
	private OverlayOptions option;
	private boolean haveShow = false;
	/**
	 * Shared by initStationMarker's background thread and onDestroy, so markers are not added
	 * inside the lock once mBaiduMap has been set to null.
	 */
	private Object lock = new Object();

	/**
	 * User position from the last accepted fix; it stays 0 until the first fix arrives, and the
	 * navigation checks treat values within 0.00001 of zero as no fix.
	 */
	private double mUserLat = 0;
	private double mUserLng = 0;
	private double stationLatitude;
	private double stationLongitude;
	private UiSettings mUiSettings;
	/**
	 * Provider states read once in onCreateView; isOpenNetWork decides in OnCancelDialogButton
	 * whether cancelling the GPS prompt finishes the activity.
	 */
	private Boolean isOPenGps=false;
	private Boolean isOpenNetWork=false;
	
	private Context mContext;
	private Boolean isRunning=true;
	String siteCode;
	String siteName;
	String siteAddrs;
	/**
	 * Current map centre, updated by updateMapState and by touch releases; it is the position sent
	 * by sendData and sendStationInfo and shown in the add-station popup.
	 */
	private double latCenter;
	private double lngCenter;
	
	private AppCache mCache;
	/**
	 * Phone number from the cached user account, attached to the add-station and test-send
	 * requests.
	 */
	private String phone_num="";
	private Button ib_addStation;
	private Button ib_send_data1;
	private Button ib_send_data2;
	private Button ib_send_data3;
	private Button ib_send_finish;
	/**
	 * Position label set by the send buttons: front, middle, last or finish; finish is only sent
	 * after the confirmation prompt.
	 */
	private String direction;
	private EditText et_siteCode;
	private EditText et_siteName;
	private EditText et_siteAddrs;
	private TextView tv_siteLngi;
	private TextView tv_siteLati;
	private AppWorker mAppWorker;
	/**
	 * Station coordinates from the arguments as strings; "NoLat"/"NoLng" mean no station was
	 * passed, and any other value must parse as a double in startLocation.
	 */
	private String Lat;
	private String Lng;
	/**
	 * User coordinates from the arguments; they are only compared with the NoLat/NoLng markers and
	 * never parsed.
	 */
	private String mLat;
	private String mLng;
	
	

	@Override   
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("mainonresum","onCreate执行了");
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching, because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.station_map_fragment, container,
				false);
		mRootView = rootView;
		mContext=getActivity();
		
		// Provider states are read before initMapView, and mOpenGPS is only created inside
		// initMapView, so the prompt below can only be shown after that call.
		isOPenGps=isOPen(mContext);
		isOpenNetWork=isNetWorkOPen(mContext);
		initUserAcount();
		
		initMapView();
		
		// getArguments() must be non-null and the caller has to supply these keys, using
		// NoLat/NoLng when no station is to be shown.
		Lat=getArguments().getString("StationLat");
		Lng=getArguments().getString("StationLng");
		stationName = getArguments().getString("StationName");
		stationStatus = getArguments().getString("StationStatus");
		stationNumBike = getArguments().getString("StationNumBike");
		stationBikeNum = getArguments().getString("StationBikeNum");
		stationStationAddr = getArguments().getString("StationStationAddr");
		stationUpdateTime = getArguments().getString("StationUpdateTime");
		mLat = getArguments().getString("mUserLat");
		mLng = getArguments().getString("mUserLng");
		// The GPS prompt is shown whenever the GPS provider is off, whatever the saved do-not-ask
		// preference says.
		if (!isOPenGps) {
			mOpenGPS.show();
		}
		
		initButtonMap();
		
		initDialog();
		// Builds the add-station popup and caches its fields; the ib_addStation listener uses
		// them, so this has to run before a tap can reach that button.
		initaddWindow();
		
		Log.d("mainonresum","onCreateView执行了");
		return rootView;
	}
	private void initaddWindow() {
		mWindow=new AddStationWindow(mContext, itemsOnClick);
		 et_siteCode=(EditText) mWindow.getContentView().findViewById(R.id.et_siteCode);
		 et_siteName=(EditText) mWindow.getContentView().findViewById(R.id.et_siteName);
		 et_siteAddrs=(EditText) mWindow.getContentView().findViewById(R.id.et_siteAddrs);
		 tv_siteLngi=(TextView) mWindow.getContentView().findViewById(R.id.tv_siteLngi);
		 tv_siteLati=(TextView) mWindow.getContentView().findViewById(R.id.tv_siteLati);
	}
	
	/**
	 * Handles the popup's two buttons: confirm submits the form, cancel only closes the popup,
	 * leaving the entered text in the reused fields.
	 */
	private OnClickListener itemsOnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_conStation:
				sendStationInfo();
				break;
			case R.id.bt_canStation:
				mWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	private AddStationWindow mWindow;
	/**
	 * Reads the trimmed popup fields and posts them with the current map centre and phone number;
	 * blank fields go out as empty strings, and the popup stays open until AddStationCallback sees
	 * code 1.
	 */
	private void sendStationInfo() {
		siteCode=et_siteCode.getText().toString().trim();
		siteName=et_siteName.getText().toString().trim();
		siteAddrs=et_siteAddrs.getText().toString().trim();
		
		mAppWorker = new AppWorker(((AppContext) this.getActivity().getApplicationContext()));
		RequestData.AddStationData  mData=new RequestData.AddStationData();
		mData.setPhoneNumber(phone_num);
		mData.setSiteCode(siteCode);
		mData.setSiteName(siteName);
		mData.setSiteAddrs(siteAddrs);
		mData.setSiteLati(latCenter);
		mData.setSiteLngi(lngCenter);
		RequestConfig.AddStationConfig cConfig = new RequestConfig.AddStationConfig();
		cConfig.addData(mData);
		
		mAppWorker.addStation(cConfig);
		mAppWorker.setCallback(new AddStationCallback());
		
	}
	
	/**
	 * Handles the add-station result: exception and empty-data results show the worker's message,
	 * code -1 shows a system error string, code 1 closes the popup and confirms, and any other
	 * code leaves the popup open with no message.
	 */
	public class AddStationCallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}
		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				ActivityUtil.showToast(StationMapFragment.this.mContext, result.getExMsg());
				return;
			}
			if (result.isDataEmpty()) {
				ActivityUtil.showToast(StationMapFragment.this.mContext,result.getExMsg());
				return;
			}
			AppWorker.AddStationResult mResult = (AppWorker.AddStationResult)result;
			if (-1 == mResult.getCode()) {
				ActivityUtil.showToast(StationMapFragment.this.mContext, R.string.saveDisplay_system);
				return;
			}
			if (1 == mResult.getCode()) {
				mWindow.dismiss();
				ActivityUtil.showToast(StationMapFragment.this.mContext, "提交成功了");
			}
			
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}

	}
	
	/**
	 * Restores the saved account from the app cache entry user_account_key to get the phone number
	 * used by the send requests.
	 */
	private void initUserAcount() {
		 mCache = ((AppContext) getActivity().getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();
		
	}
	
	private FreshAlertDialog  promptDialog;
	/**
	 * The prompt gets OnContinueDialogButton first and OnCancelDialogButton2 second; the second is
	 * the one that sends the finish record.
	 */
	private void initDialog() {
		
		promptDialog = ActivityUtil.promptDialog(getActivity(),
				new OnContinueDialogButton(), new OnCancelDialogButton2());
	}


	/**
	 * Wires the four send buttons and the add-station button; front, middle and last send at once,
	 * while finish only stores its label and asks for confirmation first.
	 */
	private void initButtonMap() {
		ib_send_data1 = (Button) mRootView.findViewById(R.id.ib_send_data1);
		ib_send_data2 = (Button) mRootView.findViewById(R.id.ib_send_data2);
		ib_send_data3 = (Button) mRootView.findViewById(R.id.ib_send_data3);
		ib_send_finish= (Button) mRootView.findViewById(R.id.ib_send_finish);
		
		ib_send_data1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				direction="front";
				sendData(direction);
			}
		});
		
		ib_send_data2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 direction="middle";
				sendData(direction);
			}
		});
		ib_send_data3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 direction="last";
				 sendData(direction);
			}
		});
		
		ib_send_finish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 direction="finish";
				 promptDialog.show();
				 promptDialog.setMessage(getString(R.string.people_rent_off_line2));
			}
		});
		
		ib_addStation = (Button) mRootView.findViewById(R.id.ib_addStation);
		ib_addStation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the popup below the button and fills its coordinate labels with the centre
				// at the moment of the tap; moving the map afterwards does not change them until
				// the next tap.
				mWindow.showAsDropDown( mRootView.findViewById(R.id.ib_addStation), 0, 0);
				tv_siteLngi.setText(lngCenter+"");
				tv_siteLati.setText(latCenter+"");
			}
		});
	
	}
	/**
	 * Posts a test record with the position label, the current map centre and areaCode, which
	 * getMarkerView sets from the last tapped station; before any marker tap, areaCode is still
	 * null.
	 */
	private void sendData(String direction) {
		mAppWorker = new AppWorker(((AppContext) this.getActivity().getApplicationContext()));
		RequestData.TestSendData tsData = new RequestData.TestSendData();
		tsData.setPhoneNumber(phone_num);
		tsData.setPosition(direction);
		tsData.setSiteLat(latCenter);
		tsData.setSiteNumber(areaCode);
		tsData.setSiteLon(lngCenter);
		RequestConfig.TestSendDataConfig tConfig = new RequestConfig.TestSendDataConfig();
		tConfig.addData(tsData);
		
		mAppWorker.testSendData(tConfig);
		mAppWorker.setCallback(new TestSendCallback());
		
	}
	
	/**
	 * Exception and empty results show the worker's message; otherwise each of the codes -1 and 1
	 * to 4 shows its own fixed message, and any other code shows nothing.
	 */
	private class TestSendCallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}
		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				Toast.makeText(mContext.getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.isDataEmpty()) {
				Toast.makeText(mContext.getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
				return;
			}
			AppWorker.TestSendResult code = (AppWorker.TestSendResult)result;
			if (-1 == code.getCode()) {
				ActivityUtil.showToast(getActivity(),"系统解析错误！");
				return;
			}
			if(1==code.getCode()){
				ActivityUtil.showToast(getActivity(),"更新成功！");
			}
			if(2==code.getCode()){
				ActivityUtil.showToast(getActivity(),"未上传位置信息！");
			}
			if(3==code.getCode()){
				ActivityUtil.showToast(getActivity(),"经纬度信息错误！");
			}
			if(4==code.getCode()){
				ActivityUtil.showToast(getActivity(),"信息提交失败！");
			}
		}
		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initKeyBackListener();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		// The MapView is tied to the fragment lifecycle; onPause, onResume and onDestroy are
		// forwarded so that the map pauses and releases its resources with the fragment.
		mMapView.onPause();
		Log.d("mainonresum","onPause执行了");
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		Log.d("mainonresum","onResume执行了");
		super.onResume();
	}

	@Override
	public void onStart() {
		// Location updates only run between onStart and onStop; startLocation also schedules the
		// station-argument handling, so that handling repeats each time the fragment starts again.
		startLocation();
		Log.d("mainonresum","onStart执行了");
		super.onStart();
	}

	@Override
	public void onStop() {
		stopLocation();
		Log.d("mainonresum","onStop执行了");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Destroying under lock means a running initStationMarker thread either finishes its
		// overlay work first or sees mBaiduMap as null and returns.
		synchronized (lock) {
			mSearch.destroy();
			mMapView.onDestroy();
			mBaiduMap = null;
		}
		Log.d("mainonresum","onDestroy执行了");
		super.onDestroy();
	}

	private void initKeyBackListener() {
		// The root view has to be focusable in touch mode and hold focus to receive key events.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new OnBaiduMapKeyBackListener());
	}

	private void initMapView() {
		// The map must exist before the search and location setup, and mOpenGPS is created here so
		// that onCreateView can show it.
		initBaiduMap();
		initBaiduSearch();
		initOpenGPSAlertDialog();
		initLocationStatus();
	}

	private void initBaiduSearch() {
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(new OnBaiduRoutePlanResultListener());
	}

	private LatLng startPoint;
	private void initBaiduMap() {
		mMapView = (MapView) mRootView.findViewById(R.id.mv_station);
		mBaiduMap = mMapView.getMap();
		// The initial zoom comes from zoomn, which starts at 17, with overlook set to -1.
		MapStatus mapStatus = new MapStatus.Builder().zoom(zoomn).overlook(-1.0f).build();
	    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus); 
	    //设置地图的状态(包括变大缩小)
	    mBaiduMap.setMapStatus(mapStatusUpdate);
	   //处理地图视角变化的监听器
	    mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// Called once a pan or zoom has finished; see updateMapState for when this reloads
				// stations.
				updateMapState(status);
			}
			
			@Override
			public void onMapStatusChange(MapStatus status) {
			}
		});
		
		// Detects a drag that has ended: move events make zhuant true 2000 ms later, and a release
		// while zhuant is set records the new centre.
		mBaiduMap.setOnMapTouchListener(new OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Each new touch starts with zhuant cleared, so a release only counts as the
					// end of a drag once a delayed move callback has run.
					zhuant=false;
					break;
				case MotionEvent.ACTION_UP:
					if(zhuant){
						panduan=false;
						targeta=mBaiduMap.getMapStatus().target;
						latCenter = targeta.latitude;
						lngCenter = targeta.longitude;
						// 2000 ms after the release it reloads only if targeta, which
						// updateMapState may have changed in the meantime, still equals the first
						// fix; it queries around the passed station when one was given and around
						// the user otherwise.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if(targeta.equals(startPoint)){
									if(!"NoLat".equals(Lat) && !"NoLng".equals(Lng) && !"NoLat".equals(mLat) && !"NoLng".equals(mLng) && targeta.equals(startPoint)){
										initWorker(stationLatitude, stationLongitude);
									}else{
										initWorker(mUserLat, mUserLng);
									}
								}
								// panduan is restored whether or not a reload took place.
								panduan=true;
							}
						}, 2000);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Each move event posts its own callback, so a long drag queues many; each one
					// sets zhuant only if panduan is true when it runs.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							LatLng target = null;
							if (mBaiduMap != null) {
								target = mBaiduMap.getMapStatus().target;
							}
							if(panduan){
								zhuant=true;
							}
						}
					}, 2000);
					break;
				default:
					break;
				}
			}
		});
		initUISetting();
	}

	 /**
	  * Records the new centre and reloads around it, except on the first status change after
	  * creation (time 0) or when the centre equals the first fix. Example: the first change leaves
	  * time at 0, so nothing loads and time becomes 1; the next pan to a new point calls
	  * initWorker there and time becomes 2.
	  */
	 private void updateMapState(MapStatus status) {
		 targeta = status.target;
			latCenter = targeta.latitude;
			lngCenter = targeta.longitude;
			
			if(!targeta.equals(startPoint)&&time!=0){
				initWorker(latCenter, lngCenter);
			}
			time++;
	}
	
	private void hideZoomControl() {
		mMapView.showZoomControls(false);
	}
	
	/**
	 * Replaces the built-in zoom buttons with the layout's own buttons and turns the compass on.
	 */
	private void initUISetting() {
		 mUiSettings = mBaiduMap.getUiSettings();
		 hideZoomControl();	//隐藏缩放控件
		 initZoomControl();//初始化自定义缩放控件
		 setCompassEnable(true);//设置指南针是否可用
	}
	
    public void setCompassEnable(boolean enable) {
    	mUiSettings.setCompassEnabled(enable);
    }
	
	/**
	 * Creates the non-cancelable route dialog once and reuses it; the walking-route result
	 * listener dismisses it.
	 */
	private void initRoutSearchingDialog() {
		if (mRouteSearching == null) {
			mRouteSearching = ActivityUtil.routeSearchingDialog(getActivity());
			mRouteSearching.setCancelable(false);
		}
	}

	private void initOpenGPSAlertDialog() {
		mOpenGPS = ActivityUtil.openGPSAlertDialog(getActivity(),new OnCancelDialogButton(),new OnOpenGPSDialogButton(),new OnNoAlertCheck());
	}

	/**
	 * Shows the GPS prompt at most once per fragment instance, and only while the saved preference
	 * still allows it (default true).
	 */
	private void showGPSAlertDialogFirstTime() {
		SharedPreferences share = getActivity().getSharedPreferences(
				NEED_ALERT_GPS_KEY, Context.MODE_PRIVATE);
		boolean needOpen = share.getBoolean(GPS_OPEN_KEY, true);
		if (!haveShow && needOpen) {
			mOpenGPS.show();
			haveShow = true;
		}
	}

	/**
	 * Returns whether the GPS location provider is enabled.
	 */
	public static final boolean isOPen(final Context context) {   
		LocationManager locationManager 
		= (LocationManager) context  
		.getSystemService(Context.LOCATION_SERVICE);    
		// GPS卫星定位    
		boolean gps = locationManager  
		.isProviderEnabled(LocationManager.GPS_PROVIDER);    
		// WLAN或移动网络定位   
		boolean network = locationManager  
		.isProviderEnabled(LocationManager.NETWORK_PROVIDER);    
		if (gps) { 
		return true;  
		}   
		return false;    
	}   
	/**
	 * Returns whether the network location provider is enabled.
	 */
	public static final boolean isNetWorkOPen(final Context context) {   
		LocationManager locationManager 
		= (LocationManager) context  
		.getSystemService(Context.LOCATION_SERVICE);    
		// GPS卫星定位    
		boolean gps = locationManager  
		.isProviderEnabled(LocationManager.GPS_PROVIDER);    
		// WLAN或移动网络定位   
		boolean network = locationManager  
		.isProviderEnabled(LocationManager.NETWORK_PROVIDER);    
		if (network) {    
		return true;  
		}  
		
		return false;    
	} 
	/**
	 * Opens the location settings screen and falls back to the general settings screen when no
	 * activity handles the first action; a failure there is only printed.
	 */
	private void openGPS() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getActivity().startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				getActivity().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	/**
	 * Sends mConfig through mWorker; initWorker has to have set both first.
	 */
	private void startLoadingStationInfo() {
		mWorker.getStations(mConfig);
	}

	/**
	 * Only the site list from the result is used.
	 */
	private void proccessStationInfoResult(BicycleRentWorker.StationInfoResult result) {
		initStationMarker(result.getsiteList());
	}
	
	/**
	 * Builds and sends a station query around lat/lng. The keyword is picked from one level above
	 * the current zoom, truncated: 19 to 22 give 10, 18 gives 20, 17 gives 30, 16 gives 50, 15
	 * gives 100, 14 gives 200, 13 gives 400, and anything else gives 600. Example: map zoom 15.6
	 * gives zoomn 16.6, azoom 16, keyWord 50.
	 */
	private void initWorker(double lat,double lng) {
		 if(mBaiduMap!=null){
		 zoom=mBaiduMap.getMapStatus().zoom;
		 }
		 zoomn=zoom+1;
		 int azoom=(int) (zoomn);
		 if(azoom==22f){
			 keyWord = 10;
		 }else if(azoom==21f){
			 keyWord = 10;
		 }else if(azoom==20f){
			 keyWord = 10;
		 }else if(azoom==19f){
			 keyWord = 10;
		 }else if(azoom==18f){
			 keyWord = 20;
		 }else if(azoom==17f){
			 keyWord = 30;
		 }else if(azoom==16f){
			 keyWord = 50;
		 }else if(azoom==15f){
			 keyWord = 100;
		 }else if(azoom==14f){
			 keyWord = 200;
		 }
      else if(azoom==13f){
    	  keyWord = 400;
      }else {
    	  keyWord = 600;
      }
    	   
		
		// mWorker is only replaced while the fragment is attached; otherwise the previous worker
		// is reused with a new callback.
		if(getActivity()!=null){
			mWorker = new BicycleRentWorker(((AppContext) this.getActivity().getApplicationContext()));
		}
		mData = new RequestData.StationInfoData();
		mData.setKeyLat(lat+"");
		mData.setKeyLng(lng+"");
		mData.setKeyword(keyWord);
		mData.setKeyType("");
		mConfig = new RequestConfig.StationInfoConfig();
		mConfig.addType();
		mConfig.addData(mData);
		
		mWorker.setCallback(new OnStationCallback());
		// A new non-cancelable loading dialog is created for every query; initStationMarker and
		// the error paths of OnStationCallback dismiss it.
		mLoading = ActivityUtil.stationLoadingDialog(getActivity());
		mLoading.setCancelable(false);
		startLoadingStationInfo();
		Log.d("keyWord", "传的是多少"+keyWord+"级别是"+zoomn+"转为整数是"+azoom);
	}

	private void initLocationStatus() {
		// Shows the user's location in normal mode with direction display on and the default icon.
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		 mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				 mCurrentMode, true, null));
		 mBaiduMap.setMyLocationEnabled(true);

		mLClient = new LocationClient(getActivity());
		mLListener = new LocationListener();
		LocationClientOption lcOption = new LocationClientOption();
		// bd09ll is the coordinate type the map draws in, so fixes can be placed on the map
		// without conversion.
		lcOption.setCoorType("bd09ll");
		lcOption.setScanSpan(1000);//定位间隔（毫秒）
		lcOption.setAddrType("all");//返回的定位结果包含地址信息
		lcOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLClient.setLocOption(lcOption);
		
		/**
		 * 进来就根据定位来更新site信息
		 */
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs 2000 ms after setup; if no fix has arrived by then, the query is sent with
				// 0,0.
				if(getActivity()!=null){
					initWorker(mUserLat, mUserLng);
				}
			}
		}, 2000);
	}
	
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Zoom level plus one, used for the keyword lookup and the initial map status; initWorker and
	 * the zoom buttons update it.
	 */
	private float zoomn=17f;
	private Bundle bundle;
	float zoom;
	/**
	 * Last recorded map centre, compared with startPoint to decide whether to reload.
	 */
	private LatLng targeta;
	/**
	 * Set by getMarkerView from the tapped station and sent by sendData.
	 */
	private String areaCode;//站点编号
	
	/**
	 * Binds the custom zoom and recenter buttons; goback and iv_goback pan to the user's position
	 * in 500 ms and reload around it 2000 ms later, once the animation has finished.
	 */
	private void initZoomControl() {
		Button bigger = (Button) mRootView.findViewById(R.id.btn_zoom_bigger);
		Button smaller = (Button) mRootView.findViewById(R.id.btn_zoom_smaller);
		Button update = (Button) mRootView.findViewById(R.id.btn_zoom_update);
		Button goback = (Button) mRootView.findViewById(R.id.goback);
		ImageButton iv_goback=(ImageButton) mRootView.findViewById(R.id.iv_goback);
		//回到定位点
		update.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This local startPoint hides the field, so the first-fix point used by the touch
				// logic stays unchanged.
				LatLng startPoint = new LatLng(mUserLat,mUserLng);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(startPoint),500);
				
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						initWorker(mUserLat,mUserLng);
					}
				}, 2000);
					
			}
		});
		//回到定位点
		iv_goback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LatLng startPoint = new LatLng(mUserLat,mUserLng);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(startPoint),500);
				
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						initWorker(mUserLat,mUserLng);
					}
				}, 2000);
					
			}
		});
		goback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LatLng startPoint = new LatLng(mUserLat,mUserLng);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(startPoint),500);
				
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						initWorker(mUserLat,mUserLng);
					}
				}, 2000);
					
			}
		});
		bigger.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Zooms from the live map zoom rather than from zoomn, so each tap moves exactly
				 // one level; zoomn records the target level for the log line.
				 float zoom=mBaiduMap.getMapStatus().zoom;
                   zoomn=zoom+1f;
				 //定义地图状态
				 MapStatus mMapStatus = new MapStatus.Builder().zoom(zoom+1f).build();    
				 //定义MapStatusUpdate对象，使用animateMapStatus方法来动态更新地图
				 MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				 mBaiduMap.animateMapStatus(mMapStatusUpdate,550);
				 Log.d("bigger", "比例尺"+zoomn);
			}
		});
		smaller.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 float zoom=mBaiduMap.getMapStatus().zoom;
                 zoomn=zoom-1f;
				 //定义地图状态
				 MapStatus mMapStatus = new MapStatus.Builder().zoom(zoom-1f).build();    
				 //定义MapStatusUpdate对象，使用animateMapStatus方法来动态更新地图
				 MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				 mBaiduMap.animateMapStatus(mMapStatusUpdate,550);
				 Log.d("smaller", "比例尺"+zoomn);
			}
		});
		// Setting a second listener on update replaces the recenter listener above, so a tap on
		// update only resends the last query, and does nothing before initWorker has run.
		update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWorker != null) {
					startLoadingStationInfo();
				}
			}
		});
	}
	/**
	 * Set by delayed move callbacks and cleared on touch down; a release only records a new centre
	 * while it is true.
	 */
	private boolean zhuant;
	private boolean isFirstRemove=false;
	/**
	 * Counts finished map status changes; updateMapState skips the reload while it is 0.
	 */
	private int time=0;

	/**
	 * Registers the listener and starts updates, then 2000 ms later handles a station passed in
	 * the arguments.
	 */
	private void startLocation() {
		mLClient.registerLocationListener(mLListener);
		mLClient.start();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The fragment may have been detached or destroyed during the delay.
				if (getActivity() == null || mBaiduMap == null) {
					return;
				}
				// Runs only when both station and user coordinates were passed; a user fix within
				// 0.00001 of zero, or a station at 0,0, stops here with a toast.
				if(!"NoLat".equals(Lat) && !"NoLng".equals(Lng) && !"NoLat".equals(mLat) && !"NoLng".equals(mLng)){
					// Lat and Lng must parse as doubles here, otherwise parseDouble throws
					// NumberFormatException.
					stationLatitude=Double.parseDouble(Lat);
					stationLongitude=Double.parseDouble(Lng);
					if (Math.abs(mUserLat) < 0.00001 || Math.abs(mUserLng) < 0.00001) {
						ActivityUtil.showToast(getActivity(),R.string.map_navi_start_error);
						return ;
					}
					
					if (Math.abs(stationLatitude) < 0.00001 || Math.abs(stationLongitude) < 0.00001) {
						ActivityUtil.showToast(getActivity(),R.string.map_navi_end_error);
						return ;
					}
					initRoutSearchingDialog();
					mRouteSearching.show();
					
					// Loads stations around the passed station after a further 2000 ms.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							initWorker(stationLatitude,stationLongitude);
						}
					}, 2000);
					
					LatLng clickPointSrc = new LatLng(stationLatitude,
							stationLongitude);
					View view = getActivity().getLayoutInflater().inflate(
							R.layout.station_map_marker, null);

					// Converts the station point to screen coordinates and back through the
					// current projection, and the info window below is anchored 90 pixels above
					// that point.
					Point p = mBaiduMap.getProjection().toScreenLocation(
							clickPointSrc);
					LatLng clickPointNew = mBaiduMap.getProjection()
							.fromScreenLocation(p);

					TextView tvStationName = (TextView) view
							.findViewById(R.id.tv_station_name);
					TextView tvStatus = (TextView) view
							.findViewById(R.id.tv_station_status);
					TextView tvLockedNum = (TextView) view
							.findViewById(R.id.tv_station_locked_num);
					TextView tvLockNum = (TextView) view
							.findViewById(R.id.tv_station_lock_num);
					TextView tvAddress = (TextView) view
							.findViewById(R.id.tv_station_address);
					TextView tvDate = (TextView) view.findViewById(R.id.tv_station_date);
					Button btnClose = (Button) view
							.findViewById(R.id.btn_marker_close);
					
					btnClose.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mBaiduMap.hideInfoWindow();
						}
					});
					TextView btnGoHere = (TextView) view
							.findViewById(R.id.btn_marker_go_here);
					// The go-here link is hidden because the walking route is requested
					// automatically below.
					btnGoHere.setVisibility(View.GONE);
					stationName = getArguments().getString("StationName");
					stationStatus = getArguments().getString("StationStatus");
					stationNumBike = getArguments().getString("StationNumBike");
					stationBikeNum = getArguments().getString("StationBikeNum");
					stationStationAddr = getArguments().getString("StationStationAddr");
					stationUpdateTime = getArguments().getString("StationUpdateTime");
					tvStationName.setText(stationName);
					// StationStatus has to be present in the arguments, otherwise equals is called
					// on null; only "1" shows as normal, and any other value shows as offline.
					if (stationStatus.equals("1")) {
						tvStatus.setText(R.string.map_station_normal_status);
					} else {
						tvStatus.setText(R.string.map_station_offline_status);
					}
					// Counts are shown exactly as passed in, unlike getMarkerView, which computes
					// the locked count as locks minus bikes.
					tvLockedNum.setText(stationNumBike + "");
					tvLockNum.setText(stationBikeNum + "");
					tvAddress.setText(stationStationAddr);
					tvDate.setText(stationUpdateTime);
					
					
					InfoWindow mInfoWindow = new InfoWindow(view, clickPointNew, -90);

			        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(clickPointNew));
					mBaiduMap.showInfoWindow(mInfoWindow);
					
					// Walking route from the current fix to the station;
					// OnBaiduRoutePlanResultListener draws the result.
					PlanNode stNode = PlanNode.withLocation(
							new LatLng(mUserLat, mUserLng));
					PlanNode enNode = PlanNode.withLocation(new LatLng(
							stationLatitude, stationLongitude));
					mSearch.walkingSearch(new WalkingRoutePlanOption().from(
							stNode).to(enNode));
				}
			}
		}, 2000);
	}
	
	/**
	 * Mirrors startLocation: unregisters the listener and stops updates when the fragment stops.
	 */
	private void stopLocation() {
		mLClient.unRegisterLocationListener(mLListener);
		mLClient.stop();
	}

	private int keyWord;
	private String stationName;
	private String stationStatus;
	private String stationNumBike;
	private String stationBikeNum;
	private String stationStationAddr;
	private String stationUpdateTime;
	
	
	/**
	 * Swaps mStations under lock, then rebuilds the whole overlay on a new thread: old markers are
	 * removed, one marker per station is added with its list index, and the overlay becomes the
	 * map's marker click handler.
	 */
	private void initStationMarker(final List<Station> siteList) {
		synchronized (lock) {
			// The old list is emptied before it is replaced.
			if (mStations != null) {
				mStations.clear();
			}
			mStations = siteList;
		}
		final Runnable runnable = new Runnable() {
		
			@Override
			public void run() {
				synchronized (lock) {
					if (mBaiduMap == null) {
						return ;
					}
					
					if(mStationOverlay == null){
						mStationOverlay = new BikeStationOverlays(mBaiduMap);
					}
					mStationOverlay.removeFromMap();
					mStationOverlay.clear();
					if(mStations != null){
						for (int i = 0; i < mStations.size(); i++) {
							temp = mStations.get(i);
							 // Each marker's extras carry its index into mStations and the station
							 // tag that onMarkerClick checks.
							 bundle = new Bundle();
							bundle.putInt("index_key", i);
							bundle.putString(MARKER_TYPE, STATION_MARKER);
							if(mStations.get(i).getStationStatus()==1){
								option = new MarkerOptions()
								.position(new LatLng(temp.getStationLat(),temp.getStationLng()))
								.icon(mMapMarker)
								.extraInfo(bundle);
							}else if (mStations.get(i).getStationStatus()==2) {
								option = new MarkerOptions()
								.position(new LatLng(temp.getStationLat(),temp.getStationLng()))
								.icon(mMapMarker3)
								.extraInfo(bundle);
							}else{
								option = new MarkerOptions()
								.position(new LatLng(temp.getStationLat(),temp.getStationLng()))
								.icon(mMapMarker2)
								.extraInfo(bundle);
							}
							mStationOverlay.addOverlay(option);
						}
					}
					mStationOverlay.addToMap();
					mBaiduMap.setOnMarkerClickListener(mStationOverlay);
				}
				// Reached only when mBaiduMap was non-null; the early return above leaves the
				// loading dialog open.
				mLoading.dismiss();
			}
		};
		Thread thread =  new Thread(runnable);
		thread.start();
	}

	/**
	 * Back removes a displayed walking route and consumes the key; with no route it returns false,
	 * so the back press goes on as usual.
	 */
	private class OnBaiduMapKeyBackListener implements OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean handled = false;
			if (keyCode == KeyEvent.KEYCODE_BACK && mWalkingRouteOverlay != null) {
				mWalkingRouteOverlay.removeFromMap();
				mWalkingRouteOverlay = null;
				handled = true;
			}
			return handled;
		}
	}

	private class OnBaiduRoutePlanResultListener implements OnGetRoutePlanResultListener {

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

		}

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			// The searching dialog is dismissed before any check, so it closes on failure too; any
			// result other than NO_ERROR shows the route error toast and returns.
			mRouteSearching.dismiss();
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				ActivityUtil.showToast(getActivity(),R.string.map_navi_route_error);
				return;
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				ActivityUtil.showToast(getActivity(),R.string.map_navi_ambiguous_error);
				return;
			}
			// The previous route overlay is removed before a new one is drawn, so only the latest
			// route stays on the map.
			if (mWalkingRouteOverlay != null) {
				mWalkingRouteOverlay.removeFromMap();
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Only the first returned route line is drawn, and the map zooms to fit it.
				WalkingRouteLine walkingRouteLine = result.getRouteLines().get(0);
				mWalkingRouteOverlay = new WalkingRouteOverlay(mBaiduMap);
				mWalkingRouteOverlay.setData(walkingRouteLine);
				mWalkingRouteOverlay.addToMap();
				mWalkingRouteOverlay.zoomToSpan();
			}

		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult result) {
		}

		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
		}

	}

	/**
	 * Go-here action in a station's info window; getMarkerView sets its target each time the
	 * shared view is filled. It refuses a start or end at 0,0, hides the info window and requests
	 * a walking route.
	 */
	private class OnNaviClickListener implements android.view.View.OnClickListener {

		private double stationLat;
		private double stationLng;

		public void setStationLat(double stationLat) {
			this.stationLat = stationLat;
		}

		public void setStationLng(double stationLng) {
			this.stationLng = stationLng;
		}

		@Override
		public void onClick(View v) {
			if (Math.abs(mUserLat) < 0.00001 || Math.abs(mUserLng) < 0.00001) {
				ActivityUtil.showToast(getActivity(),R.string.map_navi_start_error);
				return;
			}
			if (Math.abs(stationLat) < 0.00001 || Math.abs(stationLng) < 0.00001) {
				ActivityUtil.showToast(getActivity(),R.string.map_navi_end_error);
				return;
			}
			initRoutSearchingDialog();
			mRouteSearching.show();
			mBaiduMap.hideInfoWindow();
			PlanNode stNode = PlanNode.withLocation(new LatLng(mUserLat,mUserLng));// 定位
			PlanNode enNode = PlanNode.withLocation(new LatLng(stationLat,stationLng));// site

			mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
		}
	}

	/**
	 * Overlay holding one marker option per station; initStationMarker clears and refills it, and
	 * OverlayManager draws the list returned by getOverlayOptions on addToMap.
	 */
	private class BikeStationOverlays extends OverlayManager {
		ViewHolder viewHolder;
		List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();

		public BikeStationOverlays(BaiduMap baiduMap) {
			super(baiduMap);
		}

		public void addOverlay(OverlayOptions option) {
			this.overlayOptions.add(option);
		}
		
		public void clear(){
			this.overlayOptions.clear();
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			boolean handled = false;

			Bundle data = marker.getExtraInfo();
			if (data != null) {
				if (STATION_MARKER.equals(data.get(MARKER_TYPE))) {
					LatLng clickPointSrc = marker.getPosition();
					
					Point p = mBaiduMap.getProjection().toScreenLocation(
							clickPointSrc);
					LatLng clickPointNew = mBaiduMap.getProjection()
							.fromScreenLocation(p);
					int index = marker.getExtraInfo().getInt("index_key");
					Station clickStation = mStations.get(index);
					InfoWindow mInfoWindow = new InfoWindow(getMarkerView(clickStation), clickPointNew,-90);
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(clickPointNew));
					mBaiduMap.showInfoWindow(mInfoWindow);
					handled = true;
				}
			}
			return handled;
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return overlayOptions;
		}

		/**
		 * Fills one shared view, inflated on first use, with the station's data, so all info
		 * windows reuse the same content. It also points areaCode and the go-here target at this
		 * station. Example: 20 locks and 8 bikes show 12 as the locked count and 8 as the lock
		 * count.
		 */
		private View getMarkerView(Station station) {

			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.station_map_marker, null);

				viewHolder.tvStationName = (TextView) view
						.findViewById(R.id.tv_station_name);
				viewHolder.tvStatus = (TextView) view
						.findViewById(R.id.tv_station_status);
				viewHolder.tvLockedNum = (TextView) view
						.findViewById(R.id.tv_station_locked_num);
				viewHolder.tvLockNum = (TextView) view
						.findViewById(R.id.tv_station_lock_num);
				viewHolder.tvAddress = (TextView) view
						.findViewById(R.id.tv_station_address);
				viewHolder.tvDate = (TextView) view
						.findViewById(R.id.tv_station_date);
				viewHolder.btnClose = (Button) view
						.findViewById(R.id.btn_marker_close);
				viewHolder.btnClose.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mBaiduMap.hideInfoWindow();
					}
				});
				viewHolder.view = view;
				viewHolder.naviListener = new OnNaviClickListener();
				viewHolder.btnGoHere = (TextView) view
						.findViewById(R.id.btn_marker_go_here);
				viewHolder.btnGoHere.setOnClickListener(viewHolder.naviListener);
			}
			areaCode=station.getStationCode();
			viewHolder.naviListener.setStationLat(station.getStationLat());
			viewHolder.naviListener.setStationLng(station.getStationLng());
			
			viewHolder.tvStationName.setText(station.getStationName());
			// Only status 1 shows as normal; status 2, which has its own marker icon, shows as
			// offline here.
			if (station.getStationStatus() == 1) {
				viewHolder.tvStatus.setText(R.string.map_station_normal_status);
			} else {
				viewHolder.tvStatus.setText(R.string.map_station_offline_status);
			}
			viewHolder.tvLockedNum.setText((station.getLockNum()
					- station.getBikeNum()) + "");
			viewHolder.tvLockNum.setText(station.getBikeNum() + "");

			viewHolder.tvAddress.setText(station.getStationAddr());
			viewHolder.tvDate.setText(station.getUpdateTime());

			return viewHolder.view;
		}

		class ViewHolder {
			View view;
			TextView tvStationName;
			TextView tvStatus;
			TextView tvLockedNum;
			TextView tvLockNum;
			TextView tvAddress;
			TextView tvDate;
			Button btnClose;
			TextView btnGoHere;
			OnNaviClickListener naviListener;
		}

		@Override
		public boolean onPolylineClick(Polyline polyline) {
			return false;
		}

	}
	
	
	/**
	 * Saves the do-not-ask checkbox: checked stores false under GPS_OPEN_KEY and unchecked stores
	 * true, and commit writes it at once.
	 */
	private class OnNoAlertCheck implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			if (isChecked) {
				SharedPreferences share = getActivity()
						.getSharedPreferences(NEED_ALERT_GPS_KEY,
								Context.MODE_PRIVATE);
				share.edit().putBoolean(GPS_OPEN_KEY, false).commit();
			} else {
				SharedPreferences share = getActivity()
						.getSharedPreferences(NEED_ALERT_GPS_KEY,
								Context.MODE_PRIVATE);
				share.edit().putBoolean(GPS_OPEN_KEY, true).commit();
			}
		}

	}

	/**
	 * Cancelling the GPS prompt closes the hosting activity when the network provider is enabled;
	 * otherwise it only dismisses the prompt.
	 */
	private class OnCancelDialogButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if(isOpenNetWork){
				getActivity().finish();
			}
		}
	}
	/**
	 * Second listener of the finish prompt; it sends the record using the direction stored by the
	 * finish button.
	 */
	private class OnCancelDialogButton2 implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			sendData(direction);
			dialog.dismiss();
			
		}
	}

	/**
	 * Performs no action when pressed.
	 */
	private class OnContinueDialogButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}
	}

	private class OnOpenGPSDialogButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			openGPS();
			dialog.dismiss();
		}
	}

	/**
	 * Receives fixes at the 1000 ms interval set on the client and rejects failed ones. It moves
	 * the my-location dot and stores the position in the fields and, as strings, in AppContext. On
	 * the first accepted fix it sets startPoint and pans to it.
	 */
	private class LocationListener implements BDLocationListener {
		private boolean isFirst = true;

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A missing map or a missing location is reported as a failed fix.
			if (mBaiduMap == null || location == null) {
				ActivityUtil.showToast(getActivity(),R.string.map_location_fail);
				return;
			}
			// 定位类型 0、67、167 表示定位失败
			if (location.getLocType() == 0 || location.getLocType() == 67
					|| location.getLocType() == 167) {
				ActivityUtil.showToast(getActivity(),R.string.map_location_fail);
				return ;
			}
			// The heading is fixed at 100 rather than taken from the fix.
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			// 此处设置开发者获取到的方向信息，顺时针0-360
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			mUserLat = location.getLatitude();
			mUserLng = location.getLongitude();
			AppContext message =(AppContext) getActivity().getApplication();
			message.setUserLat(mUserLat+"");
			message.setUserLng(mUserLng+"");
			//第一次定位要设置
			if (isFirst) {
				isFirst = false;
				// startPoint is set once per listener instance; the touch and status-change logic
				// compare the map centre with it.
				startPoint = new LatLng(location.getLatitude(),location.getLongitude());
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(startPoint),500);
			}
			
		}

	}

//下面是请求接口返回的数据
	private class OnStationCallback implements BicycleRentWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		/**
		 * Exception and empty results dismiss the loading dialog here; a station result passes the
		 * work on to initStationMarker, and any other result type leaves the dialog open.
		 */
		@Override
		public void onPostResult(ResultBase result) {
		
			if (result.isException()) {
				mLoading.dismiss();
				ActivityUtil.showToast(getActivity(),result.getExMsg());
				return;
			}

			if (result.isDataEmpty()) {
				mLoading.dismiss();
				ActivityUtil.showToast(getActivity(),result.getExMsg());
				return;
			}

			if (result instanceof BicycleRentWorker.StationInfoResult) {

				proccessStationInfoResult((BicycleRentWorker.StationInfoResult) result);
				Log.d("qianzhui", ((BicycleRentWorker.StationInfoResult) result).getName()+"");
			} 
		}
	}
	}
