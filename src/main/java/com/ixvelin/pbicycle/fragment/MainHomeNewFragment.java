/*
 * Builds the home screen: on creation it reads the stored account, sends user-info, banner, tips
 * and exercise requests through worker objects, and each request's callback fills in views or the
 * shared AppContext. The city panel appears either straight away from a cached city or after a
 * one-shot location client reports a city. A second, map-based path turns map moves, drag releases
 * and the back-to-me button into station requests sized by zoom level, draws the results as
 * markers on a background thread under a shared lock, and lets a tapped marker show an info window
 * that can start a walking-route search. Two scheduled executors started in onStart post empty
 * messages to handlers that advance the banner and tips pagers. The rent button must run before
 * its callback, because the click opens the preferences editor that the callback writes to.
 */
package com.ixvelin.pbicycle.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.ble.model.RentCmdData;
import app.ui.activity.BenBuHomeWindow;
import app.ui.activity.ExerciseActivity;
import app.ui.activity.IllegalActivity;
import app.ui.activity.MyAdapter;
import app.ui.activity.RailActivity;
import app.ui.activity.StationWindow;
import app.ui.activity.StepCounterActivityZone;
import app.ui.activity.bandanAdapter;
import app.ui.activity.shiming;
import app.ui.activity.z_jifenbangdan;
import app.ui.activity.z_lifetiezi;

import cn.galnenor.android.scanner.PeopleRentBicycle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sofi.smartlocker.ble.util.Decoder;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.BleRentSuccess;
import com.ixvelin.pbicycle.activity.BlueRentCarActivity;
import com.ixvelin.pbicycle.activity.InvitationActivity;
import com.ixvelin.pbicycle.activity.MainHistoryActivity;
import com.ixvelin.pbicycle.activity.MainHomeViewPageActivity;
import com.ixvelin.pbicycle.activity.StationMapActivity;
import com.ixvelin.pbicycle.activity.UctRechargeNewActivity;
import com.ixvelin.pbicycle.activity.tiezineirong;
import com.ixvelin.pbicycle.adapter.MainHomeAdapter;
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
import com.ixvelin.pbicycle.worker.UserAccountWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import zidongyi.MyScrollView;
import zidongyi.noScrollListview;

/**
 * Serves as the home-screen fragment and also as the list item listener whose onItemClick opens a
 * post screen chosen by a hidden type field in the row.
 */
public class MainHomeNewFragment extends Fragment implements
		OnItemClickListener {

	public static List<MainHomeAdapter.Tab> mTabs;
	/**
	 * Set to this in onCreateView, so it refers to the most recently inflated fragment; nothing in
	 * this class clears it.
	 */
	public static MainHomeNewFragment instance = null;

	/**
	 * Application object cast to AppContext, used as a shared store: the location callbacks write
	 * city, district and coordinates, and the user-info callback writes profile fields such as the
	 * identity state the scanner button checks.
	 */
	AppContext message;
	private String sCity;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLClient;
	private LocationListener mLListener;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Stays 0 until LocationListener gets a valid fix; OnNaviClickListener treats any value within
	 * 1e-05 of zero as having no start position.
	 */
	private double mUserLat = 0;
	private double mUserLng = 0;
	private FreshAlertDialog mOpenGPS;
	private BicycleRentWorker mWorker2;
	private FreshAlertDialog mLoginDialog;
	private FreshAlertDialog mLoading;
	/**
	 * Created lazily the first time markers are drawn and reused afterwards, so each refresh
	 * clears and refills the same overlay.
	 */
	private BikeStationOverlays mStationOverlay;
	private FreshAlertDialog promptDialog;
	private StationWindow mStationWindow;
	private Context mContext;

	
	private RoutePlanSearch mSearch = null;
	private WalkingRouteOverlay mWalkingRouteOverlay;
	
	private FreshAlertDialog mRouteSearching;

	private boolean isFirstRemove = false;
	/**
	 * Guards mStations and the overlay rebuild, because the list is replaced on the callback
	 * thread while markers are drawn on a separate thread.
	 */
	private Object lock = new Object();
	/**
	 * Current station list; marker extras store an index into it, so a marker is only meaningful
	 * while this list is unchanged.
	 */
	private List<Station> mStations;
	private UiSettings mUiSettings;

	private AppCache mCache;
	public static final byte TAB_USER_GUID = 0x00;
	public static final byte TAB_LOCATION = 0x01;
	public static final byte TAB_RENT = 0x02;
	public static final byte TAB_RETURN = 0x03;
	public static final byte TAB_USER = 0x04;
	public static final byte TAB_MSG = 0x05;
	// Tab Key
	private static final String TAB_ICON_KEY = "icon";
	private static final String TAB_TITLE_KEY = "title";

	public static final int FUNCTION_LOCATION_INDEX = 0x00;
	public static final int FUNCTION_RECHARGE_INDEX = 0x01;
	public static final int FUNCTION_USER_GUID_INDEX = 0x02;
	public static final int FUNCTION_MORE_INDEX = 0x03;
	
	private RequestConfig.LuoboConfig aConfig;
	private RequestData.LuoboData aData;
	private String[] tipsPathes;
	private String path1;
	private String path2;
	private String path3;
	private String tipsPath1;
	private String tipsPath2;
	private String[] imageIds;
	private String[] dizhi;
	private String ddd1;
	private String aaa1;
	private String bannerImagePath1;
	private String bannerUrl1;
	private String bannerImagePath2;
	private String bannerUrl2;
	private String bannerImagePath3;
	private String bannerUrl3;
	private Bundle bundle;
	private String mLat;
	private String mLng;
	private String Lat;
	private String Lng;
	private double d1;
	private double d2;
	private String direction;
	private String zhixiang;

	private static final String MARKER_TYPE = "marker_type";
	private static final String NEED_ALERT_GPS_KEY = "need_alert_gps_key";
	private static final String GPS_OPEN_KEY = "gps_open_key";
	private static final String STATION_MARKER = "station_marker";

	private ViewPagerAdapter2 adapter2;
	private RequestConfig.UserInfoConfig sConfig;
	private RequestData.UserInfoData sData;
	private RequestConfig.JifenConfig mConfig;
	private RequestData.JifenData mData;
	private List<AppWorker.Jifen> datalist123;
	private UserAccountWorker mWorker;
	private AppWorker mAppWorker;
	// 最近发出的轮播和排名请求，离开时取消
	private AppWorker.luobo mBannerTask;
	private AppWorker.fenshupaim mRankTask;
	/**
	 * Account phone number and password, empty until zhanghaocanshu reads the stored account;
	 * onCreate calls it before initExercise, so the exercise request carries the phone number.
	 */
	String zhanghao = "";
	String mima = "";
	private ViewPagerAdapter adapter;
	/**
	 * Read from the "BleRentSuccess" preferences on the rent button click; 0 makes the rent
	 * callback show the usage guide once and then store 1.
	 */
	private int firstGuide;
	/**
	 * Opened by the rent button click and written by RentCmdDataCallBack, so the callback depends
	 * on the click having run first.
	 */
	SharedPreferences.Editor editj;
	/**
	 * Position of the first valid fix; map moves that end exactly here do not trigger a station
	 * reload in updateMapState.
	 */
	private LatLng startPoint;
	private AppWorker.issue aa;
	String nickImage;
	String nickName;
	private String tizhong;
	private noScrollListview lieb;
	private TextView jifen2;
	private RequestConfig.GonggaoConfig wConfig;
	private RequestData.gonggaoData wData;
	private ImageView[] mDots;
	private int mAdvIndex = 0;
	private ViewPager mViewPaper;
	private ViewPager rViewPaper;
	private OverlayOptions option;
	private OverlayOptions option3;
	private int d = 0;
	private AppWorker.ieie luo;
	private List<AppWorker.ieie> luobo123;
	private List<AppWorker.issue> tiezi123;
	private ScrollView scrollView;
	RelativeLayout rl_district;
	RelativeLayout rl_bengbuView;
	private String JINHUATYPE = "金华市";
	private String BENGBUTYPE = "蚌埠市";
	private String ANNINGTYPE = "安宁市";
	private LinearLayout mBuyLayout;
	private ImageView tishidian;
	private LinearLayout mTopBuyLayout;
	TextView tv_stationOne;
	TextView tv_stationTwo;
	private FreshAlertDialog mCertificatDialog;
	private MyAdapter simp_adapter;
	/**
	 * Gate for the drag flag: it is false during the 2 s after a drag release so delayed move
	 * runnables cannot mark a new drag.
	 */
	private boolean panduan = true;
	private boolean haveShow = false;
	private double lngCenter;
	private double latCenter;
	private LatLng targeta;
	private String areaCode;
	int qishi = 0;
	int yemian = 0;
	int shuliang = 2;
	private View mRootView;
	private TextView paiming;
	private RelativeLayout bangdango;
	private ImageButton checkRail;
	private ImageButton checkIllegal;
	Button scanner;
	private ImageButton ib_home_page;
	private AppWorker.ieie luo2;
	private List<View> advertisements;
	private MyScrollView myScrollView;
	View rootView;
	private LinearLayout donghua;
	/**
	 * Previously selected banner page, needed to reset its dot when another page is selected.
	 */
	private int oldPosition = 0;
	private TextView tv_healthTips;
	SharedPreferences pref;
	/**
	 * Becomes true when a move runnable fires 2 s after a move event while panduan is set;
	 * ACTION_UP checks it.
	 */
	private boolean zhuant;
	private MediaPlayer mp;
	/**
	 * Station search range sent with the request; initWorker picks it from the zoom level.
	 */
	private int keyWord;
	private String phoneType_sub;
	/**
	 * Popup height handed to BenBuHomeWindow, chosen in initBenBuWindow from the device
	 * manufacturer.
	 */
	private int xHeight;
	private BenBuHomeWindow mWindow;
	private Handler handler;
	private Runnable updateThread;
	private Bitmap bitmap1;
	private Bitmap bitmap2;
	private String phone_num = "";
	private Boolean isRunning = true;
	Boolean isFinishHome = true;
	private Boolean isClickButton = false;
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * True until MyLocationListenner accepts the first non-empty city; after that the one-shot
	 * client is stopped.
	 */
	private Boolean isLocation = true;
	/**
	 * Counts GPS prompts from MyLocationListenner, which shows the dialog only while this is 0, so
	 * at most once per fragment.
	 */
	private int openGPSTime = 0;
	private Boolean isOPenGps = false;
	/**
	 * Cleared when onStart starts location; the station button uses it to decide whether to prompt
	 * for GPS first.
	 */
	private boolean isLocationNull = true;
	FrameLayout fy_jinhua;
	private List<View> dots;
	String issuetime;
	String issueCont;
	String issueName;
	String issueImage;
	String issueId;
	private Button xuanf;
	private Button zhiding;
	Button suchong;
	private Button bt_rentBike;
	private Button bt_recharge;
	private Button bt_carRecord;
	public static final String SERVER_INDEX_KEY = "server_index_key";
	public static final int SERVER_TRAVEL_INDEX = 0;
	public static final int SERVER_NEWS_INDEX = 1;
	public static final int SERVER_RENT_HOUSE_INDEX = 2;
	public static final int SERVER_FOOD_INDEX = 3;
	public static final int SERVER_MOVIE_INDEX = 4;
	public static final int SERVER_SCHOOL_INDEX = 5;
	public static final int SERVER_APPRECIATION_INDEX = 6;
	public static final int SERVER_ACTIVITY_INDEX = 7;
	/**
	 * Auto-paging schedulers for banner and tips; created in onStart on the first start only and
	 * shut down in onDestroy.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private ScheduledExecutorService scheduledExecutorService2;
	private List<ImageView> images;
	private List<Map<String, Object>> datalist;
	/**
	 * Page indexes advanced on the scheduler threads and applied through mHandler and mHandler2;
	 * the banner page listener also writes currentItem so auto-paging continues from a manual
	 * swipe.
	 */
	private int currentItem = 0;
	private int currentItem2 = 0;
	private int index = 0;
	private ArrayList<View> mTextview;
	/**
	 * 0 until the first onStop; onStart creates the executors only while it is 0, so returning to
	 * the screen does not create a second pair.
	 */
	private int stop = 0;
	private LinearLayout parent_layout;
	private ImageView iv_float;
	private ImageView iv_line;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the stored account before initExercise so the exercise request is sent with the
		// phone number; the exercise callback may open an exercise screen as soon as the result
		// arrives.
		Log.d("mainonresum", "onCreate执行了");
		super.onCreate(savedInstanceState);
		zhanghaocanshu();
		initExercise();// 健步走活动入口：每次进入主界面只查询一次
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must come first: phone_num is put into the banner and tips payloads sent a few lines
		// below.
		initUserAcount();
		rootView = inflater.inflate(R.layout.main_home_new_fragment, container,
				false);

		// Exposes this fragment statically once its view exists.
		instance = this;

		mRootView = rootView;

		mContext = getActivity();

		message = (AppContext) getActivity().getApplication();
		// Single-button GPS prompt; initOpenGPSAlertDialog can later replace it with a variant
		// that has a do-not-alert check box.
		mOpenGPS = ActivityUtil.openOneGPSAlertDialog(getActivity(),
				new OnCancelDialogButton(), new OnOpenGPSDialogButton());

		// Dialogs are built before initTitleFunction because the scanner and rent listeners show
		// them.
		initLoginDialog();
		shuzhi();// 获取用户信息
		loadBanners();// 轮播图信息
		sendTipsData();// 健康提醒功能区域
		// View lookup has to precede initChoosePage and initTitleFunction, which use myadrss,
		// fy_jinhua, bangdango, scanner and the other views found here.
		initViewAll();
		sCity = message.getCity();
		// A null city is normalised to "", so an unknown city starts the one-shot location client,
		// whose callback later calls initChoosePage; a cached city shows the panel at once.
		if (sCity == null) {
			sCity = "";
		}
		if (sCity.equals("") ) {
			initLocation();
		} else {
			initChoosePage();
		}
		initTitleFunction();
		return rootView;
	}

	private void backSuccess() {
		mp.reset();
		mp = MediaPlayer.create(mContext, R.raw.ble_back_bike_success);
		mp.start();
	}

	private void initUserAcount() {
		// Decodes the account string stored under "user_account_key" in the AppCache preferences
		// and keeps only its phone number.
		mCache = ((AppContext) getActivity().getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache
				.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();
	}

	private void initLocation() {
		// Detaches any earlier client first so a restart from onStart does not leave two clients
		// calling myListener.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// bd09ll coordinates, a 1000 ms scan interval, GPS on, high accuracy, and address lookup
		// so the callback can read city and district.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);

		// The map SDK is initialised with the application context before the request and start
		// calls.
		SDKInitializer.initialize(getActivity().getApplicationContext());
		mLocClient.requestLocation();
		mLocClient.start();
	}

	// 判断GPS是否打开,isOpen为true代表已经打开
	public static final boolean isOPen(final Context context) {
		// Returns true when either the GPS or the network provider is enabled, so a device with
		// only network location on still counts as open; for example gps=false and network=true
		// gives true.
		LocationManager locationManager = (LocationManager) context
				.getApplicationContext().getSystemService(
						Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络获取位置
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gps || network) {
			return true;
		}
		return false;
	}

	private LocationClient mLocClient;

	@SuppressWarnings("deprecation")
	private void initBenBuWindow() {

		// Popup height depends on the manufacturer string: one specific value gets 1636, every
		// other device 1779.
		phoneType_sub = android.os.Build.MANUFACTURER;
		
		if (phoneType_sub.equals("HUAWEI")) {
			xHeight = 1636;
		}else{
			xHeight = 1779;
		}
		
		
		// Builds the popup and looks up its three buttons and its pager; rViewPaper is reassigned
		// here to the popup pager, replacing the one initJinHua found.
		mWindow = new BenBuHomeWindow(getActivity(), itemsOnClick, xHeight);
		bt_rentBike = (Button) mWindow.getContentView().findViewById(
				R.id.bt_rentBike);
		bt_recharge = (Button) mWindow.getContentView().findViewById(
				R.id.bt_recharge);
		bt_carRecord = (Button) mWindow.getContentView().findViewById(
				R.id.bt_carRecord);
		rViewPaper = (ViewPager) mWindow.getContentView().findViewById(
				R.id.vp_rentWRemind);

	}

	// 金华
	private void initJinHua() {
		// Binds the views of the city panel that initTitleFunction and the callbacks later use.
		donghua = (LinearLayout) mRootView.findViewById(R.id.donghua);
		scanner = (Button) mRootView.findViewById(R.id.btn_header_scanner);
		lieb = (noScrollListview) mRootView.findViewById(R.id.lis);
		jifen2 = (TextView) mRootView.findViewById(R.id.jifen2);
		tv_healthTips = (TextView) mRootView.findViewById(R.id.tv_healthTips);

		tishidian = (ImageView) mRootView.findViewById(R.id.tishidian);
		paiming = (TextView) mRootView.findViewById(R.id.paiming);
		bangdango = (RelativeLayout) mRootView
				.findViewById(R.id.bangdango);
		checkRail = (ImageButton) mRootView
				.findViewById(R.id.ib_checkRail);
		checkIllegal = (ImageButton) mRootView
				.findViewById(R.id.ib_checkIllegal);
		mViewPaper = (ViewPager) mRootView
				.findViewById(R.id.vp);

		rViewPaper = (ViewPager) mRootView
				.findViewById(R.id.vp_rentRemind);
		iv_float = (ImageView) mRootView.findViewById(R.id.iv_float);

		// Five page indicators indexed by banner position; the banner has at most three pages, so
		// only the first three ever change.
		dots = new ArrayList<View>();
		dots.add(mRootView.findViewById(R.id.dot_0));
		dots.add(mRootView.findViewById(R.id.dot_1));
		dots.add(mRootView.findViewById(R.id.dot_2));
		dots.add(mRootView.findViewById(R.id.dot_3));
		dots.add(mRootView.findViewById(R.id.dot_4));
		
		// The floating image opens InvitationActivity with a "URL" extra that ends with the user's
		// phone number.
		iv_float.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), InvitationActivity.class);
				intent.putExtra("URL", "http://203.0.113.10:9080/AdServer/advermng/entryAdverInfo.action?adverId=act1493380014933801948&phoneNumber="+ phone_num);
				startActivity(intent);
			}
		});
	}

	// 蚌埠
	private void initBenBu() {
		// Binds the map view and the home button that opens the popup built in initBenBuWindow.
		mMapView = (MapView) mRootView.findViewById(R.id.mv_station);
		iv_line = (ImageView) mRootView.findViewById(R.id.iv_line);
		ib_home_page = (ImageButton) mRootView.findViewById(R.id.ib_home_page);
		ib_home_page.setOnClickListener(new OnClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						int popupWidth = BenBuHomeWindow.popupWidth;
						int popupHeight = BenBuHomeWindow.popupHeight;
						int[] location = new int[2];
						mRootView.findViewById(R.id.iv_line).getLocationOnScreen(
								location);
						// Places the popup above iv_line, centred on iv_goback: x is iv_line's
						// left plus half of iv_goback's width minus half the popup width, for
						// example 100 + 80/2 - 200/2 = 40, and y is iv_line's top minus the popup
						// height.
						mWindow.showAtLocation((View) mRootView.findViewById(R.id.iv_line),
								Gravity.NO_GRAVITY,
								(location[0]
										+ mRootView.findViewById(R.id.iv_goback)
												.getWidth() / 2 - popupWidth / 2),
								location[1] - popupHeight);
					}
				});
	}

	private void initViewAll() {
		// Finds the container views shared by both panels, wires the message entry and then calls
		// the two panel initialisers.
		rl_bengbuView = (RelativeLayout) mRootView
				.findViewById(R.id.rl_bengbuView);

		scrollView = (ScrollView) mRootView.findViewById(R.id.huadongshuaxin);

		fy_jinhua = (FrameLayout) mRootView.findViewById(R.id.fy_jinhua);
		rl_district = (RelativeLayout) mRootView.findViewById(R.id.rl_district);

		myadrss = (TextView) mRootView.findViewById(R.id.myadrss);
		
		LinearLayout xiaoxi = (LinearLayout) mRootView.findViewById(R.id.xiaoxi);
		// The message entry sends the notice request, hides the unread dot that
		// getUserInfocallback may have shown, and opens the message screen.
		xiaoxi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gonggaotishi();
				tishidian.setVisibility(View.GONE);
				startActivity(new Intent(getActivity(), app.ui.activity.xiaoxi.class));
			}
		});

		rl_district.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		initJinHua();
		initBenBu();
	}

	private void sendTipsData() {

		mAppWorker = new AppWorker(
				((AppContext) getActivity().getApplicationContext()));
		RequestData.TipsData mData = new RequestData.TipsData();
		mData.setPhoneNumber(phone_num);
		RequestConfig.TipsConfig cConfig = new RequestConfig.TipsConfig();
		cConfig.addData(mData);
		mAppWorker.sendTips(cConfig);
		mAppWorker.setCallback(new TipsCallback());
	}

	private TextView myadrss;

	private void initChoosePage() {

		// Shows the stored district and the city panel while hiding the other panel; called from
		// onCreateView with a cached city or from MyLocationListenner after it stored one.
		String sDistrict = message.getDistrict();
		sCity = message.getCity().trim();
		myadrss.setText(sDistrict);
		fy_jinhua.setVisibility(View.VISIBLE);
		rl_bengbuView.setVisibility(View.GONE);
	}

	private void initPromptWindow() {
		// Shows a drop-down under the district header listing two city names; its item listener,
		// itemsOnClick2, has an empty body.
		mStationWindow = new StationWindow(mContext, itemsOnClick2);
		tv_stationOne = (TextView) mStationWindow.getContentView()
				.findViewById(R.id.tv_stationOne);
		tv_stationTwo = (TextView) mStationWindow.getContentView()
				.findViewById(R.id.tv_stationTwo);
		mStationWindow.showAsDropDown(mRootView.findViewById(R.id.rl_district),
				0, 0);
		tv_stationOne.setText(JINHUATYPE);
		tv_stationTwo.setText(BENGBUTYPE);

	}

	// 蚌埠弹窗按钮：租车、充值、骑行记录
	private OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Popup buttons set isClickButton and open rent, recharge or ride history; the rent
			// screen gets the "bengBuBike" flag so it can tell this entry point apart.
			switch (v.getId()) {
			case R.id.bt_rentBike:
				isClickButton = true;
				Intent intent = new Intent(getActivity(), PeopleRentBicycle.class);
				intent.putExtra("bengBuBike", true);
				startActivity(intent);
				break;
			case R.id.bt_recharge:
				isClickButton = true;
				startActivity(new Intent(getActivity(),
						UctRechargeNewActivity.class));
				break;
			case R.id.bt_carRecord:
				isClickButton = true;
				startActivity(new Intent(getActivity(),
						MainHistoryActivity.class));
				break;
			default:
				break;
			}
		}
	};

	private OnClickListener itemsOnClick2 = new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	private void initMapView() {
		// initBaiduMap has to run first, because initLocationStatus configures mBaiduMap and the
		// search and dialog setups follow the map.
		initBaiduMap();
		initBaiduSearch();
		initOpenGPSAlertDialog();
		initLocationStatus();
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The key listener uses getView(), which only exists after onCreateView has returned.
		initKeyBackListener();
		super.onActivityCreated(savedInstanceState);
	}

	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// shutdownNow stops the auto-paging tasks; without it the scheduler threads would keep
		// posting to the handlers after the fragment is gone.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		if (scheduledExecutorService2 != null) {
			scheduledExecutorService2.shutdownNow();
		}
		super.onDestroy();
	}

	@SuppressWarnings("unused")
	private void initKeyBackListener() {
		// The view must be focusable in touch mode and hold focus, or the back key never reaches
		// OnBaiduMapKeyBackListener.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new OnBaiduMapKeyBackListener());
	}

	private void initLocationStatus() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		// NORMAL mode with direction shown and the default location icon.
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, null));
		mBaiduMap.setMyLocationEnabled(true);
		// A second client used for the map dot; it is configured here but only receives fixes
		// after startLocation registers mLListener.
		mLClient = new LocationClient(getActivity());
		mLListener = new LocationListener();

		LocationClientOption lcOption = new LocationClientOption();
		lcOption.setCoorType("bd09ll");
		lcOption.setOpenGps(true);
		lcOption.setScanSpan(1000);
		lcOption.setAddrType("all");
		lcOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLClient.setLocOption(lcOption);

		// After 2 s the first station request is sent at mUserLat/mUserLng, which are still 0 if
		// no fix has arrived; the getActivity check skips it when the fragment has been detached.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getActivity() != null) {
					initWorker(mUserLat, mUserLng);
				}
			}
		}, 2000);
	}

	private void initOpenGPSAlertDialog() {
		mOpenGPS = ActivityUtil.openGPSAlertDialog(getActivity(),
				new OnCancelDialogButton(), new OnOpenGPSDialogButton(),
				new OnNoAlertCheck());
	}

	private void openGPS() {
		Intent intent = new Intent();
		// Opens the location settings screen; NEW_TASK is set because the intent may be launched
		// outside a task-bound context.
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Falls back to the general settings screen when no activity handles the location
			// settings action.
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				getActivity().startActivity(intent);
			} catch (Exception el) {
				el.printStackTrace();
			}
		}
	}

	private void initBaiduSearch() {
		mSearch = RoutePlanSearch.newInstance();
		// Walking results arrive in OnBaiduRoutePlanResultListener, which draws the route.
		mSearch.setOnGetRoutePlanResultListener(new OnBaiduRoutePlanResultListener());
	}

	private void initBaiduMap() {
		mBaiduMap = mMapView.getMap();
		// Starts at zoomn, 17 on first use; initWorker later overwrites zoomn with the current
		// zoom plus one.
		MapStatus mapStatus = new MapStatus.Builder().zoom(zoomn)
				.overlook(-1.0F).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mapStatus);
		mBaiduMap.setMapStatus(mapStatusUpdate);

		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
					@Override
					public void onMapStatusChangeStart(MapStatus status) {
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus status) {
						// Only the end of a map change reloads stations, so a continuous pan sends
						// one request instead of one per frame.
						updateMapState(status);
					}

					@Override
					public void onMapStatusChange(MapStatus status) {
					}
				});

		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {
				switch (event.getAction()) {
				// A new touch clears the drag flag left by an earlier gesture.
				case MotionEvent.ACTION_DOWN:
					zhuant = false;
					break;
				// Every move event posts its own delayed check, so a drag longer than 2 s sets
				// zhuant unless a release has cleared panduan meanwhile.
				case MotionEvent.ACTION_MOVE:
					// 拖动持续一段时间后标记为已拖动
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							LatLng target = mBaiduMap.getMapStatus().target;
							if (panduan) {
								zhuant = true;
							}
						}
					}, 2000);
					break;
				// On a long drag the target is captured and, 2 s later, stations are reloaded only
				// if the map target equals startPoint; panduan is restored afterwards so the next
				// drag can be detected.
				case MotionEvent.ACTION_UP:
					if (zhuant == true) {
						panduan = false;
						targeta = mBaiduMap.getMapStatus().target;
						latCenter = targeta.latitude;
						lngCenter = targeta.longitude;

						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (targeta.equals(startPoint)) {

									if (Lat != "NoLat" && Lng != "NoLng"
											&& mLat != "NoLat" && mLng != "NoLng"
											&& targeta.equals(startPoint)) {

										initWorker(d1, d2);
									} else {
										initWorker(mUserLat, mUserLng);
									}

								}
								panduan = true;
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

	private float zoomn = 17;

	@SuppressWarnings("incomplete-switch")

	private void updateMapState(MapStatus status) {
		targeta = status.target;
		latCenter = targeta.latitude;
		lngCenter = targeta.longitude;
		if (!targeta.equals(startPoint)) {
			initWorker(latCenter, lngCenter);
		}
	}

	private void initUISetting() {
		// Hides the zoom buttons, wires the back-to-me button and turns the compass on.
		mUiSettings = mBaiduMap.getUiSettings();
		hideZoomControl();

		ImageButton iv_goback = (ImageButton) mRootView
				.findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Animates to the user's position over 500 ms, then reloads stations there after 2
				// s, once the animation has settled.
				LatLng startPoint = new LatLng(mUserLat, mUserLng);
				mBaiduMap.animateMapStatus(
						MapStatusUpdateFactory.newLatLng(startPoint), 500);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						initWorker(mUserLat, mUserLng);
					}
				}, 2000);
			}
		});

		setCompassEnable(true);
	}

	private void hideZoomControl() {
		mMapView.showZoomControls(false);
	}

	public void setCompassEnable(boolean enable) {
		mUiSettings.setCompassEnabled(enable);
	}

	private class LocationListener implements BDLocationListener {

		/**
		 * Per-listener flag: only the first accepted fix centres the map and sets startPoint.
		 */
		private boolean isFirst = true;

		@Override
		public void onReceiveLocation(BDLocation location) {

			// A null map or location shows a failure toast and ignores the fix.
			if (mBaiduMap == null || location == null) {
				ActivityUtil.showToast(getActivity(),
						R.string.map_location_fail);
				return;
			}
			// Three listed location type codes are treated as failed fixes and rejected with the
			// same toast.
			if ((location.getLocType() == 0) || (location.getLocType() == 67)
					|| (location.getLocType() == 167)) {
				ActivityUtil.showToast(getActivity(),
						R.string.map_location_fail);
				return;
			}
			// Updates the map's location dot with a fixed direction of 100 and stores the
			// coordinates in the fields and, as strings, in AppContext.
			MyLocationData locationData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locationData);
			mUserLat = location.getLatitude();
			mUserLng = location.getLongitude();

			AppContext message = (AppContext) getActivity().getApplication();
			message.setUserLat(mUserLat + "");
			message.setUserLng(mUserLng + "");
			if (isFirst) {
				isFirst = false;
				startPoint = new LatLng(location.getLatitude(),
						location.getLongitude());
				mBaiduMap.animateMapStatus(
						MapStatusUpdateFactory.newLatLng(startPoint), 500);

			}
		}
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The first callback with a non-empty city stores city and district and shows the city
			// panel; once isLocation is false the client is stopped, so later fixes are not
			// needed.
			if (location != null && location.getCity() != null) {
				String city = location.getCity().trim();
				String District = location.getDistrict();
				if (isLocation && !city.equals("")) {
					message.setDistrict(District);
					message.setCity(city);
					initChoosePage();
					isLocation = false;
				}
				if (!isLocation) {
					mLocClient.unRegisterLocationListener(myListener);
					mLocClient.stop();
				}
			} else {
				// Without a location or city, the GPS prompt is shown only when no provider is
				// enabled and no prompt has been shown yet.
				isOPenGps = isOPen(mContext);
				if (!isOPenGps && openGPSTime == 0) {
					mOpenGPS.show();
					openGPSTime = openGPSTime + 1;
				}
			}
		}
	}

	private void initWorker(double lat, double lng) {

		float zoom = mBaiduMap.getMapStatus().zoom;
		zoomn = zoom + 1;
		// The search range shrinks as zoom grows: zoomn is the current zoom plus one, truncated;
		// 19 to 22 give 10, 18 gives 20, 17 gives 30, 16 gives 50, 15 gives 100, 14 gives 200, 13
		// gives 400, anything else gives 600; for example zoom 16.4 becomes 17 and range 30.
		int azoom = (int) zoomn;

		// 按缩放级别确定站点搜索范围
		if (azoom == 22) {
			keyWord = 10;
		} else if (azoom == 21) {
			keyWord = 10;
		} else if (azoom == 20) {
			keyWord = 10;
		} else if (azoom == 19) {
			keyWord = 10;
		} else if (azoom == 18) {
			keyWord = 20;
		} else if (azoom == 17) {
			keyWord = 30;
		} else if (azoom == 16) {
			keyWord = 50;
		} else if (azoom == 15) {
			keyWord = 100;
		} else if (azoom == 14) {
			keyWord = 200;
		} else if (azoom == 13) {
			keyWord = 400;
		} else {
			keyWord = 600;
		}
		// Each call builds a new worker and request; the result goes to OnStationCallback, which
		// draws markers or shows an error.
		mWorker2 = new BicycleRentWorker(
				((AppContext) getActivity().getApplicationContext()));
		mData2 = new RequestData.StationInfoData();
		mData2.setKeyLat(lat + "");
		mData2.setKeyLng(lng + "");
		mData2.setKeyword(keyWord);
		mData2.setKeyType("");
		mConfig2 = new RequestConfig.StationInfoConfig();
		mConfig2.addType();
		mConfig2.addData(mData2);
		mWorker2.getStations(mConfig2);
		mWorker2.setCallback(new OnStationCallback());
		// Non-cancelable loading dialog that OnStationCallback dismisses on error, or the drawing
		// thread dismisses after markers are added.
		mLoading = ActivityUtil.stationLoadingDialog(getActivity());
		mLoading.setCancelable(false);
	}

	/**
	 * Receives empty messages from ViewPageTask on the scheduler thread and applies currentItem on
	 * the looper this handler was created on.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mViewPaper.setCurrentItem(currentItem);
		}
	};

	/**
	 * Does the same for the tips pager, using currentItem2 advanced by ViewPageTask2.
	 */
	private Handler mHandler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			rViewPaper.setCurrentItem(currentItem2);
			Log.v("5211", "viewpager设置内容。");
		}
	};

	private void proccessStationInfoResult(BicycleRentWorker.StationInfoResult result) {
		initStationMarker(result.getsiteList());
	}

	private RequestConfig.StationInfoConfig mConfig2;

	/**
	 * Marker icons by station status: 1 uses map_marker, 2 uses finish_station, any other value
	 * uses off_line_dump2.
	 */
	private final BitmapDescriptor mMapMarker = BitmapDescriptorFactory
			.fromResource(R.drawable.map_marker);
	private final BitmapDescriptor mMapMarker2 = BitmapDescriptorFactory
			.fromResource(R.drawable.off_line_dump2);
	private final BitmapDescriptor mMapMarker3 = BitmapDescriptorFactory
			.fromResource(R.drawable.finish_station);

	private Station temp;

	private RequestData.StationInfoData mData2;

	private void initStationMarker(List<Station> siteList) {
		// The old list is cleared and replaced under the lock, so the drawing thread never
		// iterates a list being swapped.
		synchronized (lock) {
			if (mStations != null) {
				mStations.clear();
			}
			mStations = siteList;
		}

		// Marker building runs on a new thread, holding the same lock for the whole rebuild.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					if (mBaiduMap == null) {
						return;
					}
					if (mStationOverlay == null) {
						mStationOverlay = new BikeStationOverlays(mBaiduMap);
					}

					// Old markers are removed from the map and the option list emptied before
					// refilling, so stations from the previous area do not stay visible.
					mStationOverlay.removeFromMap();
					mStationOverlay.clear();

					if (mStations != null) {
						for (int i = 0; i < mStations.size(); i++) {
							temp = mStations.get(i);

							// Each marker carries its list index and a type tag; onMarkerClick
							// uses both to find the station and to ignore other markers.
							bundle = new Bundle();
							bundle.putInt("index_key", i);
							bundle.putString(MARKER_TYPE, STATION_MARKER);

							if (mStations.get(i).getStationStatus() == 1) {
								option = new MarkerOptions()
										.position(
												new LatLng(temp
														.getStationLat(), temp
														.getStationLng()))
										.icon(mMapMarker).extraInfo(bundle);
							} else if (mStations.get(i).getStationStatus() == 2) {
								option = new MarkerOptions()
										.position(
												new LatLng(temp
														.getStationLat(), temp
														.getStationLng()))
										.icon(mMapMarker3).extraInfo(bundle);
							} else {
								option = new MarkerOptions()
										.position(
												new LatLng(temp
														.getStationLat(), temp
														.getStationLng()))
										.icon(mMapMarker2).extraInfo(bundle);
							}

							mStationOverlay.addOverlay(option);

						}
					}
					// Adds all collected options at once and makes this overlay the marker click
					// handler.
					mStationOverlay.addToMap();
					mBaiduMap.setOnMarkerClickListener(mStationOverlay);
				}
				mLoading.dismiss();

			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}

	// 地图显示覆盖物
	private class BikeStationOverlays extends OverlayManager {
		/**
		 * Filled by the drawing thread and read by addToMap; emptied after each removeFromMap.
		 */
		List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();

		public BikeStationOverlays(BaiduMap baiduMap) {
			super(baiduMap);
		}

		public void addOverlay(OverlayOptions option) {
			overlayOptions.add(option);
		}

		public void clear() {
			overlayOptions.clear();
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			boolean handled = false;
			// Markers without extras or without the station tag return false so the map handles
			// them normally.
			Bundle data = marker.getExtraInfo();
			if (data == null
					|| !STATION_MARKER.equals(data.get(MARKER_TYPE))) {
				return handled;
			}
			LatLng clickPointSrc = marker.getPosition();

			// Projects the marker position to a screen point and back, so the info window and the
			// centring use the map's own coordinates for that pixel.
			Point p = mBaiduMap.getProjection().toScreenLocation(
					clickPointSrc);
			LatLng clickPointNew = mBaiduMap.getProjection()
					.fromScreenLocation(p);

			// The index from the extras selects the station from the current list; the info window
			// is drawn 90 pixels above the point.
			int index = marker.getExtraInfo().getInt("index_key");
			Station clickStation = mStations.get(index);
			InfoWindow mInfoWindow = new InfoWindow(getMarkerView(clickStation),
					clickPointNew, -90);

			// 使Marker滑动到地图正中心
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(clickPointNew));

			mBaiduMap.showInfoWindow(mInfoWindow);
			handled = true;
			return handled;
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return overlayOptions;
		}

		/**
		 * Holds the single info window view, inflated on first use and reused for every later
		 * marker.
		 */
		ViewHolder viewHolder;

		private View getMarkerView(Station station) {
			// First use inflates the view and wires close and navigate buttons; later calls only
			// rebind text and navigation coordinates.
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				View view = (View) getActivity().getLayoutInflater().inflate(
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
				viewHolder.btnGoHere
						.setOnClickListener(viewHolder.naviListener);
			}
			// Stores the tapped station code and points the navigate button at this station's
			// coordinates.
			areaCode = station.getStationCode();
			viewHolder.naviListener.setStationLat(station.getStationLat());
			viewHolder.naviListener.setStationLng(station.getStationLng());
			viewHolder.tvStationName.setText(station.getStationName());
			if (station.getStationStatus() == 1) {
				viewHolder.tvStatus
						.setText(R.string.map_station_normal_status);
			} else {
				viewHolder.tvStatus
						.setText(R.string.map_station_offline_status);
			}
			// Locked count is lock slots minus bikes present: 20 slots with 7 bikes shows 13 and
			// 7.
			viewHolder.tvLockedNum
					.setText((station.getLockNum() - station.getBikeNum()) + "");
			viewHolder.tvLockNum.setText(station.getBikeNum() + "");
			viewHolder.tvAddress.setText(station.getStationAddr());
			viewHolder.tvDate.setText(station.getUpdateTime());

			return viewHolder.view;
		}

		@Override
		public boolean onPolylineClick(Polyline arg0) {
			return false;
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

	private class OnBaiduMapKeyBackListener implements View.OnKeyListener {

		/**
		 * Back removes a shown walking route and consumes the key; without a route it returns
		 * false so the activity handles back.
		 */
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 返回键先关闭步行路线
			if (keyCode == KeyEvent.KEYCODE_BACK && mWalkingRouteOverlay != null) {
				mWalkingRouteOverlay.removeFromMap();
				mWalkingRouteOverlay = null;
				return true;
			}
			return false;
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
			// Dismisses the searching dialog that OnNaviClickListener showed before starting the
			// search.
			mRouteSearching.dismiss();
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					ActivityUtil.showToast(getActivity(),
							R.string.map_navi_ambiguous_error);
				} else {
					// Replaces any earlier route: the old overlay is removed, the first route line
					// drawn and the map zoomed to fit it.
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
			} else {
				ActivityUtil.showToast(getActivity(),
						R.string.map_navi_route_error);
			}
		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult arg0) {
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
		}

		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
		}
	}

	private class OnNaviClickListener implements OnClickListener {
		/**
		 * Target coordinates rebound by getMarkerView each time a marker's window is shown.
		 */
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
			// Coordinates within 1e-05 of zero count as missing: with mUserLat 0 the start error
			// toast appears; with a zero station coordinate the end error toast appears.
			if (!(Math.abs(mUserLat) < 1e-05) && !(Math.abs(mUserLng) < 1e-05)) {
				if (!(Math.abs(stationLat) < 1e-05)
						&& !(Math.abs(stationLng) < 1e-05)) {
					initRoutSearchingDialog();
					mRouteSearching.show();
					mBaiduMap.hideInfoWindow();
					// Walking search from the user's position to the station; the result arrives
					// in OnBaiduRoutePlanResultListener.
					PlanNode stNode = PlanNode.withLocation(new LatLng(
							mUserLat, mUserLng));
					PlanNode enNode = PlanNode.withLocation(new LatLng(
							stationLat, stationLng));
					mSearch.walkingSearch(new WalkingRoutePlanOption().from(
							stNode).to(enNode));
				} else {
					ActivityUtil.showToast(getActivity(),
							R.string.map_navi_end_error);
				}
			} else {
				ActivityUtil.showToast(getActivity(),
						R.string.map_navi_start_error);
			}
		}
	}

	private class OnCancelDialogButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	private class OnOpenGPSDialogButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			openGPS();
			dialog.dismiss();
		}
	}

	private class OnNoAlertCheck implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking the box stores false under GPS_OPEN_KEY in the NEED_ALERT_GPS_KEY
			// preferences and unchecking stores true; commit writes synchronously.
			if (isChecked) {
				SharedPreferences share = getActivity().getSharedPreferences(
						NEED_ALERT_GPS_KEY, Context.MODE_PRIVATE);
				share.edit().putBoolean(GPS_OPEN_KEY, false).commit();
			} else {
				SharedPreferences share = getActivity().getSharedPreferences(
						NEED_ALERT_GPS_KEY, Context.MODE_PRIVATE);
				share.edit().putBoolean(GPS_OPEN_KEY, true).commit();
			}
		}
	}

	private class OnStationCallback implements BicycleRentWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Errors and empty results close the loading dialog here; on success the drawing
			// thread closes it after adding markers.
			if (result.isException()) {
				mLoading.dismiss();
				ActivityUtil.showToast(getActivity(), result.getExMsg() + "");
			} else if (result.isDataEmpty()) {
				mLoading.dismiss();
				ActivityUtil.showToast(getActivity(), result.getExMsg());
			} else if (result instanceof BicycleRentWorker.StationInfoResult) {
				proccessStationInfoResult((BicycleRentWorker.StationInfoResult) result);
			}
		}
	}

	private void initRoutSearchingDialog() {
		if (mRouteSearching == null) {
			mRouteSearching = ActivityUtil.routeSearchingDialog(getActivity());
			mRouteSearching.setCancelable(false);
		}
	}

	private void initTitleFunction() {

		bangdango.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						z_jifenbangdan.class);
				startActivity(intent);
			}
		});
		checkRail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						RailActivity.class);
				startActivity(intent);
			}
		});
		checkIllegal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						IllegalActivity.class);
				startActivity(intent);
			}
		});
		scanner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

					// Identity values "identity_ys" and "identity_up" allow renting; any other
					// non-null value shows the certification dialog.
					if (message != null) {
						if (message.getIsIdentity() != null) {

							if (message.getIsIdentity().equals("identity_ys") || message.getIsIdentity().equals("identity_up")) {
								startActivity(new Intent(getActivity(), PeopleRentBicycle.class));
							} else {
								mCertificatDialog.show();// 弹出未认证弹窗
							}

						} else {
							// A null identity, for example before getUserInfocallback has stored
							// one, or a null app context goes straight to the rent scanner.
							startActivity(new Intent(getActivity(), PeopleRentBicycle.class));
						}
					} else {
						startActivity(new Intent(getActivity(), PeopleRentBicycle.class));
					}
			}
		});
		Button zhandian = (Button) mRootView.findViewById(R.id.zhandian);
		zhandian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Prompts for GPS while isLocationNull is still set and sCity holds the empty
				// literal assigned in onCreateView; otherwise opens the station map.
				if (isLocationNull && sCity == "") {
					mOpenGPS.show();
				} else {
					
					startActivity(new Intent(getActivity(), StationMapActivity.class));
				}
			}
		});

		suchong = (Button) mRootView.findViewById(R.id.suchong);
		suchong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reads the first-use flag and opens the editor that RentCmdDataCallBack writes
				// to; the "bleClose" read result is not kept.
				SharedPreferences pref = getActivity().getSharedPreferences("BleRentSuccess", Context.MODE_PRIVATE);
				pref.getInt("bleClose", 0);
				firstGuide = pref.getInt("firstGuide", 0); // 是否是第一次使用
				editj = pref.edit();

						// The button stays disabled and the loading dialog shown until
						// RentCmdDataCallBack re-enables and dismisses them, preventing a second
						// request while one is pending.
						suchong.setClickable(false);
						
						mLoginDialog.show();
						sendRentCmd();

			}

		});

		Button qiche = (Button) mRootView.findViewById(R.id.qiche);
		qiche.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						MainHistoryActivity.class);
				startActivity(intent);
			}
		});
	}

	private void sendRentCmd() {

		mAppWorker = new AppWorker(
				((AppContext) getActivity().getApplicationContext()));
		// Sends only the phone number; the reply says whether a trade is in progress and in which
		// state.
		RentCmdData mData = new RentCmdData();
		mData.setPhoneNumber(phone_num);

		RequestConfig.RentCmdConfig cConfig = new RequestConfig.RentCmdConfig();

		cConfig.addData(mData);
		mAppWorker.sendRentCm(cConfig);
		mAppWorker.setCallback(new RentCmdDataCallBack());
	}

	public class RentCmdDataCallBack implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Runs first on every result so an error never leaves the button disabled.
			suchong.setClickable(true);
			mLoginDialog.dismiss();
			if (result.isException()) {
				Toast.makeText(getActivity().getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getActivity().getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();

			} else {
				AppWorker.SendRentCmResult mResult = (AppWorker.SendRentCmResult) result;
				// Resets the temporary state to 0; this edit is committed only if a later branch
				// commits.
				editj.putInt("broadStatusTemp", 0);
				if (mResult.getCode() == 1) {
					String tradeStatu = mResult.getRsObj().getTradeStatu();
					String tradeTimeS = mResult.getRsObj().getTradeTime();
					String tradeRand = mResult.getRsObj().getTradeRand();
					String numberLock = mResult.getRsObj().getLockCode();
					// Keeps lock code, trade status, random value and trade time converted by
					// Decoder.stringToInt for the rent screens.
					long tradeTime = Decoder.stringToInt(tradeTimeS);

					editj.putString("numberLock", numberLock);
					editj.putString("tradeStatu", tradeStatu);
					editj.putString("tradeRand", tradeRand);
					editj.putLong("tradeTime", tradeTime);
					// Status "0" stores broadStatusM 2 and opens the rent screen; "1" stores 1 and
					// opens the success screen; "2" stores 1 with broadStatusTemp 2; "3" stores 2,
					// both opening the success screen; any other status commits nothing and opens
					// nothing.
					if (tradeStatu.equals("0")) {
						editj.putInt("broadStatusM", 2);
						editj.commit();
						startActivity(new Intent(getActivity(),
								BlueRentCarActivity.class));
					} else if (tradeStatu.equals("1")) {
						editj.putInt("broadStatusM", 1);
						editj.commit();
						startActivity(new Intent(getActivity(),
								BleRentSuccess.class));

					}
					else if (tradeStatu.equals("2")) {

						editj.putInt("broadStatusM", 1);
						editj.putInt("broadStatusTemp", 2);
						editj.commit();
						startActivity(new Intent(getActivity(),
								BleRentSuccess.class));
					} else if (tradeStatu.equals("3")) {
						editj.putInt("broadStatusM", 2);
						editj.commit();
						startActivity(new Intent(getActivity(),
								BleRentSuccess.class));

					}

				}
				else if (mResult.getCode() == 2) {
					// Code 2 on first use records firstGuide 1 and opens the usage guide page;
					// afterwards it clears tradeStatu and opens the rent screen.
					if (firstGuide == 0) {
						editj.putInt("firstGuide", 1);
						editj.commit();
						Intent intent = new Intent(mContext,
								MainHomeViewPageActivity.class);
						intent.putExtra("URL",
								"http://203.0.113.10:9080/BleBike/blemng/bleOperateGuid.action");
						intent.putExtra("title", "使用指南");
						startActivity(intent);
					} else {
						editj.putInt("broadStatusM", 2);
						editj.putString("tradeStatu", null);
						editj.commit();
						startActivity(new Intent(getActivity(),
								BlueRentCarActivity.class));
					}

				} else if (mResult.getCode() == 3) {
					// Code 3 reports that the account does not exist.
					ActivityUtil.showToast(mContext, "账号不存在！");

				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}
	}

	private void initLoginDialog() {
		// Shared non-cancelable loading dialog; both the rent and exercise callbacks dismiss it.
		mLoginDialog = ActivityUtil.pushLoadingDialog(getActivity());
		mLoginDialog.setCancelable(false);

		// Certification prompt: continue does nothing, the other button opens the verification
		// screen and finishes the host activity.
		mCertificatDialog = ActivityUtil.certificatDialog(getActivity(),
				new OnContinueDialogButton(), new OnCancelDialogButton2());// 未认证弹窗
		mCertificatDialog.setCancelable(false);

	}

	private class OnContinueDialogButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

		}
	}

	private class OnCancelDialogButton2 implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			startActivity(new Intent(getActivity(),
					shiming.class));
			getActivity().finish();
		}
	}

	private void initExercise() {
		mAppWorker = new AppWorker(
				((AppContext) getActivity().getApplicationContext()));
		// Callback is set before the request is sent; ExerciseCallBack opens an exercise screen
		// depending on the reply.
		mAppWorker.setCallback(new ExerciseCallBack());
		RequestData.ExerciseData exData = new RequestData.ExerciseData();
		exData.setPhoneNumber(zhanghao);

		RequestConfig.ExerciseConfig exConfig = new RequestConfig.ExerciseConfig();
		exConfig.addData(exData);
		mAppWorker.exercise(exConfig);
	}

	private void gonggaotishi() {
		// Sends the notice request for the current account; shimingcallback only reacts to an
		// empty result with a toast.
		wConfig = new RequestConfig.GonggaoConfig();
		wData = new RequestData.gonggaoData();
		wData.setPhoneNumber(zhanghao);
		wConfig.addType();
		wConfig.addData(wData);
		mAppWorker = new AppWorker(
				((AppContext) getActivity().getApplicationContext()));
		mAppWorker.gonggaoxinxi(wConfig);
		mAppWorker.setCallback(new shimingcallback());
	}

	private class shimingcallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			if (!result.isException()) {
				if (result.isDataEmpty()) {
					Toast.makeText(getActivity().getApplicationContext(),
							result.getExMsg(), Toast.LENGTH_SHORT).show();
				} else if (result instanceof AppWorker.ShiMingResult) {
					AppWorker.ShiMingResult result1 = (AppWorker.ShiMingResult) result;
				}

			}

		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}

	}

	public class ExerciseCallBack implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			mLoginDialog.dismiss();
			if (result.isException()) {
				ActivityUtil.showToast(getActivity(),
						result.getExMsg());
			} else if (result.isDataEmpty()) {
				ActivityUtil.showToast(getActivity(),
						result.getExMsg());
			} else {
				AppWorker.ExerciseResult code = (AppWorker.ExerciseResult) result;
				// Code -1 shows a system error; 1 opens ExerciseActivity when walkArea is "0",
				// otherwise stores height and a date and opens the step counter; 2 opens
				// ExerciseActivity.
				if (-1 == code.getCode()) {
					ActivityUtil.showToast(getActivity(),
							R.string.exercise_system);
				} else if (1 == code.getCode()) {
					if (code.getWalkEntry().getWalkArea().equals("0")) {

						startActivity(new Intent(getActivity(),
								ExerciseActivity.class));
					} else {

						// Keeps the first 10 characters of the up-times string as the recent date;
						// a shorter string would throw here.
						String s = code.getWalkEntry().getUpTimes()
								.substring(0, 10);
						String walkHeight = code.getWalkEntry()
								.getWalkHeight();
						AppContext message = (AppContext) getActivity()
								.getApplication();
						message.setNickHeight(walkHeight);

						message.setRecentDate(s);
						Intent intent = new Intent(getActivity(),
								StepCounterActivityZone.class);
						startActivity(intent);
					}

				} else if (2 == code.getCode()) {
					startActivity(new Intent(getActivity(),
							ExerciseActivity.class));
				}
			}

		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}
	}

	private void shuzhi() {
		// Re-reads the account so the request uses the stored phone and password even if they
		// changed since onCreate.
		zhanghaocanshu();
		sConfig = new RequestConfig.UserInfoConfig();
		sData = new RequestData.UserInfoData();
		sData.setPhoneNumber(zhanghao);
		sData.setPassword(mima);
		sConfig.addType();
		sConfig.addData(sData);
		mWorker = new UserAccountWorker(
				((AppContext) getActivity().getApplicationContext()));
		mWorker.getUserInfo(sConfig);
		mWorker.setCallback(new getUserInfocallback());

	}

	private void zhanghaocanshu() {

		// Loads both phone number and password from the stored account string.
		mCache = ((AppContext) getActivity().getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache
				.getFromPrefs("user_account_key"));
		zhanghao = account.getPhoneNumber();
		mima = account.getPassword();
	}

	private void loadJifenRank() {
		mConfig = new RequestConfig.JifenConfig();
		mData = new RequestData.JifenData();
		// Requests the first page, index "0", with three rows per page; the task is kept in
		// mRankTask so onDestroyView can cancel it.
		mData.setLinePerPage("3");
		mData.setPhoneNumber(zhanghao);
		mData.setStartPage("0");
		mConfig.addType();
		mConfig.addData(mData);
		mAppWorker = new AppWorker(
				((AppContext) getActivity().getApplicationContext()));
		mRankTask = mAppWorker.jifenbangdna(mConfig);
		mAppWorker.setCallback(new bandancallback());

	}

	private class bandancallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				Toast.makeText(getActivity().getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getActivity().getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else if (result instanceof AppWorker.BandanResult) {
				AppWorker.BandanResult code = (AppWorker.BandanResult) result;
				datalist123 = code.getListScore();
				// Binds the rank list as soon as the result arrives, replacing any earlier
				// adapter.
				liebiao();
			}

		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

	private void liebiao() {

		lieb.setAdapter(new bandanAdapter(getActivity(), datalist123));
	}

	@Override
	public void onDestroyView() {

		// Cancels banner and rank requests still running so their callbacks do not touch views
		// that are being destroyed; cancel(true) also interrupts the running task.
		AppWorker.luobo luobo = mBannerTask;
		if (luobo != null && luobo.getStatus() != Status.FINISHED) {
			luobo.cancel(true);
		}

		AppWorker.fenshupaim fp = mRankTask;
		if (fp != null && fp.getStatus() != Status.FINISHED) {
			fp.cancel(true);
		}

		UserAccountWorker.UserAccountTask ta = mWorker.new UserAccountTask();
		if (ta != null && ta.getStatus() != Status.FINISHED) {
			ta.cancel(true);
		}

		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// Rows carry hidden id and type text views; type "commonIssue" opens z_lifetiezi, anything
		// else opens tiezineirong, both with the id as the "id" extra.
		TextView id = (TextView) view.findViewById(R.id.id);
		TextView leixing = (TextView) view.findViewById(R.id.leixing);
		if (leixing.getText().toString().equals("commonIssue")) {
			Intent intent = new Intent(getActivity(),
					z_lifetiezi.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id.getText().toString());

			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(),
					tiezineirong.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id.getText().toString());

			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	private class getUserInfocallback implements UserAccountWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {

			// The exception branch checks getActivity for a detached fragment; the empty branch
			// uses mContext instead.
			if (result.isException()) {
				if (getActivity() != null) {
					Toast.makeText(getActivity().getApplicationContext(),
							result.getExMsg(), Toast.LENGTH_SHORT).show();
				}

			} else if (result.isDataEmpty()) {
				Toast.makeText(mContext.getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();

			} else if (result instanceof UserAccountWorker.UserAccountResult) {
				UserAccountWorker.UserAccountResult code = (UserAccountWorker.UserAccountResult) result;
				String jifen = code.getUserDetail().getCreditSum();
				tizhong = code.getUserDetail().getNickWeight();
				String creditRank = code.getUserDetail().getCreditRank();
				code.getUserDetail().getNickName();
				code.getUserDetail().getHeadImage();
				String renzheng = code.getUserDetail().getIsIdentity();
				String xingbie = code.getUserDetail().getNickSex();
				String isBinding = code.getUserDetail().getIsBinding();
				int depositNum = code.getUserDetail().getDepositNum();
				String NickAge = code.getUserDetail().getNickAge();
				String signInfo = code.getUserDetail().getSignInfo();
				String nickHeight = code.getUserDetail().getNickHeight();
				int rentStatus = code.getUserDetail().getRentStatus();

				// Shows the server's sign-in message only when it is non-blank.
				if (signInfo != null) {
					if (!signInfo.trim().equals("")) {
						Toast.makeText(
								mContext.getApplicationContext(),
								signInfo,
								Toast.LENGTH_SHORT).show();
					}
				}

				int noReadNum = code.getUserDetail().getNoReadNum();
				// Any unread count above 0 shows the dot that the message entry hides on click.
				if (noReadNum > 0) {
					tishidian.setVisibility(View.VISIBLE);
				}

				jifen2.setText((Html.fromHtml(jifen + "\t" + "分")));
				paiming.setText(creditRank + "\t" + "位");

				// Copies the profile into AppContext, including the identity value the scanner
				// button checks.
				message.setHeadImage(code.getUserDetail().getHeadImage());
				message.setNickName(code.getUserDetail().getNickName());
				message.setNickWeight(tizhong);
				message.setCredit_sum(jifen);
				message.setNickSex(xingbie);
				message.setNickAge(NickAge);
				message.setIsIdentity(renzheng);
				message.setIsBinding(isBinding);
				message.setDepositNum(depositNum);
				message.setNickHeight(nickHeight);
				message.setRentStatus(rentStatus);

			}

		}

	}

	private void jiem() {

		// Image order is reversed against the URLs: page 0 shows bannerImagePath3 and
		// onPageSelected makes page 0 open bannerUrl3, so each page still opens its own entry's
		// link.
		imageIds = new String[] { bannerImagePath3, bannerImagePath2,
				bannerImagePath1 };
		dizhi = new String[] { bannerUrl1, bannerUrl2, bannerUrl3 };
		if (getActivity() != null) {
			images = new ArrayList<ImageView>();
			// Builds one ImageView per slot even when an entry was missing; a null path shows the
			// banner placeholder through showImageForEmptyUri.
			for (int i = 0; i < imageIds.length; i++) {
				ImageView imageview = new ImageView(getActivity());
				imageview.setScaleType(ScaleType.FIT_XY);
				// Placeholder for loading, empty and failed images, with memory and disk caching
				// so pages do not reload while auto-paging.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.banner) // 设置图片在下载期间显示的图片
						.showImageForEmptyUri(R.drawable.banner)// 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(R.drawable.banner) // 设置图片加载或解码过程中发生错误显示的图片
						.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
						.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
						.build();

				ImageLoader.getInstance().displayImage(imageIds[i], imageview,
						options);
				zhixiang = dizhi[i];
				imageview.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				images.add(imageview);
			}
		}

		// Setting the adapter again after a new result rebuilds all pages from the new images
		// list.
		adapter = new ViewPagerAdapter();
		mViewPaper.setAdapter(adapter);

		mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int position) {

				// 修改小圆点的背景
				dots.get(position).setBackgroundResource(
						R.drawable.dot_focused);
				// Marks the new dot focused and resets the previous one, then records both indexes
				// so auto-paging continues from here.
				dots.get(oldPosition).setBackgroundResource(
						R.drawable.dot_normal);
				// 记录当前位置
				oldPosition = position;
				currentItem = position;
				// URL listeners are attached when a page is selected, replacing the empty listener
				// set at creation; a null or empty URL leaves the tap doing nothing.
				switch (position) {
				case 0:
					images.get(0).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (bannerUrl3 != null) {
								if (bannerUrl3.length() > 0) {
									Intent intent = new Intent(
											getActivity(),
											MainHomeViewPageActivity.class);
									intent.putExtra("URL", bannerUrl3);
									intent.putExtra("title", "专题");
									startActivity(intent);
								}
							}
						}
					});
					break;
				case 1:
					images.get(1).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (bannerUrl2 != null) {
								if (bannerUrl2.length() > 0) {
									Intent intent = new Intent(
											getActivity(),
											MainHomeViewPageActivity.class);
									intent.putExtra("URL", bannerUrl2);
									intent.putExtra("title", "专题");
									startActivity(intent);
								}
							}
						}
					});
					break;
				case 2:
					images.get(2).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (bannerUrl1 != null) {
								if (bannerUrl1.length() > 0) {
									Intent intent = new Intent(
											getActivity(),
											MainHomeViewPageActivity.class);
									intent.putExtra("URL", bannerUrl1);
									intent.putExtra("title", "专题");
									startActivity(intent);
								}
							}
						}
					});
					break;
				default:
					break;
				}
			}
		});

	}

	private void tipsView() {
		// Two tip pages, one per stored tip; a missing tip leaves its page text null.
		tipsPathes = new String[] { tipsPath1, tipsPath2 };

		mTextview = new ArrayList<View>();

		if (getActivity() != null) {
			LayoutInflater li = getActivity().getLayoutInflater();
			// Each tip gets its own inflated view, which ViewPagerAdapter2 adds and removes
			// directly.
			for (int i = 0; i < tipsPathes.length; i++) {
				View view = li.inflate(R.layout.tips_view, null, false);

				TextView tips = (TextView) view.findViewById(R.id.tv_tips);
				tips.setText(tipsPathes[i]);

				mTextview.add(view);
			}
		}

		adapter2 = new ViewPagerAdapter2();
		rViewPaper.setAdapter(adapter2);

		rViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	private void loadBanners() {
		aConfig = new RequestConfig.LuoboConfig();
		aData = new RequestData.LuoboData();
		aData.setPhoneNumber(phone_num);
		aConfig.addType();

		aConfig.addData(aData);
		mAppWorker = new AppWorker(
				((AppContext) getActivity().getApplicationContext()));
		mBannerTask = mAppWorker.luobo(aConfig);
		mAppWorker.setCallback(new luobocallback());

	}

	// 轮播图片
	private class luobocallback implements com.ixvelin.pbicycle.worker.AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			// Exceptions are ignored silently; an empty result shows the message with "2"
			// appended.
			if (!result.isException()) {
				if (result.isDataEmpty()) {
					Toast.makeText(getActivity().getApplicationContext(),
							result.getExMsg() + "2",
							Toast.LENGTH_SHORT).show();
				} else if (result instanceof AppWorker.luoboResult) {
					AppWorker.luoboResult code = (AppWorker.luoboResult) result;
					// Takes up to three roll entries: a list of two fills slots 1 and 2 and leaves
					// path3 and bannerUrl3 null, so page 0 shows the placeholder and opens
					// nothing.
					luobo123 = code.getListRoll();
					if (luobo123.size() != 0) {
						path1 = luobo123.get(0).getRoPicPath();
						bannerUrl1 = luobo123.get(0).getRoPicUrl();
					}
					if (luobo123.size() > 1) {
						path2 = luobo123.get(1).getRoPicPath();
						bannerUrl2 = luobo123.get(1).getRoPicUrl();
					}
					if (luobo123.size() > 2) {
						path3 = luobo123.get(2).getRoPicPath();
						bannerUrl3 = luobo123.get(2).getRoPicUrl();
					}

					bannerImagePath1 = path1;
					bannerImagePath2 = path2;
					bannerImagePath3 = path3;

					// Takes up to two tips the same way before building both pagers.
					tipsResult = code.getListTips();
					if (tipsResult.size() != 0) {
						tipsPath1 = tipsResult.get(0).getTipsCont();
					}
					if (tipsResult.size() > 1) {
						tipsPath2 = tipsResult.get(1).getTipsCont();
					}
					// Pagers are built only after every path is set, because jiem and tipsView
					// read these fields.
					jiem();
					tipsView();
					Log.v("2251", "初始化用车提醒。");
				}
			}

		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}
	}

	private List<AppWorker.Tips> tipsResult;

	@Override
	public void onStart() {

		super.onStart();

		// With any provider enabled and no cached city, location starts again and isLocationNull
		// is cleared so the station button stops prompting.
		isOPenGps = isOPen(mContext);
		if (isOPenGps) {
			if (sCity == "") {
				if (sCity == "") {
					initLocation();
					isLocationNull = false;
				}
			}
		}

		// The banner advances every 4 s after a 4 s delay and the tips every 2 s after 2 s; each
		// task does nothing until its data exists.
		if (stop == 0) {
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			scheduledExecutorService2 = Executors
					.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 4,
					4, TimeUnit.SECONDS);
			scheduledExecutorService2.scheduleAtFixedRate(new ViewPageTask2(),
					2, 2, TimeUnit.SECONDS);
			Log.v("5211", "定时器开始。");
		}

	}

	private void startLocation() {

		// Registers mLListener and starts the map client; stopLocation undoes both in reverse
		// order.
		mLClient.registerLocationListener(mLListener);
		mLClient.start();
	}

	@Override
	public void onStop() {

		super.onStop();
		// After the first stop, onStart no longer creates executors; the existing ones keep
		// running until onDestroy.
		stop = 1;
	}

	private void stopLocation() {

		mLClient.unRegisterLocationListener(mLListener);
		mLClient.stop();

	}

	public class TipsCallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else if (result.isDataEmpty()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else if (result instanceof AppWorker.SendTipsResult) {
				AppWorker.SendTipsResult mResult = (AppWorker.SendTipsResult) result;
				// Code -1 shows a system message; 1 puts the returned text in the health tips
				// view.
				if (-1 == mResult.getCode()) {
					ActivityUtil.showToast(mContext, R.string.saveDisplay_system);
				} else if (1 == mResult.getCode()) {
					tv_healthTips.setText(mResult.getRsObject());
				}
			}

		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}

	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Returns 0 until jiem has built the images, so an early adapter shows nothing instead
			// of failing.
			return images != null ? images.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page objects are the views themselves, so identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(images.get(position));
			return images.get(position);
		}
	}

	private class ViewPagerAdapter2 extends PagerAdapter {
		@Override
		public int getCount() {
			return mTextview.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The bounds check skips removal of a position that no longer exists after the tips
			// list was rebuilt with fewer views.
			if (position < mTextview.size()) {
				container.removeView(mTextview.get(position));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mTextview.get(position));
			return mTextview.get(position);

		}
	}

	// 轮播图自动翻页
	private class ViewPageTask implements Runnable {

		@Override
		public void run() {
			// Waits for jiem to fill imageIds; with three images the index cycles 0, 1, 2, 0.
			if (imageIds == null) {
				return;
			}
			currentItem = (currentItem + 1) % imageIds.length;
			mHandler.sendEmptyMessage(0);

		}
	}

	// 用车提醒自动翻页
	private class ViewPageTask2 implements Runnable {

		@Override
		public void run() {
			// Waits for tipsView to fill tipsPathes; with two tips the index alternates 0, 1, 0.
			if (tipsPathes == null) {
				return;
			}
			currentItem2 = (currentItem2 + 1) % tipsPathes.length;
			mHandler2.sendEmptyMessage(0);
		}
	}

}
