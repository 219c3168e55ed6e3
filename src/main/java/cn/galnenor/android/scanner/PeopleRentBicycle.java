/*
 * Shows the bike station nearest the user and rents a bicycle from a chosen lock number there.
 * Location fixes from the Baidu LocationClient update sKeyLat/sKeyLng about once a second, and
 * onResume (after a two-second delay) or the refresh button sends those coordinates through
 * AppWorker.clickStation; ClickStationCallback then fills the station fields and the
 * nearby-station list. The rent button and the window's confirm button allow renting only when the
 * station is online and the user is within 40 metres, or was within 40 metres during the last 60
 * seconds. A valid lock number, typed or scanned, is sent through AppWorker.rentByChoose, and
 * OnRentCallback turns the result code into messages shown by ChooseRentWorkActivity. Station
 * fields and the distance flags are mutable state shared by the location listener, the network
 * callbacks and the click handlers.
 */
package cn.galnenor.android.scanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.activity.PeopleRentAdapter;
import app.ui.activity.RentCarWindow;
import app.ui.activity.ScanCarWindow;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.ChooseRentWorkActivity;
import com.ixvelin.pbicycle.activity.MainActivity;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.PTextUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AppWorker;
import com.ixvelin.pbicycle.worker.AppWorker.ClickStationResult;
import com.ixvelin.pbicycle.worker.AppWorker.RequestCallback;
import com.ixvelin.pbicycle.worker.AppWorker.StationData;
import com.ixvelin.pbicycle.worker.BicycleRentWorker;

import java.util.ArrayList;
import java.util.List;

import zidongyi.noScrollListview;

public class PeopleRentBicycle extends Activity {
	public static final String TAG = "PeopleRentBicycle";
	private FreshAlertDialog promptDialog;
	private RentCarWindow rentCarWindow;
	private ImageButton ibBack, activity_selectimg_scan, ib_rentClick,ib_rentScan;
	private TextView tvHeaderTitle,tv_inputStation,tv_stationW;
	private AppCache mCache;
	private Context mContext;
	private TextView tv_refresh,tv_station, tv_stationState, tv_rentCar, tv_stillCar, tv_upDateTime, tv_stationMeter;
	private PeopleRentAdapter mAdapter;
	private PackageInfo info;
	private String phone_num = "", phone_pass, stationCode, stationName,rentResult,rentResultDetail
			,upDateTime1,upDateTime2,upDateTime3,upDateTime4,upDateTime,areaName;
	/**
	 * lockCode is the lock number sent with a rent request, and rentCarSum is the station's lock
	 * count, which bounds it; rentCar is derived as rentCarSum minus stillCar; aDistance is the
	 * last computed distance in whole metres.
	 */
	private int lockCode,rentCarSum, stillCar, rentCar,stationState,aDistance;
	private AppWorker mAppWorker;
	private FreshAlertDialog fadRentLoading, refreshLoading;
	private EditText tv_rwFirst, tv_rwSecond;
	private String rwFirst, rwSecond, stationStateS;
	private int rwFirstI, rwSecondI;
	private LatLng end2, start2;
	private ScanCarWindow scanCarWindow;
	private noScrollListview sl_offlineStation;
	private List<StationData> mList = new ArrayList<StationData>();
	private Boolean isOPenGps = false;
	/**
	 * isDistance stays true while the user is, or was within the last 60 seconds, closer than 40
	 * metres to the selected station; bengBuBike comes from the launching intent and hides the
	 * scan-to-rent button.
	 */
	private Boolean isWindow = false,isDistance = false,bengBuBike = false;
	LinearLayout ly_scanClick;
	/**
	 * These timestamps are static, so they are shared by every instance of this activity; start
	 * holds the time of the last fix closer than 40 metres, and end holds the time of the latest
	 * fix.
	 */
	private static long start = 0,end =0;
	
	/**
	 * Read from the "Ble" preferences in onCreate; a value of 1 means the scan hint overlay was
	 * already dismissed once.
	 */
	private int button=0;
	
	SharedPreferences pref;
	SharedPreferences.Editor editj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_rent_activity);
		mContext=this;
		// The GPS prompt appears on every create while the GPS provider is off; the "don't remind"
		// flag is not consulted here.
		bengBuBike = getIntent().getBooleanExtra("bengBuBike", false);
		pref = getSharedPreferences("Ble",MODE_PRIVATE);
		button=pref.getInt("button", 0);
		initOpenGPSAlertDialog();
		title();
		initView();
		initUserAcount();
		initRefresh();
		initLoadingDialog();
		initDialog();
		initLocation();
		isOPenGps = isOPen(mContext);
		if (!isOPenGps) {
			mOpenGPS.show();
		}
	}
	/**
	 * Persists button=1 so that initView hides the scan hint overlay on every later launch.
	 */
	private void initShare(){
		editj=pref.edit();
		editj.putInt("button", 1);
		editj.commit();
	}
	
	/**
	 * Sends a broadcast PendingIntent to the system settings widget provider; a cancelled intent
	 * is only logged. This static variant is separate from the instance openGPS used by the
	 * dialog.
	 */
	public static final void openGPS(Context context) {
	    Intent GPSIntent = new Intent();
	    GPSIntent.setClassName("com.android.settings",
	            "com.android.settings.widget.SettingsAppWidgetProvider");
	    GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
	    GPSIntent.setData(Uri.parse("custom:3"));
	    try {
	        PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
	    } catch (PendingIntent.CanceledException e) {
	        e.printStackTrace();
	    }
	}
	/**
	 * Haversine great-circle distance in metres, rounded to a whole number. Example: two points
	 * 0.001° of latitude apart on the same longitude give a = 1.745e-5 rad, so s ≈ 1.745e-5 and
	 * 1.745e-5 × 6378.138 km × 1000 ≈ 111.3, returned as 111.
	 */
	public double getDistance(Double sKeyLng, Double sKeyLat, Double stationLng, Double stationLat) 
    { 
        double earthRadius = 6378.138; //地球半径，单位为‘千米’ 
        double radLat1 = sKeyLat * Math.PI / 180; 
        double radLat2 = stationLat * Math.PI / 180; 
        double a = radLat1 - radLat2; 
        double b = sKeyLng * Math.PI / 180 - stationLng * Math.PI / 180; 
        double s = 2*Math.asin(Math.sqrt(Math.pow(Math.sin(a/2), 2) + Math.cos(radLat1)*Math.cos(radLat2) * 
        Math.pow(Math.sin(b/2), 2))); 
        return Math.round(s*earthRadius*1000); 
    } 
	/**
	 * The prompt dialog is reused for both the "station offline" and "too far away" messages; the
	 * callers set the text after showing it.
	 */
	private void initDialog() {
		promptDialog = ActivityUtil.promptDialog(this,
				new OnContinueDialogButton(), new OnCancelDialogButton2());
	}

	/**
	 * Shows the GPS prompt at most once per activity instance, and only while the stored
	 * GPS_OPEN_KEY flag, written by OnNoAlertCheck, is still true.
	 */
	private void showGPSAlertDialogFirstTime() {
		SharedPreferences share = getSharedPreferences(NEED_ALERT_GPS_KEY, 0);
		boolean needOpen = share.getBoolean(GPS_OPEN_KEY, true);
		if (!haveShow && needOpen) {
			mOpenGPS.show();
			haveShow = true;
		}
	}

	private FreshAlertDialog mOpenGPS;

	private void initOpenGPSAlertDialog() {
		mOpenGPS = ActivityUtil.openGPSAlertDialog(this,
				new OnCancelDialogButton(), new OnOpenGPSDialogButton(),
				new OnNoAlertCheck());
	}

	private static final String GPS_OPEN_KEY = "gps_open_key";
	private static final String NEED_ALERT_GPS_KEY = "need_alert_gps_key";

	private boolean haveShow = false;

	private class OnOpenGPSDialogButton implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			openGPS();
			dialog.dismiss();
		}

	}

	private class OnCancelDialogButton implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}
	private class OnCancelDialogButton2 implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}

	private class OnContinueDialogButton implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}

	}

	/**
	 * Stores the "don't remind me" checkbox as GPS_OPEN_KEY: checked writes false and unchecked
	 * writes true, in the NEED_ALERT_GPS_KEY preferences.
	 */
	private class OnNoAlertCheck implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				SharedPreferences share = getSharedPreferences(
						NEED_ALERT_GPS_KEY, 0);
				share.edit().putBoolean(GPS_OPEN_KEY, false).commit();
			} else {
				SharedPreferences share = getSharedPreferences(
						NEED_ALERT_GPS_KEY, 0);
				share.edit().putBoolean(GPS_OPEN_KEY, true).commit();
			}
		}

	}

	/**
	 * Opens the location source settings screen; if no activity handles that action, it falls back
	 * to the general settings screen, and a second failure is only logged.
	 */
	private void openGPS() {
		Intent intent = new Intent();
		intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The result reflects only the GPS provider, so a device with network location alone still
	 * counts as not open.
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		boolean network = locationManager
				.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		return gps;
	}

	private void initRefresh() {
		refreshLoading = ActivityUtil.rentLoadingRefreshDialog(this);
		refreshLoading.setCancelable(false);
	}

	private void initLoadingDialog() {
		fadRentLoading = ActivityUtil.rentLoadingDialog(this);
		fadRentLoading.setCancelable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new Thread(){
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					initClickRentStation();
				} catch (InterruptedException e) {
				}				
			}
		}.start();		
	}

	/**
	 * Accepts only lock numbers from 1 to rentCarSum. With rentCarSum = 20, "21" and "0" are
	 * rejected and the field is cleared, while "5" closes the window, shows the loading dialog and
	 * sends the request.
	 */
	private void initRentByChoose() {
		rwFirst = tv_rwFirst.getText().toString().trim();
		 try {
		 rwFirstI = Integer.parseInt(rwFirst);
		 } catch (NumberFormatException e) {
		 e.printStackTrace();
		 // unparsable input must not reuse an earlier lock number
		 rwFirstI = 0;
		 }
			lockCode = rwFirstI;
			if(lockCode>rentCarSum||lockCode<=0){
				tv_inputStation.setText("桩位号错误！");
				tv_inputStation.setTextColor(mContext.getResources().getColor(R.color.bike_green));
				tv_rwFirst.setText("");
			}else {
				tv_inputStation.setText("桩位号正确！");
				tv_inputStation.setTextColor(mContext.getResources().getColor(R.color.people_rent_win));
				fadRentLoading.show();
				rentCarWindow.dismiss();
				sendData();
			}
	}
	/**
	 * Builds a RentByChooseData from the cached account, the current stationCode and lockCode, the
	 * app version code and the device IMEI, and sends it in "sinput" mode. A fresh AppWorker
	 * replaces mAppWorker, and OnRentCallback handles its result.
	 */
	private void sendData()
	{
		info = ((AppContext) getApplicationContext()).getPackageInfo();
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RequestData.RentByChooseData rData = new RequestData.RentByChooseData();
		rData.setPhoneNumber(phone_num);
		rData.setPassword(phone_pass);
		rData.setStationCode(stationCode);
		rData.setLockCode(lockCode);
		rData.setVersion(info.versionCode);
		rData.setMode("sinput");
		rData.setRentDevice("Android");
		rData.setRentImei(PTextUtil.getIMEI(this));
		RequestConfig.RentByChooseConfig rConfig = new RequestConfig.RentByChooseConfig();
		rConfig.addData(rData);
		mAppWorker.rentByChoose(rConfig);
		
		mAppWorker.setCallback(new OnRentCallback());
	}

	private class OnRentCallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Both exception and empty-data results only show the worker's message and close the
			// loading dialog; no result screen is opened.
			if (result.isException()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
				fadRentLoading.dismiss();
			} else if (result.isDataEmpty()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
				fadRentLoading.dismiss();
			} else {
				if (result instanceof BicycleRentWorker.RentBicycleResult) {
					
					proccessRentBicycleResult((BicycleRentWorker.RentBicycleResult) result);
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}

	}
	/**
	 * Maps the server code to a heading and detail text for ChooseRentWorkActivity. 0 means the
	 * request was accepted, and the negative codes listed here are rejection reasons. Any other
	 * code keeps the strings from the previous result, or null if there was none, and still starts
	 * the activity.
	 */
	private void proccessRentBicycleResult(BicycleRentWorker.RentBicycleResult result)
	{
		fadRentLoading.dismiss();
		int code = result.getCode();
		Log.d(TAG, "code"+'\t'+String.valueOf(code));
		if(code == -3)
		{
			rentResult="租车失败！";
			rentResultDetail="原因：您已经租车！";
		}else if(code == -9)
		{
			rentResult="租车失败！";
			rentResultDetail="原因：账号不存在";
		}else if(code == -7)
		{
			rentResult="租车失败！";
			rentResultDetail="原因：资金冻结";
		}else if(code == -8)
		{
			rentResult="租车失败！";
			rentResultDetail="原因：账号未交保证金";
		}
		else if(code == -6)
		{
			rentResult="租车失败！";
			rentResultDetail="原因：用户余额低于10元，无法申请租车";
		}else if(code == -4)
		{
			rentResult="租车失败！";
			rentResultDetail="原因：租车请求异常";
		}else if(code == -10)
		{
			rentResult="租车失败！";
			rentResultDetail="原因：密码错误!";
		}else if(code == -5)
		{
			rentResult="租车失败！";
			rentResultDetail="原因：正在处理租车请求，请不要重复申请";
		}else if(code == -11){
			rentResult="租车失败！";
			rentResultDetail="原因：该站点异常！\n(点击查看离线站点)";
		}else if(code == -12){
			rentResult="租车失败！";
			rentResultDetail="原因：租车数量已达上限！";
		}
		else if(code == -13){
			rentResult="租车失败！";
			rentResultDetail="原因：该站点离线，无法租车！";
		}
		else if(code == -14){
			rentResult="租车失败！";
			rentResultDetail="原因：用户尚未实名认证！";
		}else if(code == 0)
		{
			rentResult="";
			rentResultDetail="租车请求已提交,请稍后...";
		}
		Intent intent = new Intent(mContext,ChooseRentWorkActivity.class);
		intent.putExtra("rentResult", rentResult);
		intent.putExtra("rReDetail", rentResultDetail);
		startActivity(intent);
	}
	
	/**
	 * Coordinates above 90 latitude or 180 longitude are outside the valid range, so no request is
	 * sent. The toast goes through the handler because this method also runs on the background
	 * thread started in onResume.
	 */
	private void initClickRentStation() {
		if ((sKeyLat > 90.00) || sKeyLng > 180.00) {
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
			if (refreshLoading!=null) {
				refreshLoading.dismiss();
			}
		} else {
			mAppWorker = new AppWorker((AppContext) getApplicationContext());
			RequestData.ClickStationData sData = new RequestData.ClickStationData();
			sData.setPhoneNumber(phone_num);
			sData.setKeyLat(sKeyLat);
			sData.setKeyLng(sKeyLng);
			RequestConfig.ClickStationConfig sConfig = new RequestConfig.ClickStationConfig();
			sConfig.addData(sData);
			mAppWorker.clickStation(sConfig);
			mAppWorker.setCallback(new ClickStationCallback());
		}
	}

	/**
	 * Created with the activity on the main thread, so messages posted from the background thread
	 * are handled where a Toast can be shown.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, "无法确定坐标！请刷新...", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		}
	};

	public class ClickStationCallback implements RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Code 1 means stations were found, and the first list entry becomes the displayed
			// station, so the list is expected to be non-empty. Code 2 means the position could
			// not be resolved, and code 3 means no station is nearby.
			refreshLoading.dismiss();
			if (result.isException()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else if (result.isDataEmpty()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else {
				ClickStationResult code = (ClickStationResult) result;
				if (1 == code.getCode()) {
					mList = code.getSiteList();
					stationName = code.getSiteList().get(0).getStationName();
					stationState = code.getSiteList().get(0).getStationStatus();//站点状态
					rentCarSum = code.getSiteList().get(0).getLockNum();// 桩位总数
					stillCar = code.getSiteList().get(0).getBikeNum();
					stationCode = code.getSiteList().get(0).getStationCode();
					upDateTime=code.getSiteList().get(0).getUpdateTime();
					stationLng=code.getSiteList().get(0).getStationLng();
					stationLat=code.getSiteList().get(0).getStationLat();
					rentCar = rentCarSum - stillCar;
					dataView(upDateTime);
					initAdapter();
				} else if (2 == code.getCode()) {
					ActivityUtil.showToast(mContext, "无法确定坐标！请刷新...");
				}else if(3 == code.getCode()){
					ActivityUtil.showToast(mContext, "附近无站点信息！请更换地点...");
				}
			}

		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}

	}
	
	/**
	 * Expects upDateTime in the form yyyy-MM-dd HH:mm:ss: characters 0–4 are the year, 5–7 the
	 * month, 8–10 the day, and the rest the time. The date is shown with slashes followed by the
	 * time. A string shorter than 11 characters throws StringIndexOutOfBoundsException.
	 */
	private void dataView(String upDateTime) {
		tv_station.setText(stationName);
		// Only status 1 counts as online; every other value shows the offline label, and the rent
		// button checks for that label.
		if (stationState==1) {
			stationStateS="(正常)";
			tv_stationState.setTextColor(mContext.getResources().getColor(R.color.people_rent_blue));
		}else {
			stationStateS="(离线)";
			tv_stationState.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
		upDateTime1 = upDateTime.substring(0, 4);
		upDateTime2 = upDateTime.substring(5, 7);
		upDateTime3 = upDateTime.substring(8, 10);
		upDateTime4 = upDateTime.substring(11);
		tv_stationState.setText(stationStateS);
		tv_rentCar.setText(String.valueOf(stillCar));
		tv_stillCar.setText(String.valueOf(rentCar));
		tv_upDateTime.setText(upDateTime1+"/"+upDateTime2+"/"+upDateTime3+"\t\t"+upDateTime4);
	}

	/**
	 * User coordinates come from the location listener; the station coordinates stay 0.0 until a
	 * station result arrives, so earlier distances are measured to latitude and longitude zero.
	 */
	private double sKeyLat=0.0, sKeyLng=0.0, stationLng=0.0, stationLat=0.0,stationDistance = 0.0;
	/**
	 * Builds a new adapter over mList on each station result. Picking a row makes that station
	 * current and redraws the header.
	 */
	private void initAdapter() {
		mAdapter = new PeopleRentAdapter(mContext, mList);
		sl_offlineStation.setAdapter(mAdapter);
		sl_offlineStation.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Switching stations clears the nearness flag, so the next location fix must find
				// the user within 40 metres of the new station before renting is allowed.
				isDistance = false;
				mAdapter.setDefSelect(position);
				areaName = mList.get(position).getAreaName();
				stationName = mList.get(position).getStationName();
				stationState=mList.get(position).getStationStatus();
				rentCarSum = mList.get(position).getLockNum();
				stillCar = mList.get(position).getBikeNum();
				upDateTime=mList.get(position).getUpdateTime();
				rentCar = rentCarSum - stillCar;
				stationCode = mList.get(position).getStationCode();
				stationLng=mList.get(position).getStationLng();
				stationLat=mList.get(position).getStationLat();
				start2=new LatLng(sKeyLng,sKeyLat);
				end2=new LatLng(stationLng,stationLat);
				dataView(upDateTime);
			}

		});
		
		
	}
	/**
	 * Reads the saved account string under "user_account_key"; its phone number and password go
	 * into both the station query and the rent request.
	 */
	private void initUserAcount() {
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();
		phone_pass = account.getPassword();
	}
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			sKeyLat=location.getLatitude();
			sKeyLng=location.getLongitude();
			stationDistance = getDistance(sKeyLng, sKeyLat, stationLng, stationLat);
			aDistance=(int) stationDistance;
			end = System.currentTimeMillis();
			if (aDistance<40) {
				isDistance=true;
				start = end;
			}
			
			if ((end -start)>3*20*1000&&aDistance>40) {
				isDistance=false;
			}
			
			tv_stationMeter.setText("距离："+stationDistance+"米");
			Log.d("staance", "sKeyLat:"+sKeyLat+"&sKeyLng"+sKeyLng);
		}

	}

	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Requests bd09ll coordinates every 1000 ms in high-accuracy mode with GPS enabled. The SDK is
	 * initialized before the client is started, and onDestroy stops it.
	 */
	private void initLocation() {

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();

		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.setOpenGps(true);

		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		SDKInitializer.initialize(getApplicationContext());
		mLocClient.requestLocation();
		mLocClient.start();
	}

	/**
	 * Sets up the header: back returns to MainActivity and closes this screen, and the header scan
	 * button starts CaptureActivity for REQUEST_SCAN.
	 */
	private void title() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		activity_selectimg_scan = (ImageButton) findViewById(R.id.activity_selectimg_scan);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("我要租车");
		ibBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, MainActivity.class));
				finish();
			}
		});
		activity_selectimg_scan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_SCAN);
			}
		});
	}

	private void initView() {
		ly_scanClick = (LinearLayout) findViewById(R.id.ly_scanClick);
		// The hint overlay hides itself on tap and records that choice, so it shows only until the
		// first dismissal.
		if (button==1) {
			ly_scanClick.setVisibility(View.GONE);
		}else {
			ly_scanClick.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ly_scanClick.setVisibility(View.GONE);
					initShare();
				}
			});
		}
		
		tv_station = (TextView) findViewById(R.id.tv_station);
		tv_stationState = (TextView) findViewById(R.id.tv_stationState);
		tv_rentCar = (TextView) findViewById(R.id.tv_rentCar);
		tv_stillCar = (TextView) findViewById(R.id.tv_stillCar);
		sl_offlineStation = (noScrollListview) findViewById(R.id.sl_offlineStation);
		ib_rentClick = (ImageButton) findViewById(R.id.ib_rentClick);
		ib_rentScan = (ImageButton) findViewById(R.id.ib_rentScan);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		tv_upDateTime = (TextView) findViewById(R.id.tv_upDateTime);
		if (bengBuBike==true) {
			ib_rentScan.setVisibility(View.GONE);
		}
		
		tv_stationMeter=(TextView) findViewById(R.id.tv_stationMeter);
		
		
		// The rent button first refuses an offline station. It then opens the rent window if the
		// user was recently near, or is now at most 40 m away; otherwise the prompt shows the
		// distance in metres.
		ib_rentClick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (stationStateS=="(离线)") {
					promptDialog.show();
					promptDialog.setMessage(getString(R.string.people_rent_off_line));
				}else {
					if (isDistance) {
						initRentCarWindow();
					}else {
						if (aDistance > 40) {
							promptDialog.show();
							promptDialog.setMessage(getString(R.string.people_rent_station,aDistance));
						} else {
							initRentCarWindow();
						}
					}
				}
				
				}
		});
		ib_rentScan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_SCAN);
			}

		});
		// A manual refresh shows the blocking loading dialog, which ClickStationCallback or the
		// out-of-range coordinate branch later dismisses.
		tv_refresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				refreshLoading.show();
				initClickRentStation();
			}
		});
	}

	private static final int REQUEST_SCAN = 1;

	// 扫到的桩位号填入租车窗口，确认后与手工输入一样租车
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan that returns data fills in the lock number. The window must be
		// created first, because initRentCarWindow is what binds tv_rwFirst.
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
			initRentCarWindow();
			tv_rwFirst.setText(data.getStringExtra("result"));
		}
	}

	/**
	 * Creates a new window on every call and rebinds the input and label fields to it, focuses the
	 * lock-number field and toggles the soft keyboard. The window opens below the title bar,
	 * offset by −170 pixels horizontally and vertically.
	 */
	private void initRentCarWindow() {
		rentCarWindow = new RentCarWindow(mContext, itemsOnClick);
		rentCarWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		tv_rwFirst = (EditText) rentCarWindow.getContentView().findViewById(R.id.tv_rwFirst);
		tv_rwSecond = (EditText) rentCarWindow.getContentView().findViewById(R.id.tv_rwSecond);
		tv_inputStation=(TextView) rentCarWindow.getContentView().findViewById(R.id.tv_inputStation);
		tv_stationW=(TextView) rentCarWindow.getContentView().findViewById(R.id.tv_station);
		tv_rwFirst.requestFocus();
		InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		rentCarWindow.showAsDropDown(this.findViewById(R.id.rl_title), -170, -170);
		tv_stationW.setText(stationName);

	}

	/**
	 * Confirm repeats the distance check, because the user may have moved after the window opened.
	 * If the user is too far, the window closes and the prompt shows whatever message it last
	 * held.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rw_cancel:// 取消
				rentCarWindow.dismiss();
				break;
			case R.id.ib_confirm:// 确认
				if (isDistance) 
				{
					initRentByChoose();
				}else {
					if (aDistance>40) {
						rentCarWindow.dismiss();
						promptDialog.show();
					}
					else {
						initRentByChoose();
					}					
				}
				break;
			default:
				break;
			}
		}
	};
	private OnClickListener itemsOnClick2 = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}

	};

	/**
	 * Unregisters the listener and stops the client, so location updates no longer reach this
	 * activity's views after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
	}
}
