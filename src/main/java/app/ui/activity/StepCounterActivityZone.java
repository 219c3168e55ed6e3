/*
 * Runs a walking-workout screen that counts steps through a bound step service, shows elapsed time
 * and an estimated speed, and reports each workout to a server. A click on the start area posts
 * STEP_RATE to the UI handler, which either starts a walk (reset counters, start the chronometer,
 * begin polling the service, open a run on the server) or opens a confirm dialog to stop. Stopping
 * then goes through either STEP_END or a direct finish request. Step counts arrive by a Messenger
 * loop: delayHandler sends code 6 to the service every 500 ms, and each reply with code 7 updates
 * stepCounts and schedules the next poll. Each server call builds a fresh AppWorker with its own
 * result callback, and on resume the stored daily step totals are read from SQLite and uploaded.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import app.db.DBOpenHelper;
import app.service.StepReceiver;
import app.step.info.StepService;
import app.ui.ConfirmDialog;
import app.window.StepZoneWindow;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.JurisdictActivity;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import geoffery.uploadpic.CircleImg;

/**
 * 手机计步器
 * 
 */
@SuppressLint("HandlerLeak")
public class StepCounterActivityZone extends Activity implements Handler.Callback {

	/**
	 * Message codes for the anonymous UI handler. The number 7 has a second meaning: in the
	 * Handler.Callback at the end of the class it is the service's step-count reply, so the two
	 * handlers must not be mixed up.
	 */
	private static final int STEP_TIMER = 9; // 心率
	private static final int STEP_SPEED = 8; // 速度
	private static final int STEP_END = 7; // 结束运动
	private static final int STEP_RATE = 10; // 开始运动
	/**
	 * Filled by queryStep with one "walk_date：date：count" line per stored row.
	 */
	private StringBuilder sb;
	/**
	 * Built in init() with this activity as its callback, so its code-5 messages reach
	 * handleMessage(Message) and drive the 500 ms step-polling loop.
	 */
	private Handler delayHandler;
	LinearLayout ly_stepZone;
	private LinearLayout ly_cfPulse;
	private TextView tv_countDown;
	EditText et_pulse;
	Button ib_cfPulse;
	LinearLayout ly_stepZone2;
	private SharedPreferences.Editor editor;// 修改数据操作
	private Context mContext;
	LinearLayout ly_rmNumber;// 启动计步器
	Chronometer ch_chronometer;
	private TextView tv_show_step, tv_stepTime2;
	private TextView tv_rate, tv_speed, tv_speeds;
	ImageView iv_stepSign;
	private Button bt_stepPower;// 步行授权
	private Animation animation = null;
	// 心率
	double bodyCoeff;
	/**
	 * Pulse count entered by the user for a 10-second window; it is multiplied by 6 wherever a
	 * per-minute rate is needed.
	 */
	int beats;
	private AppCache mCache;
	private AppWorker mAppWorker;
	Double distanceBoxed;

	/**
	 * Values sent to the server: distance in whole metres, stride in centimetres, and elapsed
	 * seconds parsed from the chronometer text.
	 */
	int disNum, runSpeed, runInterval;
	private StepZoneWindow promptZoneWindow;// 步行模块设计
	private LinearLayout ly_heart_rate;
	// 头像
	private String titleImage;
	private ImageView iv_titleImage;
	private RatingBar rb_normal;
	// 完成率
	private Float ratingBar;
	private TextView tv_rankNum;
	private TextView tv_ranking;
	private SharedPreferences sharedPreferences;
	// 获取用户数据
	private int nickAge;
	private String nickSex;
	private String recentDate;
	private SharedPreferences sp;
	int nickHeightI;
	String nickHeight;
	/**
	 * Number of walk_data_seven rows for this phone number; queryMaxDate and queryStep read their
	 * cursors only when it is above zero.
	 */
	private int count = 0;
	private SQLiteDatabase db;
	private DBOpenHelper myDBHelper;
	/**
	 * Stride length in metres, set in onCreate as height × 0.45 / 100; for example, a height of
	 * 170 gives 0.765. It stays 0 when the height text is not a number.
	 */
	double speedDis;
	private String date;
	/**
	 * Daily step records uploaded by initSaveWalkCounts; rebuilt by queryStep on every resume.
	 */
	private List<RequestData.WalkerData> waker_list = null;
	private String pulse;
	/**
	 * Latest step total reported by the service. It is written in handleMessage(Message) and read
	 * by the speed, update and finish code.
	 */
	private int stepCounts;

	/**
	 * UI-thread handler for the countdown digits and the codes STEP_SPEED, STEP_TIMER, STEP_END
	 * and STEP_RATE. Background threads and timer tasks post to it so that view changes happen on
	 * the main thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Codes 1 to 3 come from the countdown thread started under STEP_TIMER and are shown
			// as the remaining seconds.
			if (msg.what < 4 && msg.what > 0) {
				tv_countDown.setText(msg.what + "");

			}
			switch (msg.what) {

			// Code 0 is the countdown thread's last message; it starts the 11-second
			// pulse-counting timer.
			case 0:// 倒计时结束，开始计时
				tv_countDown.setText("");
				timer.start();
				break;
			// Fired every 10 s by timerSpeed, so m is the number of steps in the last 10 seconds.
			// The speed is m × stride × factor / 10 in m/s, then × 3.6 for km/h.
			case STEP_SPEED:// 速度

				double l = 0;
				// step1 holds the total at the previous tick, so the difference is the steps since
				// then. It is 0 right after a reset and can be negative if the service total
				// drops.
				int m = stepCounts - step1;

				// The factor depends on sex and cadence. For "fair", 1–15 steps use 0.7, 16 uses
				// 0.8 and 17–49 use 1. Otherwise 1–24 steps use 0.9 and 25–49 use 1. Values of m
				// that are 0 or below, or 50 and above, leave the speed at 0.
				if ("fair".equals(nickSex)) {
					// 女的
					if (m < 16 && m > 0) {
						l = ((m * speedDis * 0.7) / 10) * 3.6;// km/h
					} else if (m == 16) {
						l = ((m * speedDis * 0.8) / 10) * 3.6;
					} else if (m > 16 && m < 50) {
						l = ((m * speedDis * 1) / 10) * 3.6;
					}
				} else {
					// 男的
					if (m < 25 && m > 0) {
						l = ((m * speedDis * 0.9) / 10) * 3.6;// km/h
					} else if (m == 16) {
						l = ((m * speedDis * 0.95) / 10) * 3.6;
					} else if (m > 16 && m < 50) {
						l = ((m * speedDis * 1) / 10) * 3.6;
					}
				}
				// Example: male, stride 0.765, m = 20 gives 20 × 0.765 × 0.9 / 10 = 1.377 m/s, ×
				// 3.6 = 4.957, shown as "4.96" through the "######0.00" format.
				tv_speeds.setText("当前速度：" + df.format(l) + "\tkm/h");
				// Moves the baseline so that the next tick measures only the following 10 seconds.
				step1 = stepCounts;
				break;
			// Posted from the pulse button in the heart-rate popup; what it does depends on the
			// button's current label.
			case STEP_TIMER:// 心率
				String text1 = ib_cfPulse.getText().toString().trim();
				if (text1.equals("开始计时")) {
					tv_countDown.setVisibility(View.VISIBLE);
					tv_countDown.setText("3秒后开始计时");
					ib_cfPulse.setEnabled(false);
					// The thread posts 5, 4, 3, 2, 1, 0 one second apart. Codes 5 and 4 change
					// nothing, 3 to 1 show digits, and 0 starts the counting timer, so counting
					// begins about 5 s after the tap.
					new Thread(new Runnable() {
						@Override
						public void run() {
							for (int i = 5; i >= 0; i--) {
								handler.sendEmptyMessage(i);
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
				} else if (text1.equals("确认提交")) {
					// Reset before parsing so that a failed parse leaves 0, which then fails the
					// range check below.
					beats = 0;
					heartBeats = "";
					heartBeats = et_pulse.getText().toString().trim();
					try {
						beats = Integer.parseInt(heartBeats);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// Accepts 10 to 40 beats in 10 seconds, which is 60 to 240 per minute.
					// Anything else, including non-numeric input, re-enables the field and shows a
					// warning instead of sending.
					if (beats < 10 || beats > 40) {
						et_pulse.setEnabled(true);
						et_pulse.requestFocus();
						Toast.makeText(mContext, "您输入的心率不正常", Toast.LENGTH_LONG)
								.show();
					} else {
						// 发送数据
						sendRunHeartsData();
					}
				}
				break;
			// End-of-walk steps. Stop polling the service, show the heart-rate prompt only if more
			// than 50 steps were taken, reset the state, stop the timers and the chronometer, then
			// report the finish.
			case STEP_END:
				ly_rmNumber.setBackgroundResource(R.drawable.step_counter_zone_start);
				delayHandler.removeMessages(5);
				String exits = tv_show_step.getText().toString().trim();
				// Reads the displayed count, which handleMessage(Message) keeps as a plain integer
				// string, so it matches stepCounts at the last poll.
				int ie = Integer.parseInt(exits);
				if (ie > 50) {
					promptZoneWindow.showAsDropDown(findViewById(R.id.rl_title), 0, 0);// 跑步完成后弹出dialog
					ly_stepZone.setVisibility(LinearLayout.VISIBLE);
					ly_stepZone2.setVisibility(LinearLayout.GONE);
					et_pulse.setText("");
					et_pulse.setEnabled(false);
				}
				// Returns the start button to its "not walking" state, so the next STEP_RATE
				// starts a new walk.
				timeClick = 0;
				// Both timers are created only while starting a walk: timerSpeed directly, and
				// timerUpdate once the start request succeeds.
				timerUpdate.cancel();
				timerSpeed.cancel();
				ch_chronometer.stop();
				// 运动结束发送数据
				sendRunFinishData();
				break;
			// Toggle for the start area. timeClick 0 starts a walk; timeClick 1 sets endWalk to 1
			// and asks for confirmation. The flag tells the confirm dialog to go through STEP_END
			// rather than a direct finish.
			case STEP_RATE: // 是否开始运动(启动计步器)
				if (timeClick == 0) {

					ly_heart_rate.setVisibility(LinearLayout.INVISIBLE);
					ly_rmNumber
							.setBackgroundResource(R.drawable.step_counter_zone_stop);
					try {
						// Code 4 is sent to the step service with the reply Messenger attached; it
						// is sent only while bound, so an unbound service misses it.
						Message msgFromClient = Message.obtain(null, 4, 0, 0);
						msgFromClient.replyTo = mGetReplyMessenger;
						if (isConn) {
							messenger.send(msgFromClient);
						}
					} catch (RemoteException e1) {
						e1.printStackTrace();
					}
					tv_show_step.setText("0");
					// 复位数据
					ch_chronometer.setBase(SystemClock.elapsedRealtime());// 计时器清零
					ch_chronometer.setText("00:00:00");
					// Starts the polling loop: after 500 ms delayHandler asks the service for
					// steps, and each reply schedules the next request.
					delayHandler.sendEmptyMessageDelayed(5, TIME_INTERVAL);
					ch_chronometer.start();// 计时器开始计时
					// Resets the location-based distance and movement state used by
					// MyLocationListenner, together with the step baselines below.
					distanceNum = 0;
					isLocation = true;
					isLocation3 = false;
					timeT = 1;
					stepCountStart = 0;
					stepCounts = 0;
					speedNormal = 1;
					tv_speeds.setText("当前速度：0\tkm/h");
					// A new speed timer is made for each walk, since the STEP_END case cancels the
					// previous one.
					initTimer2();
					stepCounts2 = 0;
					// 开始运动增加数据
					sendRunStartData();
					timeClick = 1;
				} else if (timeClick == 1) {
					// 点结束运动
					endWalk = 1;
					endWalk();
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Key and preference-file name used by OnNoAlertCheck to store whether the GPS prompt should
	 * be shown again.
	 */
	private static final String GPS_OPEN_KEY = "gps_open_key";

	private static final String NEED_ALERT_GPS_KEY = "need_alert_gps_key";

	private FreshAlertDialog mOpenGPS;

	private int stepCount;
	private Timer timerUpdate;
	private Timer timerSpeed;
	private String phone_num = "";
	private String heartBeats;
	private String runId;
	AppWorker.RunStartResult mResultRs;
	private int stepCountStart;// 定位开始时候的步数
	private int stepCountsEnd;
	/**
	 * Set to 2 by the location listener once a fix shows a walking pace.
	 */
	private int speedNormal = 1;
	DecimalFormat df;
	/**
	 * Step total at the previous speed tick; see the STEP_SPEED case.
	 */
	private int step1;
	private int stepCounts2;
	/**
	 * 0 while idle and 1 while a walk is running; the back button, the Back key and STEP_RATE all
	 * branch on it.
	 */
	private int timeClick = 0;
	private int endWalk = 0;// 此变量标志点击确认结束运动时关闭窗口不需要关闭activity

	private static final String TAG = "StepCounterActivityZone";
	/**
	 * True between onServiceConnected and onServiceDisconnected; messages to the service are
	 * skipped or not rescheduled while it is false.
	 */
	private Boolean isConn = false;
	private Messenger messenger;
	/**
	 * Delay in milliseconds between step polls of the service.
	 */
	private long TIME_INTERVAL = 500;
	/**
	 * Passed as replyTo on every message to the service, so the replies reach
	 * handleMessage(Message) on the main thread.
	 */
	private Messenger mGetReplyMessenger = new Messenger(new Handler(this));
	private PromptWindow promptWindow;

	// 心率测量计时
	private CountDownTimer timer = new CountDownTimer(11000, 1000) {
		// Pulse-counting timer: runs 11 s with 1 s ticks and shows the remaining seconds on the
		// button. When it ends, it enables input and switches the button to its submit label.
		@Override
		public void onTick(long millisUntilFinished) {
			ib_cfPulse.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			// Re-enables the button that was disabled when the countdown began, so the next tap
			// goes down the submit branch of STEP_TIMER.
			ib_cfPulse.setEnabled(true);
			et_pulse.setEnabled(true);
			ib_cfPulse.setText("确认提交");
			et_pulse.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};

	/**
	 * Last value shown by timerDown.
	 */
	long mill = 0;
	// 开始前的倒计时
	private CountDownTimer timerDown = new CountDownTimer(4000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// A 4000 ms timer can report 4 on its first tick; showing 3 instead keeps the
			// countdown at 3, 2, 1.
			if (millisUntilFinished / 1000 == 4) {
				mill = 3;
			} else {
				mill = millisUntilFinished / 1000;
			}
			tv_countDown.setText(mill + "");
		}

		@Override
		public void onFinish() {
			tv_countDown.setText("");
			timer.start();
		}
	};

	/**
	 * Setup order matters: preferences and user data first, then the two server requests, then the
	 * handler, the views, the start listener (which needs ly_rmNumber from addView) and the popup,
	 * whose views the UI handler reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置STEP_ZONE_STYLE
		sharedPreferences = getSharedPreferences("exercise", Context.MODE_PRIVATE);
		// Stores 2 under "exercise" in the "exercise" preferences each time this screen is
		// created.
		editor = sharedPreferences.edit();
		editor.putInt("exercise", 2);
		editor.commit();
		// Only shows the saved interval as a toast; the saved fields are restored in
		// onRestoreInstanceState.
		if (savedInstanceState != null) {
			int interval = savedInstanceState.getInt("runInterval");
			ActivityUtil.showToast(StepCounterActivityZone.this, "间隔时间是：" + interval);
		}
		setContentView(R.layout.step_counter_activity_zone);
		sp = getSharedPreferences("JiGuang", MODE_PRIVATE);
		// Must run before the requests below, since they all send phone_num.
		initUserAcount();
		mContext = StepCounterActivityZone.this;
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		// 获取用户信息
		AppContext appContext = (AppContext) getApplication();
		titleImage = appContext.getHeadImage();// 头像
		nickSex = appContext.getNickSex();// 获取性别
		recentDate = appContext.getRecentDate();
		nickHeight = appContext.getNickHeight();// 获取身高
		// Height and age share one try, so a bad height also leaves nickAge at 0, and a bad value
		// leaves the stride at 0.
		try {
			nickHeightI = Integer.parseInt(nickHeight);
			nickAge = Integer.parseInt(appContext.getNickAge());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// 根据身高计算步长
		speedDis = ((nickHeightI * 0.45) / 100);
		// 发送开始运动前的数据
		sendRunShowData();
		// Check request: on code 1 its callback stores the run id used by later updates.
		sendRunCheckData();
		init();// 初始化延时Handler
		title();// 标题栏信息
		addView();// 初始化控件
		remCounter();// 计数方法
		initPromptWindow();// 弹出dialog初始化
		// Clears any code-5 poll that is still pending half a second after creation.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(500);
					delayHandler.removeMessages(5);
				} catch (InterruptedException e) {
				}
			}
		}.start();
		// 速度显示格式
		df = new DecimalFormat("######0.00");
	}

	/**
	 * Builds the GPS prompt with its cancel, open-settings and "don't remind" handlers.
	 */
	private void initOpenGPSAlertDialog() {
		mOpenGPS = ActivityUtil.openGPSAlertDialog(
				StepCounterActivityZone.this, new OnCancelDialogButton(),
				new OnOpenGPSDialogButton(), new OnNoAlertCheck());

	}

	/**
	 * Only the GPS provider's state decides the result; the network-provider query does not change
	 * it.
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深山）密集的地方定位）
		locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		return gps;
	}

	/**
	 * 
	 * 打开GPS硬件设备，提示给用户<br>
	 * 
	 */
	private void openGPS() {
		// 转到手机设置界面，用户设置GPS
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Opens location settings first and falls back to the general settings screen if no
		// activity handles that action.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// The location settings activity may not be found.
			// In that case show the general settings.
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * 设置定位属性，开启定位
	 */

	private void initLocation() {
		// Configures the location client for bd09ll coordinates, a 1 s scan span, GPS on, high
		// accuracy and address data, then asks for a first fix.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 设置返回的定位结果坐标系
		option.setScanSpan(1000);// 设置发起定位请求的间隔，单位ms
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式，高精度
		option.setIsNeedAddress(true);// 需要地址信息
		mLocClient.setLocOption(option);
		// 初始化地图
		SDKInitializer.initialize(getApplicationContext());
		mLocClient.requestLocation(); // 请求定位

	}

	/**
	 * 
	 * 计算两点距离
	 */
	public double getDistance(Double sKeyLng, Double sKeyLat, Double stationLng,
			Double stationLat) {
		// Haversine distance: 12756.276 is the earth's diameter in km, so the arcsine term gives
		// km, and × 1000 then round gives whole metres. Example: points 0.001° of latitude apart
		// give about 0.1113 km, returned as 111.
		double distance = 0.00;

		// 12756.276 为地球直径(公里)
		distance = Math.round(12756.276 * Math.asin(Math.sqrt(Math
				.pow(Math.sin(((sKeyLat * Math.PI / 180) - (stationLat
						* Math.PI / 180)) / 2), 2)
				+ Math.cos(sKeyLat * Math.PI / 180)
				* Math.cos(stationLat * Math.PI / 180)
				* Math.pow(Math.sin(((sKeyLng * Math.PI / 180) - (stationLng
						* Math.PI / 180)) / 2), 2)))
				* 1000);

		return distance; // 返回米数
	}

	/**
	 * Tracks movement from fixes. Point 2 is the last accepted position and point 3 the newest
	 * position at least 1 s old. Their distance per timeT decides whether the user is walking and
	 * whether the distance counts.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix updates the current position and the fix time; endTime and startTime are
			// static, so all instances share them.
			latitude = location.getLatitude();
			lontitude = location.getLongitude();
			endTime = System.currentTimeMillis();

			// 用来判断什么时候需要定位一次
			if (isLocation) {
				// First fix after a reset: both reference points start here, so the first distance
				// is 0.
				latitude2 = latitude;
				lontitude2 = lontitude;
				latitude3 = latitude;
				lontitude3 = lontitude;
				startTime = endTime;
				stepCountStart = 0;
				isLocation = false;
			}
			// Point 3 moves forward only when at least 1000 ms have passed since it was last set.
			if ((endTime - startTime) > 1000
					|| (endTime - startTime) == 1000) {
				latitude3 = latitude;
				lontitude3 = lontitude;
				startTime = endTime;
			}

			// Arguments go longitude first, then latitude, as getDistance expects.
			double defjkl = getDistance(lontitude2, latitude2, lontitude3,
					latitude3);

			// 除以定位时间得出速度
			double ddff = defjkl / timeT;
			// The first rate between 0.36 and 50 metres per timeT marks the walk as moving and
			// records the step count at that moment.
			if (ddff > 0.36 && ddff < 50) {
				if (!isLocation3) {
					isLocation3 = true;
					stepCountStart = stepCounts;
				}
			}

			// Only rates between 1.1 and 2 count as walking. The segment is added, point 2 catches
			// up and timeT resets to 1. Example: 15 m over timeT 10 gives 1.5, so it is added.
			if (ddff > 1.1 && ddff < 2) {
				distanceNum = distanceNum + defjkl;
				latitude2 = latitude3;
				lontitude2 = lontitude3;
				timeT = 1;
				stepCounts2 = stepCounts;
				speedNormal = 2;
			} else if((stepCounts-stepCountsEnd)>1&&isLocation3){
				// Otherwise, once moving, timeT grows by one for each fix with more than one new
				// step, which lowers the rate of the next check.
				timeT = timeT + 1;
				stepCountsEnd = stepCounts;
			}else{
				timeTsTop=timeTsTop+1;
			}
			
			// Before movement is detected, point 2 follows point 3, so distance from standing
			// still is not collected.
			if (!isLocation3) {
				latitude2 = latitude3;
				lontitude2 = lontitude3;
			}
			
			// Posts code 2 to the UI handler when more than 10 s have passed since startTime2.
			if ((endTime - startTime2) > 10000) {
				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
			}
			
		}
	}

	/**
	 * 
	 * 定时向服务器更新运动数据
	 */
	private void initTimer() {
		// Sends a progress update 2 s after the start succeeds and then every 180 s. The task runs
		// on the Timer's own thread, not the UI thread.
		timerUpdate = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				sendRunUpdateData();
			}
		};
		timerUpdate.schedule(task, 2000, 180000);
	}

	/**
	 * Posts STEP_SPEED 1 s after start and then every 10 s; the speed formula assumes this 10 s
	 * gap.
	 */
	private void initTimer2() {
		timerSpeed = new Timer();
		taskSpeed = new TimerTask() {
			public void run() {
				Message msg = Message.obtain();
				msg.what = STEP_SPEED;
				handler.sendMessage(msg);

			}
		};
		timerSpeed.schedule(taskSpeed, 1000, 10000);
	}

	/**
	 * 
	 * 获得用户信息 UserAccount
	 */
	private void initUserAcount() {
		// Reads the stored account string and keeps only the phone number, which is the key for
		// every request and database query here.
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));

		phone_num = account.getPhoneNumber();
	}

	/**
	 * Speed task kept so that initTimer2 can schedule it.
	 */
	TimerTask taskSpeed;
	/**
	 * Number of location checks covered by the current distance segment; it divides the distance
	 * to get a rate.
	 */
	private int timeT = 1;
	private int timeTsTop = 1;
	/**
	 * False until the location listener first sees a moving rate; a new walk resets it.
	 */
	private Boolean isLocation3 = false;

	/**
	 * 标题栏
	 */
	private void title() {
		// 标题栏信息
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		// Header setup. The back icon either asks to end a running walk (with endWalk 0, so a
		// successful finish closes this screen) or goes straight to the main activity.
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		Button ly_design = (Button) findViewById(R.id.ly_design);
		tvHeaderTitle.setText("步行健身");
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endWalk = 0;
				if (timeClick == 1) {
					endWalk();
				} else {

					finish();
					startActivity(new Intent(mContext,
							com.ixvelin.pbicycle.activity.MainActivity.class));

				}
			}
		});
		// Opens the information popup below the title bar.
		ly_design.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				promptWindow.showAsDropDown(findViewById(R.id.rl_title), 0, 0);
			}
		});
	}

	/**
	 * Both buttons of the information popup only dismiss it.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_confirm:
				promptWindow.dismiss();
				break;
			case R.id.ib_midiss:
				promptWindow.dismiss();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Heart-rate popup actions. Closing or cancelling shows the heart-rate row as untested,
	 * confirming switches to the pulse-entry view, and the pulse button posts STEP_TIMER to the UI
	 * handler.
	 */
	private View.OnClickListener itemsOnClick2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_cancelX:
				promptZoneWindow.dismiss();
				endWalk = 0;
				ly_heart_rate.setVisibility(LinearLayout.VISIBLE);
				tv_speed.setText("心率未测试");
				break;
			case R.id.ly_cancel:// 取消
				promptZoneWindow.dismiss();
				endWalk = 0;
				ly_heart_rate.setVisibility(LinearLayout.VISIBLE);
				tv_speed.setText("心率未测试");
				tv_rate.setText("");
				break;
			// Shows the entry view with the start label, so the first STEP_TIMER runs the
			// countdown branch.
			case R.id.ly_comfirm:// 开始计时
				endWalk = 0;
				ly_stepZone.setVisibility(LinearLayout.GONE);
				ly_stepZone2.setVisibility(LinearLayout.VISIBLE);
				ib_cfPulse.setText("开始计时");
				break;
			case R.id.ib_cfPulse:
				Message msg = Message.obtain();
				msg.what = STEP_TIMER;
				handler.sendMessage(msg);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 
	 * 初始化弹出的dialog
	 */
	private void initPromptWindow() {
		// The popup's views are looked up here, and the UI handler uses them later, so this must
		// run before any STEP_TIMER or STEP_END message.
		promptWindow = new PromptWindow(mContext, itemsOnClick);
		promptZoneWindow = new StepZoneWindow(mContext, itemsOnClick2);
		// Resizes the popup when the keyboard opens, so the pulse field stays visible.
		promptZoneWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ly_stepZone2 = (LinearLayout) promptZoneWindow.getContentView()
				.findViewById(R.id.ly_stepZone2);
		ly_stepZone = (LinearLayout) promptZoneWindow.getContentView()
				.findViewById(R.id.ly_stepZone);
		tv_countDown = (TextView) promptZoneWindow.getContentView()
				.findViewById(R.id.tv_countDown);
		et_pulse = (EditText) promptZoneWindow.getContentView().findViewById(
				R.id.et_pulse);
		ly_cfPulse = (LinearLayout) promptZoneWindow.getContentView()
				.findViewById(R.id.ly_cfPulse);
		ib_cfPulse = (Button) promptZoneWindow.getContentView().findViewById(
				R.id.ib_cfPulse);
	}

	/**
	 * 
	 * 计步方法
	 */
	private void remCounter() {
		// 启动计步器

		ly_rmNumber.setOnClickListener(new View.OnClickListener() {
			// Goes through the UI handler so that start and stop share one code path.
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = STEP_RATE;
				handler.sendMessage(msg);
			}

		});

	}

	/**
	 * 
	 * 启动计步计时服务
	 */
	Intent intent;

	/**
	 * Binding gives the Messenger in conn; starting the service as well lets it keep running after
	 * it is unbound.
	 */
	private void setupService() {
		intent = new Intent(this, StepService.class);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
		startService(intent);
	}

	private void init() {
		// Passing this makes code-5 messages run handleMessage(Message).
		delayHandler = new Handler(this);
	}

	/**
	 * 
	 * 初始化控件并设置监听
	 */
	private void addView() {
		// Finds the main views and wires the navigation buttons, the authorization button and the
		// avatar loader.
		tv_show_step = (TextView) findViewById(R.id.tv_show_step);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_speed = (TextView) findViewById(R.id.tv_speed);
		tv_speeds = (TextView) findViewById(R.id.tv_speeds);
		bt_stepPower = (Button) findViewById(R.id.bt_stepPower);
		iv_stepSign = (ImageView) findViewById(R.id.iv_stepSign);
		tv_speeds.setText("当前速度：0\tkm/h");
		// 计时器

		ch_chronometer = (Chronometer) findViewById(R.id.ch_chronometer);
		// Formats elapsed time as HH:MM:SS. The update and finish requests parse this exact text
		// by fixed positions.
		ch_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				long time = SystemClock.elapsedRealtime()
						- chronometer.getBase();
				// Example: 3723000 ms gives h = 1, m = 2, s = 3, shown as "01:02:03".
				int h = (int) (time / 3600000);
				int m = (int) (time - h * 3600000) / (60000);
				int s = (int) (time - h * 3600000 - m * 60000) / 1000;
				String hh = h < 10 ? "0" + h : h + "";
				String mm = m < 10 ? "0" + m : m + "";
				String ss = s < 10 ? "0" + s : s + "";
				chronometer.setText(hh + ":" + mm + ":" + ss);
			}
		});
		ch_chronometer.setText("00:00:00");

		ly_rmNumber = (LinearLayout) findViewById(R.id.ly_rmNumber);// 启动计步器的控件

		LinearLayout ib_startRun = (LinearLayout) findViewById(R.id.lv_checkRank);// 排行榜
		LinearLayout ib_stopRun = (LinearLayout) findViewById(R.id.lv_checkAchieve);// 查看成就
		LinearLayout lv_walkRecord = (LinearLayout) findViewById(R.id.lv_walkRecord);// 步行记录
		ly_heart_rate = (LinearLayout) findViewById(R.id.ly_heart_rate);// 心率
		// Hidden until a heart-rate result or a cancelled prompt shows it.
		ly_heart_rate.setVisibility(LinearLayout.INVISIBLE);
		// 设置启动计步权限
		if (sharedPreferences.getInt("exercisePower", 0) == 2) {
			// A stored "exercisePower" of 2 (set by the authorization button) hides the hint
			// image; otherwise it plays the push animation.
			iv_stepSign.setVisibility(ImageView.GONE);
		} else {
			animation = AnimationUtils.loadAnimation(this, R.anim.step_sign_anim_push);
			iv_stepSign.startAnimation(animation);
		}
		ib_stopRun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AccomplishActivity.class);
				// Passes the star rating set by RunShowCallback; it is still null if that response
				// has not set it.
				intent.putExtra("ratingBar", ratingBar);
				startActivity(intent);
			}
		});

		ib_startRun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BillBoardActivity.class);
				startActivity(intent);
			}
		});

		lv_walkRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WalkRecordActivityBoth.class);
				startActivity(intent);
			}
		});

		bt_stepPower.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 授权
				sharedPreferences = getSharedPreferences("exercise",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Marks authorization before opening the permission screen, so the hint is hidden
				// on the next creation.
				editor.putInt("exercisePower", 2);
				editor.commit();
				startActivity(new Intent(mContext, JurisdictActivity.class));

			}
		});

		iv_titleImage = (CircleImg) findViewById(R.id.iv_titleImage);
		tv_rankNum = (TextView) findViewById(R.id.tv_rankNum);
		tv_ranking = (TextView) findViewById(R.id.tv_ranking);
		rb_normal = (RatingBar) findViewById(R.id.rb_normal);
		// The rating bar only displays the server's completion level and takes no input.
		rb_normal.setIsIndicator(true);
		// 头像填充
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tou)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.tou)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.tou)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.build();
		// Falls back to the default avatar while loading, for an empty URI, and on failure.
		ImageLoader.getInstance().displayImage(titleImage, iv_titleImage,
				options);
	}

	/**
	 * 
	 * 运动展示request数据 RunShowData
	 */
	private void sendRunShowData() {
		// Asks the server for nickname, seasonal rank and completion percent; RunShowCallback
		// fills the header from the response.
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RequestData.SportRunShowData mData = new RequestData.SportRunShowData();
		mData.setPhoneNumber(phone_num);
		// 构造请求数据config
		RequestConfig.SportRunShowConfig cConfig = new RequestConfig.SportRunShowConfig();
		cConfig.addData(mData);
		// 开始访问
		mAppWorker.runShow(cConfig);
		// The callback is attached after the request is issued on the same worker.
		mAppWorker.setCallback(new RunShowCallback());
	}

	/**
	 * 
	 * 运动检查request数据 RunCheckData
	 */
	private void sendRunCheckData() {
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RequestData.SportRunCheckData mData = new RequestData.SportRunCheckData();
		mData.setPhoneNumber(phone_num);
		// 构造请求数据config
		RequestConfig.SportRunCheckConfig cConfig = new RequestConfig.SportRunCheckConfig();
		cConfig.addData(mData);
		// 开始访问
		mAppWorker.runCheck(cConfig);
		mAppWorker.setCallback(new RunCheckCallback());
	}

	/**
	 * Turns the show response into the header. Error codes give toasts, and code 1 fills the
	 * nickname, the rank text and a half-star rating.
	 */
	public class RunShowCallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// 异常码
			if (result.isException())
				ActivityUtil.showToast(mContext, result.getExMsg());
			else {
				// data为空时
				if (result.isDataEmpty()) {
					ActivityUtil.showToast(mContext, result.getExMsg());
				}
				// 请求结果
				else if (result instanceof AppWorker.RunShowResult) {
					AppWorker.RunShowResult mResult = (AppWorker.RunShowResult) result;
					// 系统错误
					if (-1 == mResult.getCode()) {
						ActivityUtil.showToast(mContext,
								R.string.saveDisplay_system);
					}
					// 显示成功
					else if (1 == mResult.getCode()) {
						// 用户昵称
						String nickName = mResult.getRsObject().getNickName();
						// 排名
						String sportRank = mResult.getRsObject().getSportRank();
						// 百分比
						String sportPerc = mResult.getRsObject().getSportPerc();
						// 转换为float
						Float stars = Float.parseFloat(sportPerc);
						// Percentages above 100 are folded back: between 100 and 200 becomes 200 −
						// value, and 200 or more becomes 0. Example: 120 becomes 80.
						if (stars > 100 && stars < 200) {
							stars = 200 - stars;
						}
						if (stars > 200 || stars == 200) {
							stars = 0f;
						}
						// Bands to half stars: 0 gives 0, up to 15 gives 0.5, and so on up to
						// 95–100 for 5. Example: 80 falls in (75, 82.5] and gives 3.5 stars.
						if (stars == 0) {
							ratingBar = 0.0f;
						} else if ((0 < stars) && (stars <= 15)) {
							ratingBar = 0.5f;
						} else if ((15 < stars) && (stars <= 30)) {
							ratingBar = 1f;
						} else if ((30 < stars) && (stars <= 42.5)) {
							ratingBar = 1.5f;
						} else if ((42.5 < stars) && (stars <= 55)) {
							ratingBar = 2f;
						} else if ((55 < stars) && (stars <= 65)) {
							ratingBar = 2.5f;
						} else if ((65 < stars) && (stars <= 75)) {
							ratingBar = 3f;
						} else if ((75 < stars) && (stars <= 82.5)) {
							ratingBar = 3.5f;
						} else if ((82.5 < stars) && (stars <= 90)) {
							ratingBar = 4f;
						} else if ((90 < stars) && (stars <= 95)) {
							ratingBar = 4.5f;
						} else if ((95 < stars) && (stars <= 100)) {
							ratingBar = 5f;
						}
						rb_normal.setRating(ratingBar);
						tv_rankNum.setText(nickName + "\t\t季度排名");
						// A rank of "0" from the server means no rank yet.
						if (sportRank.equals("0")) {
							tv_ranking.setText("暂无排名");
						} else {
							tv_ranking.setText("第" + sportRank + "名");
						}
					} else if (2 == mResult.getCode()) {
						ActivityUtil.showToast(mContext, "提交失败，请重新提交！");
					}

				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}

	}

	/**
	 * On code 1 stores the run id from the check request; codes -1 and 3 give toasts.
	 */
	public class RunCheckCallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// 异常码
			if (result.isException())
				ActivityUtil.showToast(mContext, result.getExMsg());
			else {
				// data为空时
				if (result.isDataEmpty()) {
					ActivityUtil.showToast(mContext, result.getExMsg());
				}
				// 请求结果
				else if (result instanceof AppWorker.RunCheckResult) {
					AppWorker.RunCheckResult mResult = (AppWorker.RunCheckResult) result;
					// 系统错误
					if (-1 == mResult.getCode()) {
						ActivityUtil.showToast(mContext,
								R.string.saveDisplay_system);
					}
					// 运动ID
					else if (1 == mResult.getCode()) {
						runId = mResult.getKeyValue();
					}
					// 用户尚未报名
					else if (3 == mResult.getCode()) {
						ActivityUtil.showToast(mContext, "用户尚未报名！");
					}

				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}

	}

	/**
	 * 
	 * 运动开始request数据 RunStartData
	 */
	private void sendRunStartData() {
		// Opens a run on the server when a walk starts; the 3-minute update timer begins only if
		// this request returns code 1.
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RequestData.SportRunStartData mData = new RequestData.SportRunStartData();
		mData.setPhoneNumber(phone_num);
		// 构造请求数据config
		RequestConfig.SportRunStartConfig cConfig = new RequestConfig.SportRunStartConfig();
		cConfig.addData(mData);
		// 开始访问
		mAppWorker.runStart(cConfig);
		mAppWorker.setCallback(new RunStartCallback());
	}

	public class RunStartCallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// 异常码
			if (result.isException())
				ActivityUtil.showToast(mContext, result.getExMsg());
			else {// data为空时
				if (result.isDataEmpty()) {
					ActivityUtil.showToast(mContext, result.getExMsg());
				}// 请求结果
				else if (result instanceof AppWorker.RunStartResult) {

					// The type check above already passed, so this cast succeeds; the result is
					// kept in mResultRs.
					try {
						mResultRs = (AppWorker.RunStartResult) result;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (mResultRs != null)

						// 系统错误
						if (-1 == mResultRs.getCode()) {
							ActivityUtil.showToast(mContext,
									R.string.saveDisplay_system);
						}
						// 运动ID
						else if (1 == mResultRs.getCode()) {
							// The new run id replaces any id from the check request and is sent
							// with every later update, finish and heart-rate request.
							runId = mResultRs.getKeyValue();
							// 启动定时更新
							initTimer();
						}
						// 用户尚未报名
						else if (3 == mResultRs.getCode()) {
							ActivityUtil
									.showToast(mContext, "用户尚未报名！");
						} else if (2 == mResultRs.getCode()) {
							ActivityUtil
									.showToast(mContext, "提交失败，请重新启动！");
						}
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}

	/**
	 * 
	 * 向服务器发送更新数据 RunUpdateData
	 */
	private void sendRunUpdateData() {
		// The distance is recomputed from steps × stride, replacing any value gathered by the
		// location listener. Example: 1000 steps × 0.765 gives 765.
		distanceNum = (speedDis * stepCounts);

		mAppWorker = new AppWorker((AppContext) getApplicationContext());

		/* 获取系统当前时间 */
		Date cDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Only the date is sent, taken when the update is sent.
		String runDate = sdf.format(cDate);// 获取运动开始的时间
		String timer1 = ch_chronometer.getText().toString().trim();
		// Splits "HH:MM:SS" at fixed positions. Example: "01:02:03" gives 3600 + 120 + 3 = 3723
		// seconds.
		int a1 = Integer.parseInt(timer1.substring(0, 2));
		int a2 = Integer.parseInt(timer1.substring(3, 5));
		int a3 = Integer.parseInt(timer1.substring(6));
		// 运动间隔时间(秒)
		int runInterval1 = a1 * 60 * 60 + a2 * 60 + a3;
		// The cast truncates: 765.9 m becomes 765.
		disNum = (int) distanceNum;// 前端传递数据所用距离(米)
		// The stride is scaled to centimetres before the cast to int.
		runSpeed = (int) (speedDis * 100);// 前端传递数据所用速度(厘米)
		RequestData.SportRunUpdateData mData = new RequestData.SportRunUpdateData();
		mData.setPhoneNumber(phone_num);
		mData.setRunId(runId);
		mData.setRunDate(runDate);
		mData.setRunSteps(String.valueOf(stepCounts));
		mData.setRunDistance(String.valueOf(disNum));
		mData.setRunInterval(String.valueOf(runInterval1));
		mData.setRunSpeed(String.valueOf(runSpeed));
		// 构造请求数据config
		RequestConfig.SportRunUpdateConfig cConfig = new RequestConfig.SportRunUpdateConfig();
		cConfig.addData(mData);
		// 开始访问
		mAppWorker.runUpdate(cConfig);
		mAppWorker.setCallback(new RunUpdateCallback());
		// Logs the sent fields and the parsed time parts for debugging.
		Log.d(TAG, phone_num + "&" + runId + "&" + runDate + "&" + stepCounts
				+ "&" + runInterval1 + "&" + timer1
				+ "&" + a1 + "&" + a2 + "&" + a3
				+ "&" + "&");
	}

	// 运动更新数据系统结果
	public class RunUpdateCallback implements AppWorker.RequestCallback {

		/**
		 * Only error codes matter here: -1 gives a system-error toast and 2 gives a failure toast.
		 */
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// 异常码
			if (result.isException())
				ActivityUtil.showToast(mContext, result.getExMsg());
			else {
				// data为空时
				if (result.isDataEmpty()) {
					ActivityUtil.showToast(mContext, result.getExMsg());
				}
				// 请求结果
				else if (result instanceof AppWorker.RunUpdateResult) {
					AppWorker.RunUpdateResult mResult = (AppWorker.RunUpdateResult) result;
					// 系统错误
					if (-1 == mResult.getCode()) {
						ActivityUtil.showToast(mContext,
								R.string.saveDisplay_system);
					}
					// 提交失败
					else if (1 != mResult.getCode() && 2 == mResult.getCode()) {
						// The first test is implied by the second, so this branch runs only for
						// code 2.
						ActivityUtil.showToast(mContext, "提交失败，请重新启动！");
					}

				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}

	}

	/**
	 * 
	 * 运动结束request数据 RunFinishData
	 */
	private void sendRunFinishData() {
		// Same step-based distance and chronometer parsing as the update request. Here the
		// interval and stride are kept in fields, because the heart-rate request sent later reuses
		// them.
		distanceNum = (speedDis * stepCounts);

		mAppWorker = new AppWorker((AppContext) getApplicationContext());

		/* 获取系统当前时间 */
		Date cDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		String runDate = sdf.format(cDate);// 获取运动开始的时间
		String timer1 = ch_chronometer.getText().toString().trim();
		int a1 = Integer.parseInt(timer1.substring(0, 2));
		int a2 = Integer.parseInt(timer1.substring(3, 5));
		int a3 = Integer.parseInt(timer1.substring(6));
		// 运动间隔时间(秒)
		runInterval = a1 * 60 * 60 + a2 * 60 + a3;
		// Same as in the update: the stride is scaled to centimetres before the cast.
		runSpeed = (int) (speedDis * 100);
		// Truncated to whole metres.
		disNum = (int) distanceNum;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// Finish time with date and time of day, unlike runDate, which holds only the date.
		String finishTime = formatter.format(curDate);
		RequestData.SportRunFinishData mData = new RequestData.SportRunFinishData();
		mData.setPhoneNumber(phone_num);
		mData.setRunId(runId);
		mData.setRunDate(runDate);
		mData.setFinishTime(finishTime);
		mData.setRunSteps(String.valueOf(stepCounts));
		mData.setRunDistance(String.valueOf(disNum));
		mData.setRunInterval(String.valueOf(runInterval));
		mData.setRunSpeed(String.valueOf(runSpeed));
		// 构造请求数据config
		RequestConfig.SportRunFinishConfig cConfig = new RequestConfig.SportRunFinishConfig();
		cConfig.addData(mData);
		// 开始访问
		mAppWorker.runFinish(cConfig);
		mAppWorker.setCallback(new RunFinishCallback());
		Log.d("StepZone", phone_num + "&" + runId + "&" + runDate + "&"
				+ stepCounts + "&" + runInterval + "&" + finishTime + "&"
				+ runInterval + "&" + timer1 
				+ "&" + a1 + "&" + a2
				+ "&" + a3 + "&" + "&");
	}

	// 运动结束系统回调
	public class RunFinishCallback implements AppWorker.RequestCallback {

		/**
		 * On code 1 closes the screen only when endWalk is 0, meaning the finish came from the
		 * back button or the Back key. Stopping with the start button keeps the screen open for
		 * the heart-rate prompt.
		 */
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// 异常码
			if (result.isException())
				ActivityUtil.showToast(mContext, result.getExMsg());
			else {
				// data为空时
				if (result.isDataEmpty()) {
					ActivityUtil.showToast(mContext, result.getExMsg());
				}

				// 请求结果
				else if (result instanceof AppWorker.RunFinishResult) {

					AppWorker.RunFinishResult mResult = (AppWorker.RunFinishResult) result;
					// 系统错误
					if (-1 == mResult.getCode()) {
						ActivityUtil.showToast(mContext,
								R.string.saveDisplay_system);
					}
					// 关闭activity
					else if (1 == mResult.getCode()) {
						if (endWalk == 0) {
							finish();
						}

					} else if (2 == mResult.getCode()) {
						ActivityUtil.showToast(mContext, "提交失败，请重新启动！");
					}

				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}

	}

	/**
	 * 
	 * 运动心率request数据 RunHeartsData
	 */
	private void sendRunHeartsData() {
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		// Converts the 10-second count to beats per minute; example: 20 gives 120.
		int beatsI = beats * 6;

		RequestData.SportRunHeartsData mData = new RequestData.SportRunHeartsData();
		mData.setPhoneNumber(phone_num);
		mData.setRunId(runId);
		// Sends the stride and interval saved by the last finish request.
		mData.setRunSpeed(String.valueOf(runSpeed));
		mData.setRunInterval(String.valueOf(runInterval));
		mData.setHeartBeats(String.valueOf(beatsI));

		// 构造请求数据config
		RequestConfig.SportRunHeartsConfig cConfig = new RequestConfig.SportRunHeartsConfig();
		cConfig.addData(mData);
		// 开始访问
		mAppWorker.runHearts(cConfig);
		mAppWorker.setCallback(new RunHeartsCallback());
	}

	// 运动心率系统回调
	public class RunHeartsCallback implements AppWorker.RequestCallback {
		/**
		 * On code 1 closes the popup and shows the rate. It warns when rate plus age is above 170;
		 * example: 120 + 55 = 175 warns.
		 */
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// 异常码
			if (result.isException())
				ActivityUtil.showToast(mContext, result.getExMsg());
			else {
				// data为空时
				if (result.isDataEmpty()) {
					ActivityUtil.showToast(mContext, result.getExMsg());
				}// 请求结果
				else if (result instanceof AppWorker.RunHeartsResult) {
					AppWorker.RunHeartsResult mResult = (AppWorker.RunHeartsResult) result;
					// 系统错误
					if (-1 == mResult.getCode()) {
						ActivityUtil.showToast(mContext,
								R.string.saveDisplay_system);
					} else if (1 == mResult.getCode()) {
						promptZoneWindow.dismiss();
						ly_heart_rate.setVisibility(LinearLayout.VISIBLE);
						if (beats * 6 + nickAge > 170) {
							tv_speed.setText("您运动后心率过快");
						} else {
							tv_speed.setText("您运动后心率为");
						}
						tv_rate.setText(beats * 6 + "");
						
						ActivityUtil.showToast(mContext, "提交成功了");
					} else if (2 == mResult.getCode()) {
						ActivityUtil.showToast(mContext, "提交失败，请重新启动！");
					}

				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}

	/**
	 * Keeps the step total, interval, stride and run id across recreation; onRestoreInstanceState
	 * puts them back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("stepCounts", stepCounts);
		outState.putInt("runInterval", runInterval);
		outState.putInt("runSpeed", runSpeed);
		outState.putString("runId", runId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		stepCounts = savedInstanceState.getInt("stepCounts");
		runInterval = savedInstanceState.getInt("runInterval");
		runSpeed = savedInstanceState.getInt("runSpeed");
		runId = savedInstanceState.getString("runId");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a 1 s pause, sends code 3 to the service once per install, while "stepZoneCount"
		// is still 0. The flag is saved as 1 even if the service was not yet bound and nothing was
		// sent.
		new Thread() {

			public void run() {
				try {
					Thread.sleep(1000);
					stepCount = sp.getInt("stepZoneCount", 0);
					if (stepCount == 0) {
						try {
							Message msgFromClient = Message.obtain(null, 3, 0, 0);
							msgFromClient.replyTo = mGetReplyMessenger;
							if (isConn) {
								messenger.send(msgFromClient);
							}
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
						SharedPreferences.Editor edit = sp.edit();
						edit.putInt("stepZoneCount", 1);
						edit.commit();
					}
				} catch (InterruptedException e) {
				}
			}
		}.start();

		// Reads the database synchronously on the UI thread each time the screen resumes.
		initSqliteData();// 初始化数据库
		initSaveWalkCounts();// 向服务器发送步数记录
	}

	/**
	 * 初始化数据库
	 */
	private void initSqliteData() {
		// Opens "my.db" version 1, then fills count, date and waker_list in that order; queryStep
		// needs count.
		myDBHelper = new DBOpenHelper(this, "my.db", null, 1);
		db = myDBHelper.getWritableDatabase();
		queryCount();
		queryMaxDate();
		queryStep();
	}

	private void queryCount() {
		// Counts the rows stored for this phone number.
		Cursor cursor = db.query("walk_data_seven", null, "walk_numb=?",
				new String[] { phone_num }, null, null, null);
		if (cursor != null) {
			count = cursor.getCount();
		}
		cursor.close();
	}

	private void queryMaxDate() {
		// Sorted newest first, so the first row holds the latest walk_date; it is read only when
		// rows exist.
		Cursor cursor = db.query("walk_data_seven", new String[]{"walk_date"},
				"walk_numb=?", new String[]{phone_num},
				null, null, "walk_date DESC");
		if (cursor != null && count > 0) {
			cursor.moveToFirst();
			date = cursor.getString(cursor.getColumnIndex("walk_date"));
		}
		cursor.close();
	}

	/**
	 * 
	 * 查询数据库存储的数据
	 */
	private void queryStep() {
		// Builds the upload list from every stored row for this phone, plus a text summary in sb.
		sb = new StringBuilder();
		Cursor cursor = db.query("walk_data_seven", null, "walk_numb=?",
				new String[] { phone_num }, null, null, null);
		waker_list = new ArrayList<RequestData.WalkerData>();
		SimpleDateFormat sdfor = new SimpleDateFormat("yyyy-MM-dd");
		// With no stored rows, the list gets one entry for today with "0" steps, so the upload
		// always has at least one record.
		if (cursor != null && count > 0) {
			if (cursor.moveToFirst()) {
				do {
					cursor.getCount();
					String walk_date = cursor.getString(cursor
							.getColumnIndex("walk_date"));
					String walk_counts = cursor.getString(cursor
							.getColumnIndex("walk_counts"));
					RequestData.WalkerData mWalkerData = new RequestData.WalkerData();
					mWalkerData.setPhoneNumber(phone_num);
					mWalkerData.setWalkDate(walk_date);
					mWalkerData.setWalkCount(walk_counts);
					// Without a recent date every row is uploaded; otherwise only rows on or after
					// it. Dates that fail to parse are skipped silently.
					if (recentDate == null) {
						waker_list.add(mWalkerData);
					} else {
						try {
							Date finalStartTime = sdfor.parse(recentDate);
							Date finalEndTime = sdfor.parse(walk_date);
							// 只保留不早于最近日期的记录
							if (finalEndTime.after(finalStartTime)
									|| finalEndTime.equals(finalStartTime)) {
								waker_list.add(mWalkerData);
							}
						} catch (ParseException e) {
						}
					}
					// The summary is added for every row, including rows left out of the upload.
					sb.append("walk_date：" + walk_date + "：" + walk_counts + "\n");
				} while (cursor.moveToNext());
			}
		} else {// 没有记录时上传当天0步
			// 获取系统当前时间
			Date cDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String stepDate = sdf.format(cDate);
			RequestData.WalkerData mWalkerData = new RequestData.WalkerData();
			mWalkerData.setPhoneNumber(phone_num);
			mWalkerData.setWalkDate(stepDate);
			mWalkerData.setWalkCount("0");
			waker_list.add(mWalkerData);
		}
		cursor.close();
	}

	/**
	 * 将步数记录发给后台
	 */
	private void initSaveWalkCounts() {
		// Uploads waker_list; it must run after initSqliteData has rebuilt the list.
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RequestConfig.SaveCountsConfig scConfig = new RequestConfig.SaveCountsConfig();
		scConfig.addData(waker_list);
		mAppWorker.saveCounts(scConfig);
		mAppWorker.setCallback(new SaveCountsCallback());
	}

	/*
	 * 向服务器发送Walk_Counts跑步计步后发送数据
	 */
	public class SaveCountsCallback implements AppWorker.RequestCallback {

		/**
		 * On code 1 starts the 5-second broadcast alarm only when "stepExit" is 1; other codes
		 * show their own toasts.
		 */
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// 异常码
			if (result.isException())
				ActivityUtil.showToast(mContext, result.getExMsg());
			else {
				// data为空时
				if (result.isDataEmpty()) {
					ActivityUtil.showToast(mContext, result.getExMsg());
				}
				// 请求结果
				else if (result instanceof AppWorker.SaveCountsResult) {
					AppWorker.SaveCountsResult code = (AppWorker.SaveCountsResult) result;
					// 系统错误
					if (-1 == code.getCode()) {
						ActivityUtil.showToast(mContext,
								R.string.saveCounts_system);
					}
					else if (1 == code.getCode()) {
						// The default of -1 means nothing stored; onPause writes 2 here.
						int stepExit = sharedPreferences.getInt("stepExit", -1);
						if (stepExit == 1) {
							initAlarmSqliteKeepData();
						}
					} else if (2 == code.getCode()) {
						ActivityUtil.showToast(mContext,
								R.string.saveCounts_keep_no_cuccess);
					} else if (3 == code.getCode()) {
						ActivityUtil.showToast(mContext,
								R.string.saveCounts_keep_not_already_registered);
					} else if (4 == code.getCode()) {
						ActivityUtil.showToast(mContext,
								R.string.saveCounts_keep_no_commit_data);
					}
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}

	}

	/**
	 * 
	 * 启动定时广播
	 */
	private void initAlarmSqliteKeepData() {
		AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		long triggerAtTime = SystemClock.elapsedRealtime();
		Intent i = new Intent(this, StepReceiver.class);
		// Request code 0 and flags 0 mean a later call reuses a matching pending intent.
		final PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
		// Repeats every 5000 ms with StepReceiver as the target.
		manager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, 5000,
				pi);
	}

	@Override
	protected void onStart() {
		// Binds and starts the step service each time the screen becomes visible.
		super.onStart();
		setupService();
	}

	@Override
	public void onBackPressed() {
		// Moves the whole task to the background before the default handling.
		this.moveTaskToBack(true);
		super.onBackPressed();
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Callback for delayHandler and for replies from the service. It returns false, so the
		// Handler's own handleMessage also runs.
		switch (msg.what) {

		// Poll tick: asks the service for the step total (code 6) with the reply Messenger.
		// messenger is null until the service connects.
		case 5:
			try {
				Message msg1 = Message.obtain(null, 6);
				msg1.replyTo = mGetReplyMessenger;
				messenger.send(msg1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		// 服务返回步数，更新界面
		case STEP_END:
			// Reply carrying the total under "step2". It updates the field and the display, then
			// schedules the next poll only while connected, which ends the loop after a
			// disconnect.
			stepCounts = msg.getData().getInt("step2");
			tv_show_step.setText(msg.getData().getInt("step2") + "");
			if (isConn) {
				delayHandler.sendEmptyMessageDelayed(5, TIME_INTERVAL);
			}
			break;
		default:
			break;
		}
		return false;
	}

	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				// Wraps the service binder, then registers the reply Messenger with code 0 before
				// marking the connection usable.
				messenger = new Messenger(service);
				Message msg = Message.obtain(null, 0);
				msg.replyTo = mGetReplyMessenger;
				messenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			isConn = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Stops the polling loop at its next reply check and keeps later sends from running.
			isConn = false;
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("mainonresum", "onRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Writes 2 to "stepExit" each time the screen pauses.
		editor.putInt("stepExit", 2);
		editor.commit();
		Log.d("mainonresum", "onPauseasd");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("mainonresum", "onStopasd");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static flag, then releases the database, the binding, both timers, pending
		// polls and the location client, if each was created.
		isShow = false;
		if (db != null) {
			db.close();
		}
		if (conn != null) {
			unbindService(conn);
		}
		if (timerUpdate != null) {
			timerUpdate.cancel();
		}
		if (timerSpeed != null) {
			timerSpeed.cancel();
		}
		isConn = false;
		delayHandler.removeMessages(5);
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		Log.d("mainonresum", "onDestroyasd");
	}

	private class OnCancelDialogButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * 打开GPS
	 */
	private class OnOpenGPSDialogButton implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			openGPS();
			dialog.dismiss();
		}
	}

	/**
	 * 不再提醒打开GPS
	 */
	private class OnNoAlertCheck implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Checked stores false under GPS_OPEN_KEY and unchecked stores true.
			if (isChecked) {
				SharedPreferences share = getSharedPreferences(NEED_ALERT_GPS_KEY,
						Context.MODE_PRIVATE);
				share.edit().putBoolean(GPS_OPEN_KEY, false).commit();
			} else {
				SharedPreferences share = getSharedPreferences(NEED_ALERT_GPS_KEY,
						Context.MODE_PRIVATE);
				share.edit().putBoolean(GPS_OPEN_KEY, true).commit();
			}
		}
	}


	// 返回键处理：运动中弹出结束确认框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key presses clear endWalk, so a finish started here closes the screen on success.
		endWalk = 0;
		if (timeClick == 1) {
			// While walking, a first Back press opens the end dialog and is consumed; repeats fall
			// through to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				endWalk();
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When not walking, Back closes this screen and opens the main activity.
			finish();
			startActivity(new Intent(mContext,
					com.ixvelin.pbicycle.activity.MainActivity.class));
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 
	 * 运动结束的时候出现的弹出框
	 */
	private void endWalk() {
		// Confirm dialog. Confirm either posts STEP_END (endWalk 1, from the start button) or
		// sends the finish request directly (endWalk 0, from the back button or the Back key);
		// cancel clears the flag.
		ConfirmDialog dialog1 = new ConfirmDialog(this, R.style.dialogNoFrame) {
			@Override
			public void stopMission() {
				endWalk = 0;

			}

			@Override
			public void startMission() {
				// The STEP_END path also stops timers and shows the heart-rate prompt; the direct
				// path only reports the finish.
				if (endWalk == 1) {
					Message msg = Message.obtain();
					msg.what = STEP_END;
					handler.sendMessage(msg);
				} else {
					endWalk = 0;
					// 运动结束发送数据
					sendRunFinishData();
				}
			}

			@Override
			public void setDialogTitle(TextView tv_dialog_title) {
				tv_dialog_title.setText("确认结束本次运动 ？\n");

			}

			@Override
			public void setDialogContent(TextView tv_dialog_content) {
				tv_dialog_content.setVisibility(View.GONE);
			}
		};
		dialog1.show();
	}

	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	private double lontitude = 0.0;
	private double latitude = 0.0;
	/**
	 * Static, so these times are shared by every instance of this activity.
	 */
	private static long startTime = 0;
	private static long endTime = 0;
	private static long startTime2 = 0;
	private double lontitude2 = 0.0;
	private double latitude2 = 0.0;
	private double lontitude3 = 0.0;
	private double latitude3 = 0.0;
	/**
	 * True means the next location fix becomes the new starting point; a new walk sets it again.
	 */
	private Boolean isLocation = true;
	private Boolean isLocation2 = true;
	private Boolean isOPenGps = false;
	/**
	 * Distance in metres, gathered by the location listener and overwritten by steps × stride when
	 * an update or finish is sent.
	 */
	private double distanceNum = 0;
	public static boolean isShow = false;

	// 启动倒计时的定时任务
	class task extends TimerTask {
		/**
		 * Starts the 3-second countdown; timerDown then starts the 11-second pulse timer.
		 */
		@Override
		public void run() {
			timerDown.start();
		}
	}

}
