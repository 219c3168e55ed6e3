/*
 * Shows a Baidu map of nearby Bluetooth bike stations centred on the user's location fix, and lets
 * the user get a walking route to a station, send test position data for a site, or submit a new
 * site at the map centre. Fixes from LocationClient update mUserLat and mUserLng, and the first
 * valid fix sets startPoint. Touch lifts, button taps and timed runnables then call initWorker,
 * which builds a station request for a point and zoom level and hands it to BicycleRentWorker. The
 * result reaches OnBleStationCallback, which refills the ClusterManager through initStationMarker
 * under the lock it shares with onDestroy. Tapping a station opens a shared info window whose
 * navigation listener starts a walking search, and the back key removes the drawn route.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.window.AddStationWindow;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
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
import com.ixvelin.pbicycle.entity.StationRsObj;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AppWorker;
import com.ixvelin.pbicycle.worker.BicycleRentWorker;

import java.util.ArrayList;
import java.util.List;

/*
 * 地图界面
 * */
public class StationBleFragment extends Fragment implements
		BaiduMap.OnMapLoadedCallback {
	private View mRootView;
	private MapView mMapView;
	private FreshAlertDialog mLoading;
	private BaiduMap mBaiduMap;
	private LocationClient mLClient;
	private LocationListener mLListener;
	private AppWorker mAppWorker;
	private UiSettings mUiSettings;

	private FreshAlertDialog mRouteSearching;
	private FreshAlertDialog mOpenGPS;
	private FreshAlertDialog promptDialog;

	private BicycleRentWorker mWorker;
	private RequestData.BleStationInfoData mData;
	private RequestConfig.BleStationInfoConfig mConfig;
	private MyLocationConfiguration.LocationMode mCurrentMode;

	private WalkingRouteOverlay mWalkingRouteOverlay;

	private final BitmapDescriptor mMapMarker = BitmapDescriptorFactory
			.fromResource(R.drawable.ble_station);
	private final BitmapDescriptor mMapMarker2 = BitmapDescriptorFactory
			.fromResource(R.drawable.off_line_dump2);
	private final BitmapDescriptor mMapMarker3 = BitmapDescriptorFactory
			.fromResource(R.drawable.finish_station);

	private AppCache mCache;
	private String mLat;
	private String mLng;

	private RoutePlanSearch mSearch = null;
	private StationRsObj temp;
	/**
	 * Reference point for the drag check in the touch handler. It is null until the first valid
	 * location fix sets it, and it moves to the map centre after each reload it triggers.
	 */
	private LatLng startPoint;
	private boolean panduan = true;
	private boolean haveShow = false;
	private Context mContext;
	private final static String NEED_ALERT_GPS_KEY = "need_alert_gps_key";

	private final static String GPS_OPEN_KEY = "gps_open_key";
	/**
	 * Guards the map between initStationMarker and onDestroy, so markers are not rebuilt while the
	 * map view is being destroyed and mBaiduMap is being set to null.
	 */
	private Object lock = new Object();

	/**
	 * Latest user fix in bd09ll degrees. Both stay 0 until the first valid fix, and the navigation
	 * checks treat any value within 1e-05 of zero as no position.
	 */
	private double mUserLat = 0D;
	private double mUserLng = 0D;
	private final static String MARKER_TYPE = "marker_type";
	private final static String STATION_MARKER = "station_marker";
	private BikeStationOverlays mStationOverlay;
	private ClusterManager<StationRsObj> mClusterManager;
	/**
	 * Set once the ClusterManager has been bound as the map's status-change and marker-click
	 * listener, so that binding happens only on the first station result.
	 */
	private boolean clusterTime = false;
	private boolean isFirstRemove = false;
	/**
	 * Stations from the latest result. It is null before the first result, which is how
	 * initStationMarker knows there is nothing to clear.
	 */
	private List<StationRsObj> mStations;
	/**
	 * Zoom used for the initial map status. Afterwards it is one level above the last zoom read by
	 * initWorker, or the target set by the zoom buttons.
	 */
	private float zoomn = 16;
	private Boolean isOPenGps = false;
	private String areaCode;
	private String Lat;
	private String Lng;
	private String stationName;
	private String stationStatus;
	private String stationBikeNum;
	private String stationNumBike;
	private String direction;
	private String stationStationAddr;
	private String stationUpdateTime;
	private String phone_num = "";
	private Button ib_send_data1;
	private Button ib_send_data2;
	private Button ib_send_data3;
	private Button ib_send_finish;
	private AppContext message;

	private Button ib_addStation;
	String siteCode;
	String siteName;
	String siteAddrs;
	private EditText et_siteAddrs;
	private EditText et_siteName;
	private EditText et_siteCode;
	private TextView tv_siteLati;
	private TextView tv_siteLngi;
	private AddStationWindow mWindow;

	/**
	 * Map centre in degrees, recorded when a touch ends without a drag. It is the position sent
	 * for test data and new sites, and the one shown in the add-site window.
	 */
	private double lngCenter;
	private double latCenter;
	private Bundle bundle;
	private Boolean isRunning = true;
	private double stationLatitude;
	private double stationLongitude;
	private OverlayOptions option;
	private OverlayOptions option3;
	/**
	 * One info-window view shared by every clustered station. getMarkerView inflates it on first
	 * use and later only rebinds its text and navigation target.
	 */
	ViewHolder viewHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("mainonresum", "onCreate执行了");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.station_map_fragment, container,
				false);
		mContext = this.getActivity();
		message = (AppContext) getActivity().getApplication();
		// Loads phone_num, which is sent as the user id or phone number in every station, test and
		// add-site request.
		initUserAcount();
		initMapView();

		// Station and user coordinates arrive as strings in the arguments. startLocation treats
		// "NoLat" and "NoLng" as absent and otherwise parses the station pair.
		Lat = this.getArguments().getString("StationLat");
		Lng = this.getArguments().getString("StationLng");
		stationName = this.getArguments().getString("StationName");
		stationStatus = this.getArguments().getString("StationStatus");
		stationNumBike = this.getArguments().getString("StationNumBike");
		stationBikeNum = this.getArguments().getString("StationBikeNum");
		stationStationAddr = this.getArguments().getString("StationStationAddr");
		stationUpdateTime = this.getArguments().getString("StationUpdateTime");
		mLat = this.getArguments().getString("mUserLat");
		mLng = this.getArguments().getString("mUserLng");
		// Records only whether the GPS provider is enabled at creation time.
		isOPenGps = isOPen(mContext);

		// Created after initMapView because it needs mBaiduMap. It is attached to map events only
		// when the first station result arrives.
		mClusterManager = new ClusterManager<StationRsObj>(mContext, mBaiduMap);

		// 点击集群
		mClusterManager
				.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<StationRsObj>() {

					@Override
					public boolean onClusterClick(final Cluster<StationRsObj> cluster) {
						int size = cluster.getSize();

						// The toast gives the cluster's item count. The camera then animates to
						// the bounds enclosing every item, fitted to the map view's width and
						// height.
						Toast.makeText(
								StationBleFragment.this.getActivity(),
								"这里有" + cluster.getSize()
										+ "辆车", Toast.LENGTH_SHORT).show();
						// Items are cast back to a list; the counter i only numbers the logged
						// positions.
						List<StationRsObj> items = (List<StationRsObj>) cluster
								.getItems();
						LatLngBounds.Builder builder = new LatLngBounds.Builder();
						int i = 0;
						for (StationRsObj myItem : items) {
							builder = builder.include(myItem.getPosition());
							Log.i("map", "log: i=" + i++ + " pos="
									+ myItem.getPosition().toString());
						}
						LatLngBounds latlngBounds = builder.build();
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLngBounds(latlngBounds, mMapView.getWidth(), mMapView.getHeight());
						mBaiduMap.animateMapStatus(u);
						return false;
					}
				});

		// 点击点标机信息窗口显示气泡信息
		mClusterManager
				.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<StationRsObj>() {

					@Override
					public boolean onClusterItemClick(StationRsObj item) {
						boolean isNull = false;

						if (item == null) {
							isNull = true;
							Log.v("lat", "item为空。");
						} else {
							LatLng clickPointSrc = item.getPosition();

							// Round-tripping the position through screen coordinates snaps it to
							// the current projection. The info window is then placed there with a
							// vertical offset of -90.
							Point p = mBaiduMap.getProjection()
									.toScreenLocation(clickPointSrc);
							LatLng clickPointNew = mBaiduMap.getProjection()
									.fromScreenLocation(p);

							// getMarkerView rebinds the shared window's navigation target to this
							// item.
							InfoWindow mInfoWindow = new InfoWindow(
									getMarkerView(item), clickPointNew, -90);

							mBaiduMap.animateMapStatus(MapStatusUpdateFactory
									.newLatLng(clickPointNew));
							mBaiduMap.showInfoWindow(mInfoWindow);
							Log.v("lat", clickPointNew.toString());

						}
						// True is returned only for a null item; after a real item's window is
						// shown, the click is left unconsumed.
						if (isNull)
							return true;
						else
							return false;

					}
				});
		initButtonMap();
		initDialog();
		initaddWindow();
		Log.d("mainonresum", "onCreateView执行了");
		return mRootView;
	}

	/**
	 * Builds the add-site popup once. Its confirm and cancel buttons go to itemsOnClick, and its
	 * form fields are looked up in the popup's content view so sendStationInfo can read them.
	 */
	private void initaddWindow() {
		this.mWindow = new AddStationWindow(this.mContext, itemsOnClick);
		this.et_siteCode = (EditText) mWindow.getContentView().findViewById(
				R.id.et_siteCode);
		this.et_siteName = (EditText) mWindow.getContentView().findViewById(R.id.et_siteName);
		this.et_siteAddrs = (EditText) mWindow.getContentView().findViewById(R.id.et_siteAddrs);
		this.tv_siteLngi = (TextView) mWindow.getContentView().findViewById(R.id.tv_siteLngi);
		this.tv_siteLati = (TextView) mWindow.getContentView().findViewById(R.id.tv_siteLati);

	}

	// 添加站点
	private void sendStationInfo() {
		// The text fields are trimmed. The site position is the map centre recorded by the touch
		// handler, not the user's own fix.
		siteCode = this.et_siteCode.getText().toString().trim();
		siteName = this.et_siteName.getText().toString().trim();
		siteAddrs = this.et_siteAddrs.getText().toString().trim();
		// A fresh AppWorker is created for each submission, and its result arrives in
		// AddStationCallback.
		this.mAppWorker = new AppWorker(
				(AppContext) this.getActivity().getApplicationContext());
		RequestData.AddStationData mData = new RequestData.AddStationData();
		mData.setPhoneNumber(phone_num);
		mData.setSiteCode(siteCode);
		mData.setSiteName(siteName);
		mData.setSiteAddrs(siteAddrs);
		mData.setSiteLati(latCenter);
		mData.setSiteLngi(lngCenter);

		RequestConfig.AddStationConfig cConfig = new RequestConfig.AddStationConfig();
		cConfig.addData(mData);
		this.mAppWorker.addStation(cConfig);

		this.mAppWorker.setCallback(new AddStationCallback());
	}

	/**
	 * Decodes the stored account string and keeps only its phone number.
	 */
	private void initUserAcount() {
		this.mCache = ((AppContext) this.getActivity().getApplication())
				.getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(this.mCache
				.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();
	}

	// 定义dialog
	private void initDialog() {
		// The second listener passed here sends the pending direction, which serves as the
		// confirmation step for the finish button.
		this.promptDialog = ActivityUtil.promptDialog(this.getActivity(),
				new OnContinueDialogButton(), new OnCancelDialogButton2());

	}

	private void initButtonMap() {
		this.ib_send_data1 = (Button) mRootView.findViewById(R.id.ib_send_data1);
		this.ib_send_data2 = (Button) mRootView.findViewById(R.id.ib_send_data2);
		this.ib_send_data3 = (Button) mRootView.findViewById(R.id.ib_send_data3);
		this.ib_send_finish = (Button) mRootView.findViewById(R.id.ib_send_finish);
		// The three data buttons send their position word at once. The finish button only stores
		// "finish" and asks first; the send then happens in OnCancelDialogButton2.
		this.ib_send_data1.setOnClickListener(new View.OnClickListener() {

			// 向站点发送车辆的第一辆
			@Override
			public void onClick(View v) {
				direction = "front";
				sendData(direction);
			}
		});

		this.ib_send_data2.setOnClickListener(new View.OnClickListener() {

			// 向站点发送车辆的第二辆
			@Override
			public void onClick(View v) {
				direction = "middle";
				sendData(direction);
			}
		});

		this.ib_send_data3.setOnClickListener(new View.OnClickListener() {

			// 向站点发送车辆的第三辆
			@Override
			public void onClick(View v) {
				direction = "last";
				sendData(direction);
			}
		});

		this.ib_send_finish.setOnClickListener(new View.OnClickListener() {

			// 确认后发送完成
			@Override
			public void onClick(View v) {
				direction = "finish";
				promptDialog.show();
				promptDialog.setMessage(getString(R.string.people_rent_off_line2));
			}
		});

		ib_addStation = (Button) mRootView.findViewById(R.id.ib_addStation);
		ib_addStation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the popup below its button and fills in the map centre, the same values
				// sendStationInfo reads when submitting.
				mWindow.showAsDropDown(mRootView .findViewById(R.id.ib_addStation), 0, 0);
				tv_siteLngi.setText(lngCenter + "");
				tv_siteLati.setText(latCenter + "");

			}
		});
	}

	/**
	 * Sends the given position word, the map centre and areaCode as a test record.
	 * TestSendCallback turns the returned code into a toast.
	 */
	private void sendData(String position) {
		mAppWorker = new AppWorker(
				(AppContext) this.getActivity().getApplicationContext());
		RequestData.TestSendData tsData = new RequestData.TestSendData();
		tsData.setPhoneNumber(phone_num);
		tsData.setPosition(position);
		tsData.setSiteLat(latCenter);
		tsData.setSiteNumber(areaCode);
		tsData.setSiteLon(lngCenter);

		RequestConfig.TestSendDataConfig tConfig = new RequestConfig.TestSendDataConfig();
		tConfig.addData(tsData);
		mAppWorker.testSendData(tConfig);

		mAppWorker.setCallback(new TestSendCallback());

	}

	/**
	 * Registering the back-key listener works here because getView() already returns the view
	 * built in onCreateView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// 覆写回退键
		initKeyBackListener();
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onPause() {
		// Map view lifecycle calls are forwarded from the fragment, as the map SDK expects.
		mMapView.onPause();

		Log.d("mainonresum", "onPause执行了");
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();

		Log.d("mainonresum", "onResume执行了");

		super.onResume();
	}

	@Override
	public void onStart() {

		// Location runs only while the fragment is started. Each start also schedules the
		// argument-driven route search in startLocation again.
		startLocation();

		Log.d("mainonresum", "onStart执行了");
		super.onStart();
	}

	@Override
	public void onStop() {
		stopLocation();

		Log.d("mainonresum", "onStop执行了");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Holding the lock lets a running initStationMarker finish first. Nulling mBaiduMap makes
		// the delayed runnables that check it return without doing anything.
		synchronized (lock) {

			mSearch.destroy();
			mMapView.onDestroy();
			mBaiduMap = null;
		}

		Log.d("mainonresum", "onDestroy执行了");
		super.onDestroy();
	}

	/**
	 * Consumes the back key only while a walking route is drawn, removing that route; otherwise
	 * the key is passed on.
	 */
	private class OnBaiduMapKeyBackListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean sRet = false;
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& mWalkingRouteOverlay != null) {
				mWalkingRouteOverlay.removeFromMap();
				mWalkingRouteOverlay = null;
				sRet = true;
			}
			return sRet;
		}
	};

	private void initKeyBackListener() {
		// The root view must be focusable in touch mode and hold focus to receive key events.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();

		getView().setOnKeyListener(new OnBaiduMapKeyBackListener());
	}

	// 初始化地图
	private void initMapView() {
		// 初始化BaiduMap相关组件
		initBaiduMap();
		initBaiduSearch();
		initOpenGPSAlertDialog();
		// Runs after initBaiduMap because it enables the location layer on mBaiduMap.
		initLocationStatus();
	}

	// 初始化百度搜索
	private void initBaiduSearch() {
		// 初始化路径搜索对象
		mSearch = RoutePlanSearch.newInstance();
		// Walking results come back asynchronously to OnBaiduRoutePlanResultListener.
		mSearch.setOnGetRoutePlanResultListener(new OnBaiduRoutePlanResultListener());
	}

	/**
	 * Zoom read from the map by the last initWorker call. The touch handler compares it with the
	 * current zoom to detect a zoom change.
	 */
	float zoom;
	/**
	 * Map level sent with the station request, derived from zoomn in initWorker.
	 */
	private int keyWord;

	// 初始化百度地图组件
	private void initBaiduMap() {
		mMapView = (MapView) mRootView.findViewById(R.id.mv_station);
		mBaiduMap = mMapView.getMap();
		// 设置地图的操作，以镜头的视角，有默认值

		float overlook = (float) -1.0;
		// Starts at zoomn, which is 16 at this point, with overlook -1; onMapLoaded later animates
		// to 17.
		MapStatus.Builder localBuilder = new MapStatus.Builder().zoom(zoomn)
				.overlook(overlook);
		MapStatus localMapStatus = localBuilder.build();
		MapStatusUpdate localMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(localMapStatus);

		mBaiduMap.setOnMapLoadedCallback(this);
		mBaiduMap.setMapStatus(localMapStatusUpdate);
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent arg0) {
				// Each touch ends in a delayed check. Down and up clear zhuant; each move sets it
				// and, while panduan holds, posts a runnable that sets it again two seconds later.
				switch (arg0.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.v("action", "被点击了!");

					zhuant = false;
					break;
				case MotionEvent.ACTION_MOVE:
					Log.v("action", "地图拖动！");
					zhuant = true;
					Handler handler2 = new Handler();//
					Runnable runnable2 = new Runnable() {
						@Override
						public void run() {
							@SuppressWarnings("unused")
							LatLng point2 ;
							if (mBaiduMap != null) {
								point2 = mBaiduMap.getMapStatus().target;
							}

							if (panduan) {
								// 在这里处理您需要做的工作
								zhuant = true;

							}
						}
					};
					handler2.postDelayed(runnable2, 2000);

					break;
				case MotionEvent.ACTION_UP:
					zhuant = false;
					Log.v("action", "点击取消！");
					Handler handler = new Handler();//
					// One second after the lift, the map centre is stored and possibly reloaded.
					// If a move runnable fired in that gap and set zhuant, nothing is stored or
					// loaded.
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							// 在这里处理您需要做的工作

							if (zhuant) {

							} else {

								if (mBaiduMap == null) {
									return;
								}
								targeta = mBaiduMap.getMapStatus().target;
								latCenter = targeta.latitude;
								lngCenter = targeta.longitude;

								// startPoint is only set by the first location fix or an earlier
								// reload, so lifting a finger before that fix reloads nothing.
								if (startPoint == null) {
									return;
								}
								double lat1 = startPoint.latitude;
								double lng1 = startPoint.longitude;
								Log.v("distance", "拖动距离为："
										+ Distance(latCenter, lngCenter, lat1,
												lng1));
								@SuppressWarnings("unused")
								double jlm = Distance(latCenter, lngCenter,
										lat1, lng1);
								// Example: a centre 0.001 degrees of latitude from startPoint is
								// about 111 m away, so stations reload and startPoint moves. At
								// 0.0008 degrees it is about 89 m, and nothing reloads.
								if (Distance(latCenter, lngCenter, lat1, lng1) >= 100) {
									initWorker(latCenter, lngCenter);
									startPoint = targeta;
								}

								// A zoom change also reloads. After a distance reload, initWorker
								// has just stored the current zoom, so this test is false and the
								// request is not sent twice.
								if (mBaiduMap.getMapStatus().zoom != zoom) {

									initWorker(latCenter, lngCenter);
									startPoint = targeta;
								}

							}
						}
					};
					handler.postDelayed(runnable, 1000);

					break;
				}

			}

		});

		initUISetting();
	}

	// 主界面点击事件监听
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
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

	/**
	 * Map centre last read by the touch handler.
	 */
	private LatLng targeta;
	/**
	 * True while the latest touch counts as a drag, which suppresses the centre update and reload.
	 */
	private boolean zhuant;

	// 平面近似计算两点间距离（米）
	public Double Distance(double P1lat, double P1lon, double P2lat,
			double P2lon) {
		Double earthR = 6370996.81D;

		Double x = (P2lon - P1lon) * Math.PI * earthR
				* Math.cos((P1lat + P2lat) / 2 * Math.PI / 180) / 180;
		Double y = (P2lat - P1lat) * Math.PI * earthR / 180;
		Double distance = Math.hypot(x, y);
		return distance;
	}

	private int time = 0;

	private void updateMapState(MapStatus msMapStatus) {
		targeta = msMapStatus.target;
		latCenter = targeta.latitude;
		lngCenter = targeta.longitude;

		if (targeta.equals(startPoint) == false && time != 0) {
			initWorker(latCenter, lngCenter);
		}
		time++;
	}

	private void hideZoomControl() {
		// 隐藏缩放控件
		mMapView.showZoomControls(false);
	}

	/**
	 * Hides the built-in zoom controls, since the layout's own buttons are wired in
	 * initZoomControl, and enables the compass.
	 */
	private void initUISetting() {
		mUiSettings = mBaiduMap.getUiSettings();
		hideZoomControl();
		initZoomControl();
		setCompassEnable(true);
	}

	public void setCompassEnable(boolean enable) {
		mUiSettings.setCompassEnabled(enable);
	}

	/**
	 * Created lazily once and not cancelable, so it closes only when a walking result dismisses
	 * it.
	 */
	private void initRoutSearchingDialog() {
		if (mRouteSearching == null) {
			mRouteSearching = ActivityUtil
					.routeSearchingDialog(this.getActivity());
			mRouteSearching.setCancelable(false);
		}
	}

	// 定义GPS对话框
	private void initOpenGPSAlertDialog() {
		mOpenGPS = ActivityUtil.openGPSAlertDialog(this.getActivity(),
				new OnCancelDialogButton(), new OnOpenGPSDialogButton(),
				new OnNoAlertCheck());
	}

	// 若没有打开，在第一次进入后弹出
	@SuppressWarnings("unused")
	private void showGPSAlertDialogFirstTime() {
		// Shows the GPS prompt at most once per fragment instance, and not at all once the stored
		// flag has been set to false.
		SharedPreferences share = this.getActivity().getSharedPreferences(
				NEED_ALERT_GPS_KEY, Context.MODE_PRIVATE);
		boolean needOpen = share.getBoolean(GPS_OPEN_KEY, true);

		if (haveShow == false && needOpen) {
			mOpenGPS.show();
			haveShow = true;
		}
	}

	// 定义弹框对话框监听
	private class OnContinueDialogButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

		}
	}

	private class OnCancelDialogButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * Confirms the finish prompt by sending the stored direction, then closes the dialog.
	 */
	private class OnCancelDialogButton2 implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			sendData(direction);

			dialog.dismiss();
		}
	}

	// 弹框
	private class OnNoAlertCheck implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			// Checking the box stores false under GPS_OPEN_KEY, which stops
			// showGPSAlertDialogFirstTime from prompting; unchecking stores true again. commit
			// writes synchronously.
			if (isChecked) {
				SharedPreferences share = StationBleFragment.this
						.getActivity().getSharedPreferences(
								NEED_ALERT_GPS_KEY, Context.MODE_PRIVATE);
				share.edit().putBoolean(GPS_OPEN_KEY, false).commit();
			} else {
				SharedPreferences share = StationBleFragment.this
						.getActivity().getSharedPreferences(
								NEED_ALERT_GPS_KEY, Context.MODE_PRIVATE);
				share.edit().putBoolean(GPS_OPEN_KEY, true).commit();
			}
		}
	}

	// 底层判断是否打开GPS
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (gps) {
			return true;
		}
		return false;
	}

	private class OnOpenGPSDialogButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			openGPS();
			dialog.dismiss();
		}
	}

	/**
	 * Opens the location-source settings screen. If no activity handles that intent, it falls back
	 * to the general settings screen, and a failure there is only printed.
	 */
	private void openGPS() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			this.getActivity().startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				this.getActivity().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds and sends a station request for the given point. If the map is gone, zoom keeps its
	 * last value.
	 */
	private void initWorker(double lat, double lng) {
		// 当点击地图，或放大缩小时，每改变100米，更新一下数据
		if (mBaiduMap != null) {
			zoom = mBaiduMap.getMapStatus().zoom;
		}

		// Example: map zoom 15.6 gives zoomn 16.6 and azoom 16, so keyWord is 16. Integer levels
		// 13 to 22 each select a level, with 14 sent as 15, and any other level sends 23.
		zoomn = zoom + 1;

		int azoom = (int) zoomn;
		if (azoom == 22) {
			keyWord = 22;
		} else if (azoom == 21) {
			keyWord = 21;
		} else if (azoom == 20) {
			keyWord = 20;
		} else if (azoom == 19) {
			keyWord = 19;
		} else if (azoom == 18) {
			keyWord = 18;
		} else if (azoom == 17) {
			keyWord = 17;
		} else if (azoom == 16) {
			keyWord = 16;
		} else if (azoom == 15) {
			keyWord = 15;
		} else if (azoom == 14) {
			keyWord = 15;
		} else if (azoom == 13) {
			keyWord = 13;
		} else {
			keyWord = 23;
		}
		// A new worker is created for each request when a context is available; otherwise the
		// previous worker is reused.
		if (mContext != null) {
			mWorker = new BicycleRentWorker(
					(AppContext) mContext.getApplicationContext());

		}
		mData = new RequestData.BleStationInfoData();
		mData.setUserId(phone_num);
		mData.setUserLati(lat + "");
		mData.setUserLngi(lng + "");
		mData.setMapLevel(keyWord);
		// The city name comes from the shared AppContext.
		mData.setCityname(message.getCity());
		Log.v("5523", message.getCity());
		mConfig = new RequestConfig.BleStationInfoConfig();
		mConfig.addType();
		mConfig.addData(mData);

		// The callback is attached before startLoadingStationInfo issues the request.
		mWorker.setCallback(new OnBleStationCallback());
		// Each call replaces mLoading with a new non-cancelable loading dialog; the callback
		// dismisses it on error or empty data.
		mLoading = ActivityUtil.stationLoadingDialog(this.getActivity());
		mLoading.setCancelable(false);
		startLoadingStationInfo();

		Log.d("keyWord", "传的是多少" + keyWord + "级别是" + zoomn + "转为整数是"
				+ azoom);

	}

	// 开始请求加载蓝牙站点信息
	private void startLoadingStationInfo() {
		// Does nothing until the first initWorker has created a worker.
		if (mWorker != null) {
			mWorker.getBleStations(mConfig);
		}
	}

	// 处理蓝牙站点信息
	private void proccessStationInfoResult(
			BicycleRentWorker.BleStationInfoResult stationResult) {
		initStationMarker(stationResult.getRsObj());
	}



	/**
	 * Exceptions and empty data both dismiss the loading dialog and toast the server message. A
	 * station result refreshes the markers, and any other result is ignored.
	 */
	private class OnBleStationCallback implements BicycleRentWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				mLoading.dismiss();
				ActivityUtil
						.showToast(StationBleFragment.this.getActivity(),
								result.getExMsg());
			} else if (result.isDataEmpty()) {
				mLoading.dismiss();
				ActivityUtil
						.showToast(StationBleFragment.this.getActivity(),
								result.getExMsg());
			} else if (result instanceof BicycleRentWorker.BleStationInfoResult) {
				proccessStationInfoResult((BicycleRentWorker.BleStationInfoResult) result);
				Log.d("qianzhui", ((BicycleRentWorker.BleStationInfoResult) result).getName()+"");
			}
		}
	}
	
	
	
	/**
	 * Exceptions and empty data toast the message. Code -1 shows a save error, code 1 closes the
	 * add-site popup and reports success, and any other code shows nothing.
	 */
	public class AddStationCallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {

				ActivityUtil.showToast(StationBleFragment.this.mContext,
						result.getExMsg());

			} else {
				if (result.isDataEmpty()) {

					ActivityUtil.showToast(StationBleFragment.this.mContext,
							result.getExMsg());

				} else {
					AppWorker.AddStationResult mResult = (AppWorker.AddStationResult) result;
					if (-1 == mResult.getCode()) {

						ActivityUtil.showToast(StationBleFragment.this.mContext,
								R.string.saveDisplay_system);
					} else if (1 == mResult.getCode()) {
						
						mWindow.dismiss();
						ActivityUtil.showToast(StationBleFragment.this.mContext,
								"提交成功了");

					}
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}

	private void initLocationStatus() {

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// Enables the user-location layer with direction shown and the default icon, since the
		// marker argument is null.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		mBaiduMap.setMyLocationEnabled(true);

		mLClient = new LocationClient(this.getActivity()); // 声明LocationClient类
		mLListener = new LocationListener(); // 声明LocationListener类
		// The client requests bd09ll coordinates with GPS on, high accuracy and a fix every 1000
		// ms.
		LocationClientOption lcOption = new LocationClientOption();
		// 可选，默认gcj02，设置返回的定位结果坐标系
		lcOption.setCoorType("bd09ll");
		// 可选，默认false，设置是否使用gps
		lcOption.setOpenGps(true);
		// 可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
		lcOption.setScanSpan(1000);
		lcOption.setAddrType("all");
		lcOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLClient.setLocOption(lcOption);
		// An initial station load is requested two seconds after setup at mUserLat and mUserLng,
		// which are still 0 if no fix has arrived yet.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Skips the load if the fragment was detached during the delay.
				if (StationBleFragment.this.getActivity() != null) {
					initWorker(mUserLat, mUserLng);

					Log.v("520", "定位之后，位置请求。");
				}
			}
		};
		// 将runnable放入到消息队列中
		handler.postDelayed(runnable, 2000);
	}

	/**
	 * Feeds each valid fix into the location layer and the shared AppContext. The first valid fix
	 * also sets startPoint and centres the map on it over 500 ms.
	 */
	private class LocationListener implements BDLocationListener {

		private boolean isFirst = true;

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null map, a null location, and a fix of type 0, 67 or 167 all show the
			// location-failure toast.
			if (mBaiduMap == null || location == null) {

				ActivityUtil.showToast(StationBleFragment.this.getActivity(),
						R.string.map_location_fail);
			} else if (location.getLocType() != 0
					&& location.getLocType() != 67
					&& location.getLocType() != 167) {

				// The direction is fixed at 100 rather than taken from the fix.
				MyLocationData mLocData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();

				mBaiduMap.setMyLocationData(mLocData);

				mUserLat = location.getLatitude();
				mUserLng = location.getLongitude();

				// Stored as strings in the shared AppContext.
				message.setUserLat(mUserLat + "");
				message.setUserLng(mUserLng + "");
				// isFirst belongs to this listener instance, and one listener serves the
				// fragment's whole life, so only the first valid fix recentres the map.
				if (isFirst) {
					isFirst = false;
					startPoint = new LatLng(location.getLatitude(),
							location.getLongitude());

					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(startPoint), 500);

				}

			} else {

				ActivityUtil.showToast(StationBleFragment.this.getActivity(),
						R.string.map_location_fail);
			}
		}
	}

	private void initZoomControl() {
		// ----------定位到当前位置
		Button bigger = (Button) mRootView.findViewById(R.id.btn_zoom_bigger);
		Button smaller = (Button) mRootView.findViewById(R.id.btn_zoom_smaller);
		Button update = (Button) mRootView.findViewById(R.id.btn_zoom_update);
		Button goback = (Button) mRootView.findViewById(R.id.goback);
		ImageButton iv_goback = (ImageButton) mRootView.findViewById(R.id.iv_goback);

		// 点击之后，定位到当前位置。
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LatLng startPoint = new LatLng(mUserLat, mUserLng);

				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(startPoint), 500);

				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						initWorker(mUserLat, mUserLng);
					}
				};
				// 将runnable放入到消息队列中
				handler.postDelayed(runnable, 2000);

			}
		});

		// 回到自己
		iv_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Centres on the user's fix, then reloads stations there two seconds later, after
				// the 500 ms animation has finished.
				LatLng startPoint = new LatLng(mUserLat, mUserLng);

				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(startPoint), 500);

				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						initWorker(mUserLat, mUserLng);
					}
				};
				// 将runnable放入到消息队列中
				handler.postDelayed(runnable, 2000);
			}
		});
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same as iv_goback: centre on the user, then reload after two seconds.
				LatLng startPoint = new LatLng(mUserLat, mUserLng);

				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(startPoint), 500);

				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						initWorker(mUserLat, mUserLng);
					}
				};
				// 将runnable放入到消息队列中
				handler.postDelayed(runnable, 2000);

			}
		});

		// 比例尺变大
		bigger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Zooms in one level over 550 ms, keeping zoomn in step with the target.
				float zoom = mBaiduMap.getMapStatus().zoom;
				zoomn = zoom + 1;
				MapStatus msMapStatus = new MapStatus.Builder().zoom(zoom + 1)
						.build();
				MapStatusUpdate msMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(msMapStatus);
				mBaiduMap.animateMapStatus(msMapStatusUpdate, 550);

				Log.d("bigger", "比例尺" + zoomn);
			}
		});

		// 比例尺变小
		smaller.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Zooms out one level over 550 ms, keeping zoomn in step with the target.
				float zoom = mBaiduMap.getMapStatus().zoom;
				zoomn = zoom - 1;
				MapStatus msMapStatus = new MapStatus.Builder().zoom(zoom - 1)
						.build();
				MapStatusUpdate msMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(msMapStatus);
				mBaiduMap.animateMapStatus(msMapStatusUpdate, 550);

				Log.d("smaller", "比例尺" + zoomn);
			}
		});

		// A tap re-sends the last request built by initWorker without moving the map.
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startLoadingStationInfo();
			}
		});
	}

	private void startLocation() {
		// The listener is registered again on every start because stopLocation unregisters it.
		mLClient.registerLocationListener(mLListener);

		mLClient.start();

		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Two seconds after start, if the arguments carry both a station and a user
				// position, the station position is checked and a walking route from the user's
				// fix to it is searched.
				if (getActivity() == null || mBaiduMap == null) {
					return;
				}
				if (!"NoLat".equals(Lat) && !"NoLng".equals(Lng)
						&& !"NoLat".equals(mLat) && !"NoLng".equals(mLng)) {
					stationLatitude = Double.parseDouble(Lat);
					stationLongitude = Double.parseDouble(Lng);

					// Coordinates within 1e-05 of zero count as unset, as in OnNaviClickListener.
					if (Math.abs(mUserLat) < 1e-05
							|| Math.abs(mUserLng) < 1e-05) {
						ActivityUtil.showToast(
								StationBleFragment.this.getActivity(),
								R.string.map_navi_start_error);
						return;
					}

					if (Math.abs(stationLatitude) < 1e-05
							|| Math.abs(stationLongitude) < 1e-05) {
						ActivityUtil
								.showToast(
										StationBleFragment.this.getActivity(),
										R.string.map_navi_end_error);
						return;
					}

					initRoutSearchingDialog();
					mRouteSearching.show();
					// The station request for the station's surroundings waits a further two
					// seconds.
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							initWorker(stationLatitude, stationLongitude);

						}
					};
					// 将runnable放入到消息队列中
					handler.postDelayed(runnable, 2000);

					LatLng clickPointSrc = new LatLng(stationLatitude,
							stationLongitude);

					// A separate info window is inflated for the target station, apart from the
					// shared viewHolder; its close button hides it.
					View view = getActivity()
							.getLayoutInflater()
							.inflate(R.layout.station_ble_marker,
									null);

					Point p = mBaiduMap.getProjection().toScreenLocation(
							clickPointSrc);
					LatLng clickPointNew = mBaiduMap.getProjection()
							.fromScreenLocation(p);
					Button btnClose = (Button) view
							.findViewById(R.id.btn_marker_close);
					btnClose.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mBaiduMap.hideInfoWindow();
						}
					});

					TextView btnGoHere = (TextView) view
							.findViewById(R.id.btn_marker_go_here);
					// The go-here link is hidden because the route search follows directly below.
					btnGoHere.setVisibility(View.GONE);
					InfoWindow mInfoWindow = new InfoWindow(view,

							clickPointNew, -90);

					mBaiduMap.animateMapStatus(MapStatusUpdateFactory
							.newLatLng(clickPointNew));
					mBaiduMap.showInfoWindow(mInfoWindow);

					// The result is handled by OnBaiduRoutePlanResultListener, which dismisses
					// mRouteSearching.
					PlanNode stNode = PlanNode.withLocation(new LatLng(
							mUserLat, mUserLng));
					PlanNode enNode = PlanNode.withLocation(new LatLng(
							stationLatitude, stationLongitude));
					mSearch.walkingSearch((new WalkingRoutePlanOption())
							.from(stNode).to(enNode));
				}
			}
		};
		handler.postDelayed(runnable, 2000);
	}

	private void stopLocation() {
		// Unregisters before stopping, so no fix reaches the listener after onStop.
		mLClient.unRegisterLocationListener(mLListener);
		mLClient.stop();
	}



	private void initStationMarker(List<StationRsObj> siteList) {
		Log.v("520", "获得位置集合。");
		synchronized (lock) {
			// Old stations, cluster items and every overlay on the map are cleared before the new
			// list is added; a walking route drawn earlier is put back on the map.
			if (mStations != null) {
				Log.v("520", "清除历史数据。");
				mStations.clear();
				mClusterManager.clearItems();
				mClusterManager.cluster();
				mBaiduMap.clear();
				if (mWalkingRouteOverlay != null) {
					mWalkingRouteOverlay.addToMap();
				}
			}

			Log.v("cluster", "添加数据。");

			// The result's list is kept by reference, and the next refresh calls clear() on this
			// same list.
			mStations = siteList;

			mClusterManager.addItems(mStations);

			// Binding happens once. From then on the ClusterManager receives every map status
			// change and marker tap.
			if (!clusterTime && mBaiduMap != null) {
				mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
				mBaiduMap.setOnMarkerClickListener(mClusterManager);
				Log.v("520", "绑定ClusterManager");
				Log.v("cluster", "比例尺改变。");
				clusterTime = true;
			}

			// Passes the current map status so the new items are clustered for the present view
			// right away.
			mClusterManager.onMapStatusChange(mBaiduMap.getMapStatus());
		}

		new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					if (mBaiduMap == null) {
						return;
					}
				}
				mLoading.dismiss();
			}
		};
	}
	
	/**
	 * Returns the shared info-window view bound to station. The count text shows the size of the
	 * whole station list, not of a cluster, and the navigation listener is pointed at this
	 * station's lock coordinates.
	 */
	private View getMarkerView(StationRsObj station) {
		if (viewHolder == null) {
			viewHolder = new ViewHolder();

			View view = getActivity().getLayoutInflater().inflate(
					R.layout.station_ble_marker, null);

			viewHolder.btnClose = (Button) view
					.findViewById(R.id.btn_marker_close);
			viewHolder.btn_marker_car = (TextView) view
					.findViewById(R.id.btn_marker_car);
			viewHolder.btnClose.setOnClickListener(new View.OnClickListener() {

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
		int mStationssize = mStations.size();

		viewHolder.btn_marker_car.setText("附近大约有" + mStationssize
				+ "辆蓝牙车可用");

		viewHolder.naviListener.setStationLat(station.getLockLati());
		viewHolder.naviListener.setStationLng(station.getLockLngi());

		return viewHolder.view;
	}

	@Override
	public void onMapLoaded() {
		// Runs once the map has loaded, taking the zoom from the initial 16 to 17.
		MapStatus ms = new MapStatus.Builder().zoom(17).build();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
	}

	/**
	 * Views of the info-window layout; only the close button, the car-count text, the go-here link
	 * and its listener are filled in.
	 */
	class ViewHolder {
		TextView tvStationName;
		TextView tvAddress;
		TextView tvStatus;
		TextView tvLockNum;
		TextView tvLockedNum;
		TextView tvDate;

		TextView btn_marker_car;
		Button btnClose;
		TextView btnGoHere;
		OnNaviClickListener naviListener;

		View view;
	}

	/**
	 * Overlay manager for markers tagged with MARKER_TYPE set to STATION_MARKER. A tap looks the
	 * station up in mStations by the marker's index_key and opens an info window for it.
	 */
	private class BikeStationOverlays extends OverlayManager {
		List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();
		ViewHolder viewHolder;

		public BikeStationOverlays(BaiduMap baiduMap) {
			super(baiduMap);
		}

		public void addOverlay(OverlayOptions option) {
			overlayOptions.add(option);
		}

		/**
		 * Clears only the stored options list.
		 */
		public void clear() {
			overlayOptions.clear();
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			boolean isClick = false;

			Bundle extraInfo = marker.getExtraInfo();

			if (extraInfo != null) {
				if (STATION_MARKER.equals(extraInfo.get(MARKER_TYPE))) {
					LatLng clickPointSrc = marker.getPosition();

					Point p = mBaiduMap.getProjection().toScreenLocation(
							clickPointSrc);
					LatLng clickPointNew = mBaiduMap.getProjection()
							.fromScreenLocation(p);
					// The index is read against the current mStations list.
					int index = marker.getExtraInfo().getInt("index_key");
					StationRsObj clickStation = mStations
							.get(index);

					InfoWindow mInfoWindow = new InfoWindow(
							getMarkerView(clickStation), clickPointNew, -90);

					mBaiduMap.animateMapStatus(MapStatusUpdateFactory
							.newLatLng(clickPointNew));
					mBaiduMap.showInfoWindow(mInfoWindow);

					isClick = true;
				}
			}
			return isClick;
		}

		@Override
		public boolean onPolylineClick(Polyline poly) {
			return false;
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return overlayOptions;
		}

		/**
		 * Keeps its own cached view, separate from the fragment's viewHolder.
		 */
		private View getMarkerView(StationRsObj station) {
			if (viewHolder == null) {
				viewHolder = new ViewHolder();

				View view = getActivity().getLayoutInflater().inflate(
						R.layout.station_ble_marker, null);

				viewHolder.btnClose = (Button) view
						.findViewById(R.id.btn_marker_close);
				viewHolder.btn_marker_car = (TextView) view
						.findViewById(R.id.btn_marker_car);
				viewHolder.btnClose.setOnClickListener(new View.OnClickListener() {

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

			int mStationssize = mStations.size();

			viewHolder.btn_marker_car.setText("附近大约有" + mStationssize
					+ "辆蓝牙车可用");

			viewHolder.naviListener.setStationLat(station.getLockLati());
			viewHolder.naviListener.setStationLng(station.getLockLngi());

			return viewHolder.view;
		}
	}

	/**
	 * Shared by the info window. Its target is rewritten each time the window is bound, so a tap
	 * routes to the station shown last.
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
			// A user or station coordinate within 1e-05 of zero means no position, and the search
			// stops with a toast.
			if (Math.abs(mUserLat) < 1e-05
					|| Math.abs(mUserLng) < 1e-05) {
				ActivityUtil.showToast(StationBleFragment.this.getActivity(),
						R.string.map_navi_start_error);
				return;
			}

			if (Math.abs(stationLat) < 1e-05
					|| Math.abs(stationLng) < 1e-05) {
				ActivityUtil.showToast(StationBleFragment.this.getActivity(),
						R.string.map_navi_end_error);
				return;
			}

			initRoutSearchingDialog();
			mRouteSearching.show();
			mBaiduMap.hideInfoWindow();

			PlanNode stNode = PlanNode.withLocation(new LatLng(mUserLat,
					mUserLng));
			PlanNode enNode = PlanNode.withLocation(new LatLng(stationLat,
					stationLng));
			mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode)
					.to(enNode));
		}
	}

	private class OnBaiduRoutePlanResultListener implements OnGetRoutePlanResultListener {

		@Override
		public void onGetBikingRouteResult(BikingRouteResult arg0) {
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult arg0) {

		}

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			// The searching dialog is dismissed first, whatever the result.
			mRouteSearching.dismiss();
			// Only an error-free result passes this check; a null result or any error code shows
			// the route-error toast.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				ActivityUtil.showToast(StationBleFragment.this.getActivity(),
						R.string.map_navi_route_error);
				return;
			}

			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

				ActivityUtil.showToast(StationBleFragment.this.getActivity(),
						R.string.map_navi_ambiguous_error);
				return;
			}

			// The previous route is removed before the new one is drawn, so one route at most is
			// on the map; the back key removes it.
			if (mWalkingRouteOverlay != null) {
				mWalkingRouteOverlay.removeFromMap();
			}

			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Only the first route line is drawn, and the map zooms to fit it.
				WalkingRouteLine walkingRouteLine = result.getRouteLines().get(
						0);
				mWalkingRouteOverlay = new WalkingRouteOverlay(mBaiduMap);
				mWalkingRouteOverlay.setData(walkingRouteLine);
				mWalkingRouteOverlay.addToMap();
				mWalkingRouteOverlay.zoomToSpan();
			}
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult arg0) {

		}

		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
		}
	}

	/**
	 * Exceptions and empty data toast the server message. Codes -1, 1, 2, 3 and 4 each show their
	 * own toast, and any other code shows nothing.
	 */
	private class TestSendCallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				Toast.makeText(
						StationBleFragment.this.getActivity()
								.getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();

			} else {
				if (result.isDataEmpty()) {
					Toast.makeText(
							StationBleFragment.this.getActivity()
									.getApplicationContext(),
							result.getExMsg(), Toast.LENGTH_SHORT).show();

				} else {
					AppWorker.TestSendResult code = (AppWorker.TestSendResult) result;
					if (-1 == code.getCode()) {
						ActivityUtil.showToast(
								StationBleFragment.this.getActivity(),
								"系统解析错误！");
					} else if (1 == code.getCode()) {
						ActivityUtil.showToast(
								StationBleFragment.this.getActivity(),
								"更新成功！");
					} else if (2 == code.getCode()) {
						ActivityUtil.showToast(
								StationBleFragment.this.getActivity(),
								"未上传位置信息！");
					} else if (3 == code.getCode()) {
						ActivityUtil.showToast(
								StationBleFragment.this.getActivity(),
								"经纬度信息错误！");
					} else if (4 == code.getCode()) {
						ActivityUtil.showToast(
								StationBleFragment.this.getActivity(),
								"信息提交失败！");
					}
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}


}
