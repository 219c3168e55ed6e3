/*
 * Shows a Baidu map centred on the device's position, loads nearby bicycle stations from the
 * server for the point where the map settles, and draws them as markers whose icon follows the
 * station status. Location fixes fill mUserLat/mUserLng and, on the first fix, startPoint. Map
 * gestures and buttons call initWorker, which picks a request keyword from the zoom;
 * OnStationCallback then hands the site list to initStationMarker, which rebuilds the overlays on
 * a new thread under lock. Tapping a marker opens an info window whose button plans a walking
 * route. sendData reports the phone number, map centre and last opened station code.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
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

public class MainHomePFragment extends Fragment {
	/**
	 * Marker icons chosen in initStationMarker: mMapMarker for status 1, mMapMarker3 for status 2,
	 * mMapMarker2 for any other status.
	 */
	private final BitmapDescriptor mMapMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_marker);
	private final BitmapDescriptor mMapMarker2 = BitmapDescriptorFactory.fromResource(R.drawable.off_line_dump2);
	private final BitmapDescriptor mMapMarker3 = BitmapDescriptorFactory.fromResource(R.drawable.finish_station);
	/**
	 * This key/value pair goes into every station marker's extra bundle, and onMarkerClick reacts
	 * only to markers that carry it.
	 */
	private static final String MARKER_TYPE = "marker_type";
	private static final String STATION_MARKER = "station_marker";
	/**
	 * Preference file name and key read by showGPSAlertDialogFirstTime; OnNoAlertCheck writes the
	 * same literal strings.
	 */
	private static final String NEED_ALERT_GPS_KEY = "need_alert_gps_key";
	private static final String GPS_OPEN_KEY = "gps_open_key";
	private Bundle bundle;
	private View mRootView;
	private Context mContext;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private OverlayOptions option;
	private OverlayOptions option3;
	private List<Station> mStations;
	private BikeStationOverlays mStationOverlay;

	private BicycleRentWorker mWorker;
	private RequestData.StationInfoData mData;
	private RequestConfig.StationInfoConfig mConfig;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private LocationClient mLClient;
	private LocationListener mLListener;
	private FreshAlertDialog mLoading;
	private FreshAlertDialog mRouteSearching;
	
	private RoutePlanSearch mSearch = null;
	private FreshAlertDialog mOpenGPS;
	private UiSettings mUiSettings;
	/**
	 * Set false when a drag ends and restored two seconds later; while false, the delayed
	 * ACTION_MOVE runnables cannot set zhuant again.
	 */
	private boolean panduan=true;
	private boolean haveShow = false;
	/**
	 * Guards mStations and the overlay rebuild against onDestroy, which nulls mBaiduMap inside the
	 * same lock.
	 */
	private final Object lock = new Object();

	/**
	 * Stays 0 until the first location fix; OnNaviClickListener treats values this close to zero
	 * as "no position yet".
	 */
	private double mUserLat = 0;
	private double mUserLng = 0;
	private boolean isFirstRemove = false;
	private WalkingRouteOverlay mWalkingRouteOverlay;
	private double fallbackLat;
	private double fallbackLng;
	/**
	 * Starts at 17 for the first map status; initWorker and the zoom buttons later overwrite it
	 * with the current zoom plus or minus one.
	 */
	private float zoomn=17;
	private int keyWord;
	/**
	 * True once a delayed ACTION_MOVE runnable has run during the current touch; ACTION_DOWN
	 * resets it and ACTION_UP reads it.
	 */
	private boolean zhuant;
	private LatLng targeta;
	private String Lat;
	private String mLat;
	private String Lng;
	private String direction;
	/**
	 * Set once, on the first location fix; updateMapState skips a reload when the map centre
	 * equals this point, and the touch handler reloads only in that case.
	 */
	private LatLng startPoint;
	private Button ib_send_data1;
	private Button ib_send_data2;
	private Button ib_send_data3;
	private Button ib_send_finish;
	private AppWorker mAppWorker;
	/**
	 * Station code of the station whose info window was built last in getMarkerView; sendData
	 * sends it as the site number.
	 */
	private String areaCode;
	/**
	 * Last map centre recorded by updateMapState or the touch handler; sendData reports it and the
	 * touch handler may request stations around it.
	 */
	private double latCenter;
	private double lngCenter;
	private FreshAlertDialog promptDialog;
	/**
	 * Station being turned into a marker inside the overlay-building loop.
	 */
	private Station temp;
	private String mLng;
	private AppCache mCache;
	private Boolean isOPenGps = false;
	private String phone_num="";
	private Boolean  isRunning=true;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// mRootView and mContext must be set before initMapView, because initBaiduMap finds the
		// MapView through mRootView.
		View rootView = inflater.inflate(R.layout.station_map_fragment, container, false);
		mRootView = rootView;
		mContext = getActivity();
		initUserAcount();
		initMapView();
		// initMapView has already created mOpenGPS, so it can be shown here when the GPS provider
		// is off.
		isOPenGps= isOPen(mContext);
		if (!isOPenGps) {
			mOpenGPS.show();
		}
		return rootView;
	}
    /**
     * Restores the saved account from the app cache under "user_account_key" and keeps only its
     * phone number, which sendData puts in every report.
     */
    private void initUserAcount() {
    	mCache = ((AppContext)getActivity().getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();
		
	}
	/**
	 * OnContinueDialogButton does nothing, while OnCancelDialogButton2 sends the report for the
	 * current direction and dismisses the dialog.
	 */
	private void initDialog() {
    	promptDialog = ActivityUtil.promptDialog(getActivity(), 
    			new OnContinueDialogButton(), new OnCancelDialogButton2());
    	
     }
    /**
     * The three data buttons send a report at once with position "front", "middle" or "last"; the
     * finish button only sets "finish" and asks for confirmation, so promptDialog must already
     * exist before it is tapped.
     */
    private void initButtonMap(){
    	ib_send_data1=(Button)mRootView.findViewById(R.id.ib_send_data1);
		ib_send_data2=(Button)mRootView.findViewById(R.id.ib_send_data2);
		ib_send_data3=(Button)mRootView.findViewById(R.id.ib_send_data3);
		ib_send_finish=(Button)mRootView.findViewById(R.id.ib_send_finish);
		ib_send_data1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				direction="front";
				sendData(direction);
			}
		});

		ib_send_data2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				direction="middle";
				sendData(direction);
			}
		});
		ib_send_data3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				direction="last";
				sendData(direction);
			}
		});
		ib_send_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				direction="finish";
				promptDialog.show();
				// The message is set after show(), so it replaces whatever text the dialog factory
				// gave it.
				promptDialog.setMessage(getString(R.string.people_rent_off_line2));
			}
		});
    }
//    人为结束骑行的东西 
    private void sendData(String direction) {
    	// Builds one TestSendData from the phone number, the given position, the last map centre
    	// (latCenter/lngCenter) and areaCode; areaCode stays null until a station info window has
    	// been opened.
    	mAppWorker = new AppWorker((AppContext)getActivity().getApplicationContext());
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
     * An exception or empty result shows the server message as a toast; otherwise codes -1 and 1
     * to 4 each map to a fixed toast, and any other code shows nothing.
     */
    private class TestSendCallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(final ResultBase result) {
			if (result.isException()) {
				Toast.makeText(mContext.getApplicationContext(), 
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(mContext.getApplicationContext(), 
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else {
				AppWorker.TestSendResult code = (AppWorker.TestSendResult)result;
				if (-1 == code.getCode()) {
					ActivityUtil.showToast(getActivity(), "系统解析错误！");
				} else if (1 == code.getCode()) {
					ActivityUtil.showToast(getActivity(), "更新成功！");
				} else if (2 == code.getCode()) {
					ActivityUtil.showToast(getActivity(), "未上传位置信息！");
				} else if (3 == code.getCode()) {
					ActivityUtil.showToast(getActivity(), "经纬度信息错误！");
				} else if (4 == code.getCode()) {
					ActivityUtil.showToast(getActivity(), "信息提交失败！");
				} 
			}

		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}

	}
	private void initKeyBackListener(){
		// A key listener only receives keys while its view has focus, so the root view is made
		// focusable and focused first; getView() is non-null only after onCreateView, which is why
		// this runs from onActivityCreated.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new OnBaiduMapKeyBackListener());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initKeyBackListener();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		// MapView must receive the fragment's lifecycle calls to pause and resume its rendering.
		mMapView.onPause();
		super.onPause();
	}
	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onStart() {
		// Location updates are tied to visibility: the listener is registered and the client
		// started here and both are undone in onStop.
		startLocation();
		super.onStart();
	}

	@Override
	public void onStop() {
		stopLocation();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Nulling mBaiduMap under the lock lets the marker thread and the delayed runnables see a
		// destroyed map and skip their work.
		synchronized (lock) {
			mSearch.destroy();
			mMapView.onDestroy();
			mBaiduMap = null;
		}
		super.onDestroy();
	}
	private void initMapView() {
		// The map must exist first because the location setup and the touch handlers use
		// mBaiduMap; the GPS dialog is built here so onCreateView can show it.
		initBaiduMap();
		initBaiduSearch();
		initOpenGPSAlertDialog();
		initLocationStatus();
	}





	private void initBaiduSearch() {
		// Route results arrive in OnBaiduRoutePlanResultListener; the search object is destroyed
		// in onDestroy.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(new OnBaiduRoutePlanResultListener());
	}

	private void initBaiduMap() {
		mMapView = (MapView)mRootView.findViewById(R.id.mv_station);
		mBaiduMap = mMapView.getMap();
		// Opens at zoom 17 (zoomn's initial value) with the overlook value given here.
		MapStatus mapStatus =new  MapStatus.Builder().zoom(zoomn).overlook(-1).build();
		MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newMapStatus(mapStatus);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		mBaiduMap.setOnMapStatusChangeListener(  new BaiduMap.OnMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// Each finished pan or zoom may trigger a station reload through updateMapState.
				updateMapState(status);
			}
			
			@Override
			public void onMapStatusChange(MapStatus status) {
				
			}
		});
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			
			
			@Override
			public void onTouch(MotionEvent event) {
				// A drag counts only if a finger is still moving two seconds after a move: each
				// ACTION_MOVE posts its own delayed runnable that sets zhuant, and ACTION_UP acts
				// only when zhuant is true.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					zhuant=false;
					break;
					
				case MotionEvent.ACTION_MOVE:
					// Mark the map as dragged once the move has settled
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The runnable can fire after onDestroy has nulled the map.
							if (mBaiduMap == null) {
								return;
							}
							LatLng target = mBaiduMap.getMapStatus().target;
							if (panduan) {
								zhuant=true;
							}
						}
					}, 2000);
					break;
					
				case MotionEvent.ACTION_UP:
					// For a counted drag, the centre is recorded now, panduan blocks further drag
					// marking, and the reload decision runs two seconds later.
					if (zhuant) {
						panduan=false;
						targeta=mBaiduMap.getMapStatus().target;
						latCenter = targeta.latitude;
						lngCenter= targeta.longitude;
						new Handler().postDelayed(new Runnable() {
							public void run() { 
								
								// Only a centre equal to the first-fix point is handled here,
								// which is the case updateMapState skips; for example, a drag that
								// ends back exactly on startPoint still reloads stations.
								if (targeta.equals(startPoint)) {
									if (!"NoLat".equals(Lat)&&!"NoLng".equals(Lng)&&!"NoLat".equals(mLat)&&!"NoLng".equals(mLng)
											&&targeta.equals(startPoint)) {
										initWorker(latCenter, lngCenter);
									}else {
										initWorker(mUserLat, mUserLng);
									}
								}
								// Re-enables drag marking whether or not a reload happened.
								panduan=true;
							  
							   
							} 
							  
							}, 2000); 
					}
					
					break;

				default:
					break;
				}
				
			}
			
		});
		
		initUISetting();
	}
	/**
	 * Records the new centre and reloads stations around it unless it is exactly the first-fix
	 * point, which the touch handler covers instead.
	 */
	private void updateMapState(MapStatus status) {
		targeta=status.target;
		latCenter = targeta.latitude;
		lngCenter= targeta.longitude;
		if (!targeta.equals(startPoint)) {
			initWorker(latCenter, lngCenter);
			
		}
		
	}

	private void hideZoomControl() {
		mMapView.showZoomControls(false);
	}

	private void initUISetting() {
		mUiSettings = mBaiduMap.getUiSettings();
		hideZoomControl();
		setCompassEnable(true);
	}

	/**
	 * mUiSettings is set in initUISetting, so this only works after initBaiduMap has run.
	 */
	public void setCompassEnable(boolean enable) {
		mUiSettings.setCompassEnabled(enable);
	}

	/**
	 * Created lazily once and reused; it is non-cancelable, so only the walking-route callback
	 * dismisses it.
	 */
	private void initRoutSearchingDialog() {
		if (mRouteSearching == null) {
			mRouteSearching = ActivityUtil.routeSearchingDialog(getActivity());
			mRouteSearching.setCancelable(false);
		}
	}
	
	private void initOpenGPSAlertDialog() {
		mOpenGPS = ActivityUtil.openGPSAlertDialog(getActivity(), 
				new OnCancelDialogButton(),
				new OnOpenGPSDialogButton(),
				new OnNoAlertCheck());
	}
	
	/**
	 * Shows the GPS prompt at most once per fragment instance, and only while the stored
	 * preference (default true) has not been switched off by OnNoAlertCheck.
	 */
	private void showGPSAlertDialogFirstTime() {
		boolean needOpen = getActivity()
				.getSharedPreferences(NEED_ALERT_GPS_KEY, Context.MODE_PRIVATE)
				.getBoolean(GPS_OPEN_KEY, true);
		if (!haveShow && needOpen) {
			mOpenGPS.show();
			haveShow = true;
		}
	}
	/**
	 * Returns true only when the GPS provider is enabled.
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager =
				(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络确定的位置
		boolean network = locationManager
				.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		if (gps) {
			return true;
		}
		return false;

	}
	/**
	 * Opens the location-source settings screen in a new task; if no activity handles it, the
	 * general settings screen is tried, and a failure there is only printed.
	 */
	private void openGPS() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getActivity().startActivity(intent);
		} catch(ActivityNotFoundException ex) {
			// Location settings not found: show the general settings instead.
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				getActivity().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	
	private void initWorker(double lat, double lng) {
		// The keyword is chosen from the current zoom plus one, truncated: zoom 16.4 gives zoomn
		// 17.4, azoom 17 and keyWord 30; 19 to 22 give 10; and anything below 13 or above 22 gives
		// 600.
		float zoom = mBaiduMap.getMapStatus().zoom;
		zoomn=zoom+1;
		int azoom=(int)zoomn;
		if (azoom==22) {
			keyWord=10;
		}else if (azoom==21) {
			keyWord=10;
		}else if (azoom==20) {
			keyWord=10;
		}else if (azoom==19) {
			keyWord=10;
		}else if (azoom==18) {
			keyWord=20;
		}else if (azoom==17) {
			keyWord=30;
		}else if (azoom==16) {
			keyWord=50;
		}else if (azoom==15) {
			keyWord=100;
		}else if (azoom==14) {
			keyWord=200;
		}else if (azoom==13) {
			keyWord=400;
		}else {
			keyWord=600;
		}
		// A fresh worker, request data and config are built on every call, with the callback set
		// before the request goes out; mLoading is replaced by a new dialog that the callback or
		// the marker thread dismisses.
		mWorker = new BicycleRentWorker(((AppContext)getActivity().getApplicationContext()));
		mData = new RequestData.StationInfoData();
		mData.setKeyLat(lat+"");
		mData.setKeyLng(lng+"");
		mData.setKeyword(keyWord);
		mData.setKeyType("");
		mConfig = new RequestConfig.StationInfoConfig();
		mConfig.addType();
		mConfig.addData(mData);
		mWorker.setCallback(new OnStationCallback());
		mLoading = ActivityUtil.stationLoadingDialog(getActivity());
		mLoading.setCancelable(false);
		startLoadingStationInfo();
		// Also overwrites the shared zoomn field as a side effect.
		Log.d("keyWord", "传的是多少"+keyWord+"级别是"+zoomn+"转为整数是"+azoom);
		
	}

	/**
	 * Re-sends the config built by the last initWorker call, so it needs initWorker to have run at
	 * least once.
	 */
	private void startLoadingStationInfo() {
		mWorker.getStations(mConfig);
	}
	private class OnStationCallback implements BicycleRentWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(final ResultBase result) {
			if (result.isException()) {
				mLoading.dismiss();
				ActivityUtil.showToast(getActivity(), result.getExMsg()+"66");
			} else if (result.isDataEmpty()) {
				mLoading.dismiss();
				ActivityUtil.showToast(getActivity(), result.getExMsg());
			} else if (result instanceof BicycleRentWorker.StationInfoResult) {
				proccessStationInfoResult((BicycleRentWorker.StationInfoResult)result);
				Log.d("qianzhui", ((BicycleRentWorker.StationInfoResult)result).getName()+"");
			}
		}

	}
	
	private void proccessStationInfoResult(BicycleRentWorker.StationInfoResult result) {
		initStationMarker(result.getsiteList());
	}

//定位的问题

	private void initLocationStatus() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// Turns on the built-in location dot in NORMAL mode; the position itself comes from
		// LocationListener.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		mBaiduMap.setMyLocationEnabled(true);
		mLClient = new LocationClient(getActivity());
		mLListener = new LocationListener();
		LocationClientOption lcOption = new LocationClientOption();
		// Asks for bd09ll coordinates (the same system the map's LatLng values use), a fix every
		// 1000 ms, and high-accuracy mode.
		lcOption.setCoorType("bd09ll");
		lcOption.setOpenGps(true);
		lcOption.setScanSpan(1000);
		lcOption.setAddrType("all");
		lcOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLClient.setLocOption(lcOption);
		// The first station load runs two seconds after setup, around mUserLat/mUserLng, which are
		// still 0 if no fix has arrived yet.
		new Handler().postDelayed(new Runnable() { 
		    @Override 
		    public void run() { 
		    	if (mBaiduMap == null) {
		    		return;
		    	}
		    	initWorker(mUserLat, mUserLng);
		    } 
		}, 2000); 
	}

//	初始化一些按钮
	private void initZoomControl() {
		 Button bigger = (Button)mRootView.findViewById(R.id.btn_zoom_bigger);
		 Button smaller = (Button)mRootView.findViewById(R.id.btn_zoom_smaller);
		 Button update = (Button)mRootView.findViewById(R.id.btn_zoom_update);
		 Button goback = (Button)mRootView.findViewById(R.id.goback);
		 ImageButton iv_goback=(ImageButton)mRootView.findViewById(R.id.iv_goback);
		 update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This local shadows the startPoint field, so recentring never changes the
				// first-fix point used by updateMapState.
				final LatLng startPoint = new LatLng(mUserLat, mUserLng);
				// Each recentre button animates to the user's position over 500 ms and then, two
				// seconds later, reloads stations around it.
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(startPoint), 500);
				new Handler().postDelayed(new Runnable() { 
				    @Override 
				    public void run() { 
				    	initWorker(mUserLat, mUserLng);
				    } 
				}, 2000); 
			}
		});
		 iv_goback.setOnClickListener(new View.OnClickListener() {
			 
			 @Override
			 public void onClick(View v) {
					final LatLng startPoint = new LatLng(mUserLat, mUserLng);
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(startPoint), 500);
					new Handler().postDelayed(new Runnable() { 
						@Override 
						public void run() { 
					    	initWorker(mUserLat, mUserLng);
						} 
					}, 2000); 
				} 
		 }); 
		 goback.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final LatLng startPoint = new LatLng(mUserLat, mUserLng);
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(startPoint), 500);
					new Handler().postDelayed(new Runnable() { 
					    @Override 
					    public void run() { 
					    	initWorker(mUserLat, mUserLng);
					    } 
					}, 2000); 
				}
			});
		 bigger.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Zooming in or out animates over 550 ms; the finished status change then reloads
				// stations through updateMapState.
				float zoom = mBaiduMap.getMapStatus().zoom;
				zoomn=zoom+1;
				MapStatus mapStatus =new  MapStatus.Builder().zoom(zoom+1).build();
				MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newMapStatus(mapStatus);
				mBaiduMap.animateMapStatus(mapStatusUpdate, 550);
				Log.d("bigger", "比例尺"+zoomn);
			}
		});
		 smaller.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				float zoom = mBaiduMap.getMapStatus().zoom;
				zoomn=zoom-1;
				MapStatus mapStatus =new  MapStatus.Builder().zoom(zoom-1).build();
				MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newMapStatus(mapStatus);
				mBaiduMap.animateMapStatus(mapStatusUpdate, 550);
				Log.d("smaller", "比例尺"+zoomn);
			}
		});
		 // setOnClickListener replaces the recentring listener set on update earlier, so a tap on
		 // update only re-sends the last station request.
		 update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startLoadingStationInfo();
			}
		});
	}

	private void startLocation() {
		mLClient.registerLocationListener(mLListener);
		mLClient.start();
	}

	private void stopLocation() {
		mLClient.unRegisterLocationListener(mLListener);
		mLClient.stop();
	}
//百度地图上运用的覆盖物控件
	private class BikeStationOverlays extends OverlayManager {
		List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();

		public BikeStationOverlays(BaiduMap baiduMap) {
			super(baiduMap);
		}

		public void addOverlay(OverlayOptions oo) {
			overlayOptions.add(oo);
		}

		public void clear() {
			overlayOptions.clear();
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			boolean result = false;
			Bundle data = marker.getExtraInfo();
			if (data != null 
					&& STATION_MARKER.equals(data.get(MARKER_TYPE))) {
				LatLng clickPointSrc = marker.getPosition();
				Point p =MainHomePFragment.this.mBaiduMap.getProjection().toScreenLocation(clickPointSrc);
				final LatLng clickPointNew = MainHomePFragment.this.mBaiduMap.getProjection().fromScreenLocation(p);
				// The index is valid only while mStations is the same list the markers were built
				// from.
				int index = marker.getExtraInfo().getInt("index_key");
				final Station clickStation = mStations.get(index);
				InfoWindow mInfoWindow = new InfoWindow(getMarkerView(clickStation), 
										   clickPointNew, 
										   -90);
//				地图动移动效果
				MainHomePFragment.this.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(clickPointNew));
				MainHomePFragment.this.mBaiduMap.showInfoWindow(mInfoWindow);
				result = true;
			}
			return result;
		}

		@Override
		public boolean onPolylineClick(Polyline polyline) {
			return false;
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return overlayOptions;
		}

		ViewHolder viewHolder;

		/**
		 * Inflates the info-window view once and reuses it, so each call rebinds every field and
		 * points the single shared navigation listener at the new station. For example, lockNum 20
		 * and bikeNum 7 show 13 and 7.
		 */
		private View getMarkerView(Station station) {
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				View view = getActivity().getLayoutInflater().inflate(R.layout.station_map_marker, null);
				viewHolder.tvStationName = (TextView)view.findViewById(R.id.tv_station_name);
				viewHolder.tvStatus = (TextView)view.findViewById(R.id.tv_station_status);
				viewHolder.tvLockedNum = (TextView)view.findViewById(R.id.tv_station_locked_num);
				viewHolder.tvLockNum = (TextView)view.findViewById(R.id.tv_station_lock_num);
				viewHolder.tvAddress = (TextView)view.findViewById(R.id.tv_station_address);
				viewHolder.tvDate = (TextView)view.findViewById(R.id.tv_station_date);
				viewHolder.btnClose = (Button)view.findViewById(R.id.btn_marker_close);
				viewHolder.btnClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MainHomePFragment.this.mBaiduMap.hideInfoWindow();
					}
				});
				viewHolder.view = view;
				viewHolder.naviListener = new OnNaviClickListener();
				viewHolder.btnGoHere = (TextView)view.findViewById(R.id.btn_marker_go_here);
				viewHolder.btnGoHere.setOnClickListener(viewHolder.naviListener);
			}
			// Tracks the most recently opened station so a later sendData reports its code.
			areaCode = station.getStationCode();		
			viewHolder.naviListener.setStationLat(station.getStationLat());
			viewHolder.naviListener.setStationLng(station.getStationLng());
			viewHolder.tvStationName.setText(station.getStationName());
			if (station.getStationStatus() == 1) {
				viewHolder.tvStatus.setText(R.string.map_station_normal_status);
			} else {
				viewHolder.tvStatus.setText(R.string.map_station_offline_status);
			}
			viewHolder.tvLockedNum.setText((station.getLockNum() - station.getBikeNum()) + "");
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
	}
//	初始化覆盖物
	private void initStationMarker(List<Station> siteList) {
//		创建线程
		synchronized (lock) {
			if (mStations != null) {
				// Empties the previous list object before the field points to the new one.
				mStations.clear();
			}
			mStations = siteList; 
		}
		Runnable runnable=new  Runnable() {
			  
             @Override  
             public void run() {  
            	 synchronized (lock) {
           			// If onDestroy has already nulled the map, the thread returns before drawing
           			// and before dismissing the loading dialog.
           			if (mBaiduMap == null) {
           				return;
           			}
       		if (mStationOverlay == null) {
       			mStationOverlay = new BikeStationOverlays(mBaiduMap);
       		}
       		// Old markers must leave the map before the option list is cleared, otherwise they
       		// would stay drawn with no matching entry.
       		mStationOverlay.removeFromMap();
       		mStationOverlay.clear();
       		for (int i = 0; i < mStations.size(); i++) {
       			 temp = mStations.get(i);
       			 bundle = new Bundle();
    			bundle.putInt("index_key", i);
    			bundle.putString(MARKER_TYPE, STATION_MARKER);
    			
	       			if (mStations.get(i).getStationStatus()==1) {
	       				option = new MarkerOptions().position(new LatLng(temp.getStationLat(), temp.getStationLng()))
		       			.icon(mMapMarker).extraInfo(bundle);  
	       			}
	       			else if(mStations.get(i).getStationStatus()==2) {
	       				option = new MarkerOptions().position(new LatLng(temp.getStationLat(), temp.getStationLng()))
		       			.icon(mMapMarker3).extraInfo(bundle);	
	       			}
	       			else {
	       				option = new MarkerOptions().position(new LatLng(temp.getStationLat(), temp.getStationLng()))
		       			.icon(mMapMarker2).extraInfo(bundle);
					}
       			mStationOverlay.addOverlay(option);  
       		}
       		mStationOverlay.addToMap();
       		mBaiduMap.setOnMarkerClickListener(mStationOverlay); 
       	}
       	mLoading.dismiss();  
                  
          }  
      };  
      Thread thread=new Thread( runnable);            
      thread.start(); 
	}
	
//	定位监听事件
	private class LocationListener implements BDLocationListener {
		private boolean isFirst = true;

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (mBaiduMap == null || location == null) {
				ActivityUtil.showToast(getActivity(), R.string.map_location_fail);
				return;
			}
			// These three location type codes are treated as a failed fix and leave the stored
			// position unchanged.
			if (location.getLocType() == 0 || location.getLocType() == 67 || 
					location.getLocType() == 167) {
				ActivityUtil.showToast(getActivity(), R.string.map_location_fail);
				return;
			}
			MyLocationData locationData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude())
				.build();
			mBaiduMap.setMyLocationData(locationData);
			mUserLat = location.getLatitude();
			mUserLng = location.getLongitude();
//			全局application可以保持这个属性
			AppContext message = (AppContext) getActivity().getApplication();
			 message.setUserLat(mUserLat + "");  
			 message.setUserLng(mUserLng + "");  
			// Only the first good fix records startPoint and centres the map on it; later fixes
			// just move the dot and update mUserLat/mUserLng.
			if (isFirst) {
				isFirst = false;
				startPoint = new LatLng(location.getLatitude(), location.getLongitude());
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(startPoint), 500);
			}
		}
	}

	private class OnCancelDialogButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
		
	}
//        人为还车的弹框的
	private class OnCancelDialogButton2 implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			sendData(direction);

			dialog.dismiss();
		}
		
	}
	
//	人为结束骑行的按钮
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
	 * Checking the box stores false so the GPS prompt is no longer shown by
	 * showGPSAlertDialogFirstTime; unchecking stores true again. commit() writes synchronously.
	 */
	private class OnNoAlertCheck implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				SharedPreferences share = getActivity()
						.getSharedPreferences("need_alert_gps_key",Context.MODE_PRIVATE);
				share.edit().putBoolean("gps_open_key", false).commit();
			} else {
				SharedPreferences share = getActivity()
						.getSharedPreferences("need_alert_gps_key",Context.MODE_PRIVATE);
				share.edit().putBoolean("gps_open_key", true).commit();
			}
		}
		
	}

	private class OnBaiduMapKeyBackListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean result = false;
			if (keyCode == KeyEvent.KEYCODE_BACK 
					&& mWalkingRouteOverlay != null) {
				mWalkingRouteOverlay.removeFromMap();	
				mWalkingRouteOverlay = null;
				result = true;
			} 
			return result;
		}

	}

	/**
	 * Only walking results are handled, because OnNaviClickListener issues only walking searches.
	 */
	private class OnBaiduRoutePlanResultListener implements OnGetRoutePlanResultListener {

		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult result) {

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {

		}

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			// The searching dialog closes first so it never stays up, even on failure.
			mRouteSearching.dismiss();
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				ActivityUtil.showToast(getActivity(), R.string.map_navi_route_error);
				return;
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				ActivityUtil.showToast(getActivity(), R.string.map_navi_ambiguous_error);
				return;
			}
			// The previous route is removed before the new one is drawn, so at most one route
			// overlay is on the map, and the view zooms to fit it.
			if (mWalkingRouteOverlay != null) {
				mWalkingRouteOverlay.removeFromMap();
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				WalkingRouteLine route = result.getRouteLines().get(0);
				mWalkingRouteOverlay = new WalkingRouteOverlay(mBaiduMap);
				mWalkingRouteOverlay.setData(route);
				mWalkingRouteOverlay.addToMap();
				mWalkingRouteOverlay.zoomToSpan();
			}
		}

	}

	/**
	 * A single instance is shared through the info-window ViewHolder, and getMarkerView resets its
	 * coordinates each time a station window opens.
	 */
	private class OnNaviClickListener implements View.OnClickListener {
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
			// A coordinate under 0.00001 in absolute value counts as missing, for example mUserLat
			// still 0 before the first fix.
			if (Math.abs(mUserLat) < 0.00001 || Math.abs(mUserLng) < 0.00001) {
				ActivityUtil.showToast(getActivity(), R.string.map_navi_start_error);
				return;
			}
			if (Math.abs(stationLat) < 0.00001 || Math.abs(stationLng) < 0.00001) {
				ActivityUtil.showToast(getActivity(), R.string.map_navi_end_error);
				return;
			}
			// Shows the blocking search dialog and hides the info window before starting the
			// walking search from the user's position to the station.
			initRoutSearchingDialog();
			mRouteSearching.show();
			mBaiduMap.hideInfoWindow();
			PlanNode stNode = PlanNode.withLocation(new LatLng(mUserLat, mUserLng));
			PlanNode enNode = PlanNode.withLocation(new LatLng(stationLat, stationLng));
			mSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(stNode).to(enNode));
		}
		
	}
}
