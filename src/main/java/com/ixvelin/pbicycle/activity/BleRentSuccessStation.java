/*
 * Runs the screen shown after a bike is rented over BLE without a dock. It loads the saved rental
 * from the "BleRentSuccess" preferences: lock name, lock address, trade random and trade time.
 * Only on the first visit for that rental does it play a success sound and report the rent to the
 * server. It binds the BLE service and registers mCallback. Scans of the rented lock set
 * broadStatu, tempLock and connectType, which decide when to connect and which command to send
 * once connected. They also decide when to upload a return or temporary-lock record. Binder
 * callbacks reach the main thread through handler or runOnUiThread. Server replies come back
 * through AppWorker callbacks, which may start another connect or finish by clearing the saved
 * lock and opening MainActivity.
 */
package com.ixvelin.pbicycle.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ble.BleErrorData;
import app.ble.BleReply;
import app.ble.Globals;
import app.ble.LOG;
import app.ble.PermissionsManager;
import app.ble.PermissionsResultAction;
import app.ble.UIHelper;
import app.ble.model.BleAgainAck;
import app.ble.model.BleCarSuccess;
import app.ble.model.BleGetBike;
import app.ble.model.RentCmdData;
import app.ble.model.RentRecordCmdData;
import app.ble.util.BleService;
import app.ble.util.VibratorUtil;
import app.ui.activity.BleRentCarWindow;
import app.ui.activity.DistanceComputeActivity;
import app.ui.activity.SuccessToast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.sofi.smartlocker.ble.interfaces.IRemoteCallback;
import com.sofi.smartlocker.ble.interfaces.IRemoteService;
import com.sofi.smartlocker.ble.util.Decoder;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.PTextUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.Locale;

/**
 * 蓝牙租车后页面（无桩）
 */
public class BleRentSuccessStation extends BaseActivity {

	private AppCache mCache;
	private Context mContext;
	private AppWorker mAppWorker;

	/**
	 * Log tag passed to both LOG.E and Log.d.
	 */
	private final String TAG = "BleRentSuccess";
	/**
	 * Advertised name of the rented lock. Scan results are acted on only when the name equals it,
	 * it is sent in every request, and rentBike overwrites the saved copy with "".
	 */
	private String numberLock;
	/**
	 * Address given to connectLock. connect() always uses this field, whatever arguments it
	 * receives.
	 */
	private String numAddress;
	/**
	 * Trade random passed to closeLock, openLock and every server request for this rental.
	 */
	private String tradeRand;
	private String lockSource;
	private String siteName;
	/**
	 * Trade start, read from preferences. sendRecordCmd subtracts it from
	 * currentTimeMillis()/1000, so it is handled as seconds.
	 */
	private long tradeTime;
	/**
	 * The trade random with its first three two-character pairs swapped to the end in reverse
	 * order; built once in onCreate.
	 */
	private String tradeRand2;
	private long tradeEnd;
	/**
	 * Seconds between tradeTime and the moment a record is sent.
	 */
	private Long tradeIntev;
	private String phone_num = "";
	private String phone_pass = "";

	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	private TextView tv_successResult;// 租车成功后提示
	private TextView tv_content;// 状态提示语
	private TextView tv_timeCost;// 计费信息
	private Button bt_Stop;// 协助还车
	private Button bt_tempStop;// 临时锁车
	private Button bt_ride;// 骑行
	private Button bt_support;
	private LinearLayout ly_detail;// 计费内容框
	private LinearLayout ly_design;

	/**
	 * The preference file and its editor are shared by onCreate, the scan handling, the record
	 * callback and the delayed thread in rentBike. All of them write through this one editor and
	 * commit.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editj;
	private MediaPlayer mp;

	/**
	 * Toast
	 */
	private TextView tv_toast;
	/**
	 * Toast
	 */
	private SuccessToast mSuccessToast;
	BleRentCarWindow mBleRentCarWindow;
	private BleHandler mHandler;
	/**
	 * Local copy of the "broadStatusM" preference. A close reply with broadStatu 3 writes 1. A
	 * later "01" advert moves it to 3 just before sending the return record. Seeing 3, the record
	 * callback finishes the rental with rentBike.
	 */
	private int broadStatusM;
	// 定位相关
	private LocationClient mLocClient;
	/**
	 * Location listener that keeps latitude and lontitude current for the server requests.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Both coordinates stay 0.0 until the first location fix arrives. Each later fix overwrites
	 * them.
	 */
	private double lontitude = 0.0;
	private double latitude = 0.0;
	private AudioManager aManager;
	/**
	 * Battery value from the most recent scan of the rented lock, sent with records and the unlock
	 * acknowledgement.
	 */
	private int bikePower;
	private long timestamp = 0l;

	private int DELLOCK_TYPE = 0;
	private int BLE_CONNECT = 1;
	private boolean isBackBike = true;
	/**
	 * Characters 2 to 5 of the last advertised name; compared with a fixed code to decide whether
	 * a scan concerns a lock at all.
	 */
	String nameA;
	private int support = 1;
	private int tempConnect = 0;
	/**
	 * Set by the station-name check in bleScanResult: 2 when the advertised station name is
	 * "Wy01", otherwise 1. The temporary-lock branches test for 1, the return branches for 2 and
	 * 3.
	 */
	private int tempLock = 0;// 临时
	/**
	 * 1 after a bleStatus callback, 2 after a bleName callback. Handler case 3 acts only on 2 and
	 * then moves it to 3, so one bleName is handled once.
	 */
	private int supportOrConnect = 0;// 连接
	private int statusLock = 0;// 锁车状态
	/**
	 * 1 means this screen asked for a connection. The next "connected" status then sends the
	 * command chosen by broadStatu. A lock reply sets it to 2, so later connection events send
	 * nothing.
	 */
	private int connectType = 0; // 连接类型

	private int isSupportPe = 0; // 是否支持协助

	/**
	 * Last state taken from the rented lock's adverts: 1 to 4 follow bikeStatu "01" to "04". 11
	 * marks a version connect. 21 marks a close in return mode when tempLock is 3. Handler case 2
	 * and timerConnect choose their action from it.
	 */
	private int broadStatu = 0; // 广播状态
	int i = 0;
	/**
	 * Record type of the last sendRecordCmd call. The record callback branches on it: 1 for a
	 * return, anything else for a temporary lock.
	 */
	private int type;// 1为还车 2为临时锁车
	/**
	 * Set to 1 once the rent query answers code 2. While it is 1, no return record is sent from
	 * the "01" or "03" adverts.
	 */
	private int useBike = 0;
	/**
	 * 1 when idle. 2 after a return connect started from an "03" advert, so later "03" adverts do
	 * not reconnect. 3 while a version connect is pending; timerConnect puts 3 back to 1.
	 */
	private int connect = 1;
	/**
	 * Reset to 0 by each "02" advert and set to 1 when a temporary-lock record is sent on "04", so
	 * each change from 02 to 04 uploads at most one record.
	 */
	private int closeType = 0;

	/**
	 * Last key received from bleGetBike; its serial and MAC feed the unlock acknowledgement
	 * request.
	 */
	private BleGetBike bleGetBike;
	private FreshAlertDialog mConnectDialog;
	private FreshAlertDialog mScaning;
	private FreshAlertDialog bleTempDialog;

	/**
	 * Read from preferences in onCreate. When it is 2, an "04" advert does not upload a
	 * temporary-lock record.
	 */
	private int broadStatusTemp; // 广播临时状态,为2时不发送临时锁车记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// numberLock must be loaded before initView, which formats it into the header text.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ble_rent_success_activity);
		mContext = this;
		initUserAcount();
		aManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		this.aManager.setMode(AudioManager.MODE_IN_CALL);// 请使用扬声器听筒方式播放,
		mp = MediaPlayer.create(mContext, R.raw.composer_open_ding);// 使用铃声
		pref = this.getSharedPreferences("BleRentSuccess", MODE_PRIVATE);
		numberLock = pref.getString("numberLock", null);
		numAddress = pref.getString("numAddress", null);
		tradeRand = pref.getString("tradeRand", null);
		lockSource = pref.getString("lockSource", null);
		tradeTime = pref.getLong("tradeTime", 0l);
		broadStatusTemp = pref.getInt("broadStatusTemp", 0);
		// Requires a saved tradeRand of at least 6 characters; null or shorter throws here. For
		// example "A1B2C3D4" becomes "D4" + "C3" + "B2" + "A1" = "D4C3B2A1".
		tradeRand2 = tradeRand.substring(6) + tradeRand.substring(4, 6)
				+ tradeRand.substring(2, 4) + tradeRand.substring(0, 2);
		// bleClose为0时播放租车成功语音并上报
		int bleClose = pref.getInt("bleClose", 0);
		// The sound plays and the success report is sent only when bleClose is still 0 and the
		// saved tradeStatu is absent or not "1".
		String tradeStatu = pref.getString("tradeStatu", null);
		if (tradeStatu == null) {
			if (bleClose == 0) {
				rentCarSuccess();
				bleCarSuccess();
			}
		} else {
			if (bleClose == 0 && !tradeStatu.equals("1")) {
				rentCarSuccess();
				bleCarSuccess();
			}
		}
		// Writing bleClose = 1 keeps a recreated activity from reporting the rent again. rentBike
		// later plays the return sound only while it is 1 and then writes 2.
		editj = pref.edit();
		editj.putInt("bleClose", 1);
		editj.commit();
		mHandler = new BleHandler();
		title();
		initView();
		// Must run before any connect() call, because connect() shows mConnectDialog without a
		// null check.
		initConnectDialog();
	}

	/**
	 * Rebuilds the account from the string cached under "user_account_key". The phone number and
	 * password go into openLock and the server requests.
	 */
	private void initUserAcount() {
		mCache = ((AppContext) getApplication()).getAppCache();
		final UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();
		phone_pass = account.getPassword();
	}

	@Override
	public void onResume() {
		// On every resume, waits 2 s on a worker thread. If the service is already bound, it
		// re-checks Bluetooth. Otherwise it requests location permission, whose grant binds the
		// service and starts location.
		super.onResume();
		new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
					if (Constants.bleService != null) {
						showBleTipDialog();
					} else {
						requestLocationPermission();
					}

				} catch (InterruptedException e) {

				}

			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		// Tears down in order: popup, service binding, both timers, location client, then the
		// media player last, because the sound helpers replace mp.
		super.onDestroy();
		LOG.E(TAG, "onDestroy执行了");
		mSuccessToast.dismiss();
		stopService();
		if (timer != null) {
			timer.cancel();
		}
		timerConnect.cancel();
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		if (mp.isPlaying()) {
			mp.stop();
		}
		mp.release();
	}

	/**
	 * Unregisters mCallback before clearing the shared Constants.bleService. It unbinds only when
	 * bindService reported success, then clears mBound so a second call does not unbind again.
	 */
	private void stopService() {
		try {
			if (Constants.bleService != null) {
				Constants.bleService.unregisterCallback(mCallback);
			}
			Constants.bleService = null;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (mConn2 != null && mBound) {
			unbindService(mConn2);
			mBound = false;
		}

	}

	/**
	 * 提示打开蓝牙
	 */
	private void showBleTipDialog() {
		try {
			if (Globals.BLE_INIT) {
				if (Constants.bleService.isBleFeature()) {
					if (!Constants.bleService.isBleEnable()) {
						Intent enableBtIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						enableBtIntent.putExtra(
								BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
						startActivity(enableBtIntent);
					} else {
						if (!Constants.bleService.isBleScaning()) {
							Constants.bleService.resumeBle();
							LOG.E(TAG, "resumeBle :");
						}
					}

				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 请求定位权限
	 */
	private void requestLocationPermission() {
		PermissionsManager
				.getInstance()
				.requestPermissionsIfNecessaryForResult(
						this,
						new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
						new PermissionsResultAction() {

							@Override
							public void onGranted() {
								initService();
								LOG.E(TAG, "onGranted执行了");
								initLocation();
							}

							@Override
							public void onDenied(String permission) {
								String message = String
										.format(Locale.getDefault(),
												getString(R.string.message_denied),
												permission);

								UIHelper.showToast(
										BleRentSuccessStation.this, message);
							}
						});
	}

	/**
	 * Posts what 1 to mHandler, which hands the object to getState().notifyBleCallback. The
	 * sendMsg methods are synchronized on the activity because binder threads may call them at the
	 * same time.
	 */
	private synchronized void sendMsg(Object data) {

		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		msg.obj = data;
		mHandler.sendMessage(msg);
	}

	/**
	 * Posts what 2, the shared path for connection status, lock replies, key data and command
	 * errors.
	 */
	private synchronized void sendMsg2(Object data) {

		Message msg2 = handler.obtainMessage();
		msg2.what = 2;
		msg2.obj = data;
		handler.sendMessage(msg2);
	}

	/**
	 * Posts what 3, which handles only the bleName result.
	 */
	private synchronized void sendMsg3(Object data) {

		Message msg3 = handler.obtainMessage();
		msg3.what = 3;
		msg3.obj = data;
		handler.sendMessage(msg3);
	}

	/**
	 * Requests bd09ll coordinates every 1000 ms with GPS, high-accuracy mode and addresses. The
	 * SDK is initialized before the client starts.
	 */
	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);

		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setCoorType("bd09ll"); // 设置坐标类型
		locationOption.setScanSpan(1000); // 设置定位间隔
		locationOption.setOpenGps(true); // 打开gps
		locationOption
				.setLocationMode(LocationMode.Hight_Accuracy);
		locationOption.setIsNeedAddress(true);
		mLocClient.setLocOption(locationOption);
		SDKInitializer.initialize(this.getApplicationContext());
		mLocClient.requestLocation();
		mLocClient.start();

	}

	/**
	 * Keeps only latitude and longitude from each fix; other fields of the location are ignored.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			latitude = location.getLatitude();
			lontitude = location.getLongitude();
		}
	}

	/**
	 * startService keeps the service running beyond this binding. The bindService result is kept
	 * in mBound so stopService knows whether to unbind.
	 */
	private void initService() {
		Intent intent = new Intent(this, BleService.class);
		startService(intent);
		mBound = bindService(intent, mConn2, Context.BIND_AUTO_CREATE);
		LOG.E(TAG, "onService执行了");
	}

	/**
	 * Ble的handler
	 */
	private class BleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Object obj = msg.obj;
			if (obj == null) {
				return;
			}
			if (getState() != null) {
				getState().notifyBleCallback(obj);
			}
		}
	}

	/**
	 * Ble的handler
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 获取锁记录
				try {
					if (Constants.bleService != null) {
						Constants.bleService.getLockRecord();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				Object obj = msg.obj;
				if (obj instanceof Boolean) {
					Boolean connect = (Boolean) obj;
					Log.d(TAG, "Connect" + connect + broadStatu);
					// When the lock reports connected and this screen asked for the connection,
					// the command is sent after 1 s on a worker thread. broadStatu picks it: 2
					// closeLock(2), 3 closeLock(1), 4 getLockStatus, 11 sendVersion(0x0B), 21
					// closeLock(3). Any other value sends nothing. broadStatu is read when the
					// thread wakes, so a scan during that second can change the command.
					if (connect && connectType == 1) {
						Log.d(TAG, "closeLock");
						new Thread() {
							public void run() {
								try {
									Thread.sleep(1000);
									try {
										if (Constants.bleService != null) {
											if (broadStatu == 2) {
												Constants.bleService.closeLock(
														2, 0, tradeRand);
											} else if (broadStatu == 3) {
												Constants.bleService.closeLock(
														1, 0, tradeRand);
											} else if (broadStatu == 4) {
												Constants.bleService
														.getLockStatus();
											} else if (broadStatu == 11) {
												Constants.bleService
														.sendVersion(0x0B);
											} else if (broadStatu == 21) {
												Constants.bleService.closeLock(
														3, 0, tradeRand);
											}
										}
									} catch (RemoteException e) {
										e.printStackTrace();
									}
								} catch (InterruptedException e) {
								}
							};
						}.start();

					}

				} else if (obj instanceof BleReply) {
					// Any lock reply ends the connect wait: the 10 s timeout is cancelled and the
					// loading dialog closed.
					Log.e(TAG, "BleReply");
					if (mConnectDialog != null) {
						timerConnect.cancel();
						mConnectDialog.dismiss();
					}
					BleReply mBleReply = (BleReply) obj;
					// After a close reply, connectType 2 blocks repeat commands. With tempLock 1,
					// end2 and start2 are set equal, so "02" adverts during the next 20 s keep the
					// temporary-lock dialog instead of resetting the UI. With broadStatu 3,
					// broadStatusM 1 lets the next "01" advert send the return record. Scanning
					// then resumes.
					if (mBleReply.isCloseBike()) {
						connectType = 2;
						if (tempLock == 1) {
							BleRentSuccessStation.end2 = System
									.currentTimeMillis();
							BleRentSuccessStation.start2 = BleRentSuccessStation.end2;
						} else if (tempLock == 3) {
							initDialog();
							editj.putInt("broadStatusM", 1);
							editj.commit();
						} else if (broadStatu == 3) {
							editj.putInt("broadStatusM", 1);
							editj.commit();
						}
						try {
							if (Constants.bleService != null) {
								Constants.bleService.resumeBle();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else if (mBleReply.isOpenBike()) {
						openClock();
						connectType = 2;
						if (tempLock == 1) {
							statusLock = 0;
						}
						new Thread() {
							public void run() {
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								try {
									if (Constants.bleService != null) {
										Constants.bleService.resumeBle();
									}
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							};
						}.start();

					} else if (mBleReply.isCheckWord()) {

						try {
							if (Constants.bleService != null) {
								Constants.bleService.openLock(2, phone_num,
										tradeTime, tradeRand);
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else if (mBleReply.isGetLon()) {
						try {
							if (Constants.bleService != null) {
								Constants.bleService.resumeBle();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				} else if (obj instanceof BleGetBike) {
					if (mConnectDialog != null) {
						timerConnect.cancel();
						mConnectDialog.dismiss();
					}
					bleGetBike = (BleGetBike) obj;
					bleAgainAck(bleGetBike.getKeySerial(),
							bleGetBike.getKeyMAC());
				} else if (obj instanceof BleErrorData) {
					if (mConnectDialog != null) {
						timerConnect.cancel();
						mConnectDialog.dismiss();
					}
					BleErrorData mBleErrorData = (BleErrorData) obj;
					Toast.makeText(
							mContext,
							mBleErrorData.getMsg() + mBleErrorData.getCmd(),
							Toast.LENGTH_SHORT).show();
					if (mBleErrorData.isOpenBike()) {
						openFailClock();
					} else if (mBleErrorData.isCloseBike()) {
						clockFail();
					}

				}
				break;
			// Runs only when the last callback was bleName. It marks support unavailable
			// (isSupportPe 2), sets connectType 1 and tells the user.
			case 3:
				if (supportOrConnect == 2) {
					statusLock = 1;
					supportOrConnect = 3;
					Object obj2 = msg.obj;
					// Only a bleName callback sets supportOrConnect to 2 and posts a Boolean with
					// what 3.
					Boolean support = (Boolean) obj2;
					Log.d(TAG, "support" + support);
					connectType = 1;
					isSupportPe = 2;
					Toast.makeText(mContext, "不支持周边", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
	};
	private int dialog = 0;
	private boolean isReturn = true;
	private int dialog2 = 0;
	private FreshAlertDialog bleTempDialog2;
	/**
	 * 倒计时
	 */
	private CountDownTimer timer = new CountDownTimer(12 * 1000, 1 * 1000) {
		public void onTick(long millisUntilFinished) {
			bleTempDialog
					.setMessage("请关锁倒计时:\t\t\t\t\t\t" + millisUntilFinished / 1000
							+ "秒");
		}

		public void onFinish() {
			bleTempDialog.setMessage("请重新点击  关锁还车！");
		}
	};

	/**
	 * Both buttons of the temporary-lock dialog stop the countdown and close the dialog.
	 */
	private class OnContinueDialogButton implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (timer != null) {
				timer.cancel();
			}
			dialog.dismiss();
		}
	}

	private class OnCancelDialogButton implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (timer != null) {
				timer.cancel();
			}
			dialog.dismiss();
		}
	}

	/**
	 * Both buttons of the second dialog request a connection with connectType 1. When the dialog
	 * was shown from an "04" advert, broadStatu is 4, so the connected handler sends
	 * getLockStatus.
	 */
	private class OnContinueDialogButton2 implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			connectType = 1;
			connect(numberLock, numAddress);
			dialog.dismiss();
		}
	}

	private class OnCancelDialogButton2 implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			connectType = 1;
			connect(numberLock, numAddress);
			dialog.dismiss();
		}
	}

	/**
	 * Service连接
	 */
	private boolean mBound = false;
	/**
	 * On connect, stores the remote interface in the shared Constants.bleService, registers
	 * mCallback, then checks Bluetooth, which starts scanning. On disconnect, unregisters and
	 * clears it.
	 */
	private ServiceConnection mConn2 = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LOG.E(TAG, "onServiceConnected");
			try {
				Constants.bleService = IRemoteService.Stub
						.asInterface(service);
				Constants.bleService.registerCallback(mCallback);
				showBleTipDialog();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LOG.E(TAG, "onServiceDisconnected");
			try {
				if (Constants.bleService != null) {
					Constants.bleService.unregisterCallback(mCallback);
					Constants.bleService = null;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * When true, an "02" advert closes the scanning dialog and connects to the lock.
	 */
	private boolean isScanned = false;
	/**
	 * Static, so the timestamps last across instances of this screen in one process. end and start
	 * limit station-name handling to once per 10 s after a "Wy01" match; end2 and start2 time the
	 * 20 s window in the "02" branch.
	 */
	private static long end = 0l;
	private static long start = 0l;
	private static long end2 = 0l;
	private static long start2 = 0l;
	/**
	 * Lets only the first bleGetBike key through. It is cleared when a temporary-lock record is
	 * accepted, so the next key is handled again.
	 */
	private boolean isRentBike = false;

	/**
	 * Binder callbacks arrive on binder threads. State goes to the UI via sendMsg2/sendMsg3, and
	 * bleScanResult runs its view changes on the main thread.
	 */
	IRemoteCallback.Stub mCallback = new IRemoteCallback.Stub() {

		@Override
		public void bleScanResult(String name, String stationName, String address,
				int rssi, int bikePower, String bikeStatu, String bikeGtime,
				String bikeFault, String bikeVersion, String uuid)
				throws RemoteException {

			// Assumes advertised names of at least 6 characters; shorter ones make substring throw
			// on the binder thread.
			nameA = name.substring(2, 6);
			LOG.E(TAG, "statusLock:" + name + "bikeStatu:" + bikeStatu
					+ "connectType:" + connectType + "broadStatu:" + broadStatu
					+ "isSupportPe:" + isSupportPe + "uuid：" + uuid
					+ "stationName:" + stationName + "tempLock:" + tempLock
					+ "dialog2:" + dialog2 + "numberLock:" + numberLock
					+ "tempLock" + tempLock);
			// Only names with this segment reach bikeStatusNnm, and they are posted to the UI
			// thread because it changes views.
			if (nameA.equals("0579")) {
				runOnUiThread(new Runnable() {
					public void run() {
						bikeStatusNnm(address, name, bikeStatu, bikePower, bikeGtime,
								uuid, bikeVersion);
					}
				});
			}
			// 分段计程
			runOnUiThread(new Runnable() {
				public void run() {
					end = System.currentTimeMillis();
					if (end - start > 10000) {
						if (stationName != null) {
							if (stationName.equals("Wy01")) {
								start = end;
								tempLock = 2;
								if (broadStatu == 1) {
									if (bleTempDialog != null) {
										bleTempDialog.cancel();
									}
								} else if (broadStatu != 3 && broadStatu != 1) {
									if (bleTempDialog != null) {
										bleTempDialog.cancel();
									}
									bt_tempStop.setVisibility(View.GONE);
									tv_content.setText("租车成功");
									ly_detail.setVisibility(View.GONE);
								}
							} else {
								tempLock = 1;
								bt_tempStop.setClickable(true);
							}

						} else {
							tempLock = 1;
							bt_tempStop.setClickable(true);
						}

					}

				}
			});
		}

		// Marks the last callback as a status event and posts the Boolean to handler case 2, where
		// true may send a lock command.
		@Override
		public void bleStatus(boolean bleStatus, String address)
				throws RemoteException {
			LOG.E(TAG, "bleStatus :" + bleStatus + "address" + address);
			supportOrConnect = 1;
			sendMsg2(bleStatus);
		}

		@Override
		public void bleCmdError(int cmd, String error) throws RemoteException {
			BleErrorData mBleErrorData = new BleErrorData(cmd, error);
			sendMsg2(mBleErrorData);
		}

		// The key is taken only while isRentBike is false; the flag is set before posting, so
		// later keys are ignored until it is cleared.
		@Override
		public void bleGetBike(String keyBike) throws RemoteException {
			if (!isRentBike) {
				isRentBike = true;
				BleGetBike mBleGetBike = new BleGetBike(keyBike, numberLock);
				mBleGetBike.getKeySerial();
				sendMsg2(mBleGetBike);
			}
		}

		@Override
		public void bleGetRecord(String phone, long timestamp,
				String tradeRadm, int tradeIntev) throws RemoteException {

		}

		// BleReply decides from the completion code whether it was a close, open, check-word or
		// location reply.
		@Override
		public void bleCmdReply(int cmdComplete) throws RemoteException {
			LOG.E(TAG, "bleCmdReply :" + cmdComplete);
			BleReply mBleReply = new BleReply(cmdComplete);
			sendMsg2(mBleReply);
		}

		// Marks the last callback as bleName so that handler case 3 acts on it.
		@Override
		public void bleName(boolean bleName) throws RemoteException {
			supportOrConnect = 2;
			sendMsg3(bleName);
			LOG.E(TAG, "changeStatus :" + bleName);
		}
	};
	/**
	 * Ignores every lock but the rented one. A lock with version "0A" is connected once while
	 * connect is 1, with broadStatu 11 so the connected handler sends the version. Otherwise the
	 * battery is stored and bikeStatu "01" to "04" drives the state.
	 */
	private void bikeStatusNnm(String address, String name, String bikeStatu,
			int bikePower, String bikeGtime, String uuid, String bikeVersion) {
		if (name.equals(numberLock)) {
			if (bikeVersion.equals("0A") && connect < 2) {
				connect = 3;
				broadStatu = 11;
				connectType = 1;
				connect(name, address);
			} else {
				this.bikePower = bikePower;
				if (bikeStatu.equals("00")) {

				} else if (bikeStatu.equals("01")) {

					if (bleTempDialog != null) {
						bleTempDialog.dismiss();
					}
					broadStatusM = pref.getInt("broadStatusM", 0);
					if (broadStatusM == 1) {
						if (useBike != 1 && tempLock == 3) {
							editj.putInt("broadStatusM", 3);
							editj.commit();
							sendRecordCmd(1);
						} else if (useBike != 1 && tempLock == 2) {
							editj.putInt("broadStatusM", 3);
							editj.commit();
							sendRecordCmd(1);
						}
					}
					broadStatu = 1;
				} else if (bikeStatu.equals("02")) {
					closeType = 0;
					if (tempLock == 1) {
						end2 = System.currentTimeMillis();
						broadStatu = 2;
						if (connectType == 2) {
							if (end2 - start2 > 20000) {
								if (bleTempDialog != null) {
									bleTempDialog.cancel();
								}
								tv_content.setText("临时锁车将继续计费");
								ly_detail.setVisibility(View.VISIBLE);
								bt_tempStop.setVisibility(View.VISIBLE);
								bt_tempStop.setText("临时锁车");
								statusLock = 0;
							} else {
								if (bt_tempStop.getText().toString().trim()
										.equals("临时锁车") && dialog2 == 1) {
									dialog2 = 2;
									initDialog();
								}
							}
						} else {
							dialog2 = 1;
							tv_content.setText("临时锁车将继续计费");
							ly_detail.setVisibility(View.VISIBLE);
							bt_tempStop.setVisibility(View.VISIBLE);
							bt_tempStop.setText("临时锁车");
						}
					} else {
						if (tempLock == 3) {
							broadStatu = 21;
							bt_tempStop.setVisibility(View.VISIBLE);
							bt_tempStop.setText("关锁还车");
						}
						if (isScanned) {
							isScanned = false;
							mScaning.dismiss();
							connectType = 1;
							connect(numberLock, numAddress);
						}
						
					}

				} else if (bikeStatu.equals("03")) {
					if (bleTempDialog != null) {
						bleTempDialog.cancel();
					}
					if (isReturn && tempLock == 3 ) {
						if (useBike == 1) {

						} else {
							isReturn = false;
							sendRecordCmd(1);
						}
					} else if (connect == 1 && tempLock == 2 ) {
						if (useBike == 1) {

						} else {
							connect = 2;
							broadStatu = 3;
							connectType = 1;
							connect(numberLock, numAddress);
						}
					}
				} else if (bikeStatu.equals("04")) {
					if (bleTempDialog != null) {
						bleTempDialog.cancel();
					}
					if (closeType == 0 && broadStatusTemp != 2) {
						closeType = 1;
						sendRecordCmd(2);
					}
					broadStatu = 4;
					if (tempLock == 1) {
						tv_content.setText("临时锁车将继续计费");
						ly_detail.setVisibility(View.VISIBLE);
						bt_tempStop.setVisibility(View.VISIBLE);
						bt_tempStop.setText("临时开锁");
						bt_tempStop.setClickable(true);
					} else {
						if (tempLock == 2 ) {
							if (dialog == 0) {
								dialog = 1;
								initDialog2();
							}
						}

					}
				}
			}
		}

	}

	/**
	 * Needs a lock name of at least 8 characters. After a fixed prefix, it joins characters 6 and
	 * 7 and the tail from index 8, converted by Decoder.hex2Int5, with dashes.
	 */
	private String stringC(String numberString) {

		String mLocks = numberString.substring(8);
		mLocks = Decoder.hex2Int5(mLocks);
		String mLocks1 = "金 —" + numberString.substring(6, 8) + "—" + mLocks;
		return mLocks1;

	}

	/**
	 * Neither dialog can be cancelled, so only a reply, an error or the connect timeout closes
	 * them.
	 */
	private void initConnectDialog() {
		mConnectDialog = ActivityUtil.connectLoadingDialog(BleRentSuccessStation.this);
		mConnectDialog.setCancelable(false);
		mScaning = ActivityUtil.scanLoadingDialog(BleRentSuccessStation.this);
		mScaning.setCancelable(false);
	}

	/**
	 * Creates a new countdown dialog each time and starts the 12 s timer that updates its message.
	 */
	private void initDialog() {
		bleTempDialog = ActivityUtil.bleTempDialog(BleRentSuccessStation.this,
				new OnContinueDialogButton(), new OnCancelDialogButton());
		bleTempDialog.show();
		timer.start();
	}
	private void initDialog2() {

		bleTempDialog2 = ActivityUtil.bleTempDialog2(BleRentSuccessStation.this,
				new OnContinueDialogButton2(), new OnCancelDialogButton2());
		bleTempDialog2.show();
	}


	/**
	 * Ignores both arguments and connects to numAddress. The timeout is cancelled and started
	 * again, so repeated calls restart the full 10 s. The dialog is dismissed before show so a
	 * second call does not stack it.
	 */
	private void connect(String name, String address) {
		// 连接蓝牙
		try {
			if (Constants.bleService != null) {
				Constants.bleService.connectLock(numAddress);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (timerConnect != null) {
			timerConnect.cancel();
		}
		if (mConnectDialog != null) {
			mConnectDialog.dismiss();
		}
		mConnectDialog.show();
		timerConnect.start();
	}

	/**
	 * Each sound helper resets the current player, creates a new one for its clip, vibrates for
	 * 300 ms and starts playback; mp always points to the newest player.
	 */
	private void backSuccess() {
		mp.reset();
		mp = MediaPlayer.create(mContext, R.raw.ble_back_bike_success);// 使用铃声
		VibratorUtil.Vibrate(this, 300);
		mp.start();
	}

	/**
	 * Sound for a temporary lock accepted by the server.
	 */
	private void tempClock() {
		mp.reset();
		mp = MediaPlayer.create(mContext, R.raw.ble_time_stop_car);// 使用铃声
		VibratorUtil.Vibrate(this, 300);
		mp.start();
	}

	/**
	 * Sound for a successful open reply.
	 */
	private void openClock() {
		mp.reset();
		mp = MediaPlayer.create(mContext, R.raw.ble_open_success);// 使用铃声
		VibratorUtil.Vibrate(this, 300);
		mp.start();
	}

	/**
	 * Sound for a failed open, and for a connect timeout while broadStatu is 4.
	 */
	private void openFailClock() {
		mp.reset();
		mp = MediaPlayer.create(mContext, R.raw.ble_open_fail);// 使用铃声
		VibratorUtil.Vibrate(this, 300);
		mp.start();
	}

	/**
	 * Sound for a failed close, and for a connect timeout while broadStatu is 2.
	 */
	private void clockFail() {
		mp.reset();
		mp = MediaPlayer.create(mContext, R.raw.ble_lock_problem);// 使用铃声
		VibratorUtil.Vibrate(this, 300);
		mp.start();
	}

	/**
	 * 连接超时计时
	 */
	private CountDownTimer timerConnect = new CountDownTimer(10 * 1000,
			1 * 1000) {
		public void onTick(long millisUntilFinished) {

		}

		public void onFinish() {

			if (mConnectDialog != null) {
				mConnectDialog.dismiss();
			}
			if (mScaning != null) {
				mScaning.dismiss();

			}
			if (connect == 3) {
				connect = 1;
				try {
					if (Constants.bleService != null) {
						Constants.bleService.resumeBle();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			} else {
				if (broadStatu == 2) {
					clockFail();// 临时锁车

				} else if (broadStatu == 3 || broadStatu == 11) {

					connect = 1;

				} else if (broadStatu == 4) {
					openFailClock();
				}
				try {
					if (Constants.bleService != null) {
						Constants.bleService.resumeBle();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}

		}
	};


	/**
	 * 计费信息的初始化
	 */
	private void initView() {
		toast();
		tv_successResult = (TextView) findViewById(R.id.tv_successResult);
		tv_content = (TextView) findViewById(R.id.tv_content);
		ly_detail = (LinearLayout) findViewById(R.id.ly_detail);
		tv_content.setText("租车成功");
		ly_detail.setVisibility(View.GONE);
		if (numberLock != null) {
			String numberString = stringC(numberLock);
			tv_successResult.setText(numberString);
		}
		tv_timeCost = (TextView) findViewById(R.id.tv_timeCost);
		tv_timeCost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		bt_tempStop = (Button) findViewById(R.id.bt_tempStop);
		bt_tempStop.setVisibility(View.GONE);
		bt_tempStop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With tempLock 1, the button connects in states 2 and 4; otherwise only in state
				// 4. The connected handler then closes or queries the lock.
				if (tempLock == 1){
					if (broadStatu == 2||broadStatu == 4) {
						connectType = 1;
						connect(numberLock, numAddress);
					}
				}else{
					if (broadStatu == 4) {
						connectType = 1;
						connect(numberLock, numAddress);
					}
				}
			}
		});
		bt_Stop = (Button) findViewById(R.id.bt_stop);
		bt_Stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In state 4 the assisted-return button only explains that it cannot be used.
				if (broadStatu==4) {
					Toast.makeText(mContext, "在04状态下不能协助还车", Toast.LENGTH_SHORT).show();
				}
			}
		});
		bt_ride = (Button) findViewById(R.id.bt_ride);
		bt_ride.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the distance screen with the "isBle" extra and closes this one.
				Intent intent = new Intent(BleRentSuccessStation.this,
						DistanceComputeActivity.class);
				intent.putExtra("isBle", "isBle");
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Ends the rental. It plays the return sound only while bleClose is 1. After 900 ms on a
	 * worker thread it writes bleClose 2 and an empty lock number, opens MainActivity and
	 * finishes.
	 */
	private void rentBike() {
		pref = this.getSharedPreferences("BleRentSuccess", MODE_PRIVATE);
		int bleClose1 = pref.getInt("bleClose", 0);
		if (bleClose1 == 1) {
			backSuccess();
		}
		new Thread() {
			public void run() {
				try {
					Thread.sleep(900);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				editj.putInt("bleClose", 2);
				editj.putString("numberLock", "");
				editj.commit();
				Intent intent = new Intent(BleRentSuccessStation.this, MainActivity.class);
				startActivity(intent);
				finish();
			};
		}.start();
	}

	/**
	 * Asks the server whether this phone number may rent; the answer goes to RentCmdDataCallBack.
	 */
	private void sendRentCmd() {
		Log.d("netWork", "wangluo：sendRentCmd");
		mAppWorker = new AppWorker((AppContext) this.getApplicationContext());
		RentCmdData mData = new RentCmdData();
		mData.setPhoneNumber(phone_num);
		RequestConfig.RentCmdConfig cConfig = new RequestConfig.RentCmdConfig();
		cConfig.addData(mData);
		mAppWorker.sendRentCm(cConfig);
		mAppWorker.setCallback(new RentCmdDataCallBack());
	}

	/**
	 * Sound played once per rental from onCreate.
	 */
	private void rentCarSuccess() {
		mp.reset();
		mp = MediaPlayer.create(mContext, R.raw.ble_rent_success);// 使用铃声
		VibratorUtil.Vibrate(this, 300);
		mp.start();
	}

	private void initShare() {
		pref = this.getSharedPreferences("BleRentSuccess", MODE_PRIVATE);
		editj = pref.edit();
		editj.putBoolean("BleRentSuccess", true);
	}

	/**
	 * 标题
	 */
	private void title() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		Button ly_design = (Button) findViewById(R.id.ly_design);
		tvHeaderTitle.setText("无桩租车");
		ly_design.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,
						MainHomeViewPageActivity.class);
				mIntent.putExtra("URL",
						"http://203.0.113.1:9080/BleBike/blemng/bleOperateGuid.action");
				mIntent.putExtra("title", "使用指南");
				startActivity(mIntent);
			}
		});
		// 返回键点击事件
		ibBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BleRentSuccessStation.this, MainActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 开锁Toast
	 */
	private void toast() {
		mSuccessToast = new SuccessToast(mContext, itemsOnClickT);
		tv_toast = (TextView) mSuccessToast.getContentView().findViewById(
				R.id.tv_toast);
	}

	/**
	 * Toast的点击Listener
	 */
	private View.OnClickListener itemsOnClickT = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}

	};

	/**
	 * 开锁提示窗的点击Listener
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_confirm:
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivity(enableBtIntent);
				mBleRentCarWindow.dismiss();
				break;
			default:
				break;
			}

		}

	};

	/**
	 * 初始化开锁提示窗
	 */
	private void initBleRentCarWindow() {
		mBleRentCarWindow = new BleRentCarWindow(mContext, itemsOnClick);
		mBleRentCarWindow.showAsDropDown(findViewById(R.id.rl_title), 0, 0);
	}

	/**
	 * 蓝牙交易记录
	 */
	public class RentRecordCmdDataCallBack implements
			AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// 异常，则直接返回
			if (result.isException()) {

				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 空数据，则直接返回
			if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
				return;
			}
			AppWorker.SendRentRecordCmResult mResult = (AppWorker.SendRentRecordCmResult) result;
			if (mResult.getCode() == -1) {
				ActivityUtil.showToast(mContext, "系统解析错误！");
			} else if (mResult.getCode() == 1) {
				// A return record while broadStatusM is 3 ends the rental. Otherwise the screen
				// connects again with broadStatu 3, so the lock receives closeLock(1). The success
				// popup is shown in both cases.
				if (type == 1) {
					broadStatusM = pref.getInt("broadStatusM", 0);
					if (broadStatusM == 3) {
						rentBike();
					} else {
						broadStatu = 3;
						connectType = 1;
						try {
							if (Constants.bleService != null) {
								mConnectDialog.show();
								timerConnect.start();
								Constants.bleService.connectLock(numAddress);
							}
						} catch (RemoteException e) {

							e.printStackTrace();
						}
				} 
					tv_toast.setText("还车成功");
					mSuccessToast.showAsDropDown(
							findViewById(R.id.rl_title), 0, 0);
				}else {
					isRentBike = false;
					ActivityUtil.showToast(mContext, "临时还车成功！");
					tempClock();
				}
			} else if (mResult.getCode() == 2) {
				// Code 2 means the trade is already complete, so the rental is ended as well.
				rentBike();
				ActivityUtil.showToast(mContext, "交易已完成2！" + type);
			} else if (mResult.getCode() == 3) {
				ActivityUtil.showToast(mContext, "还车失败！" + type);
			} else if (mResult.getCode() == 4) {
				ActivityUtil.showToast(mContext, "用户不存在！" + type);
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

	/**
	 * 租车查询返回
	 */
	public class RentCmdDataCallBack implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// 异常，则直接返回
			if (result.isException()) {

				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 空数据，则直接返回
			if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
				return;
			}
			AppWorker.SendRentCmResult mResult = (AppWorker.SendRentCmResult) result;
			if (mResult.getCode() == 1) {
				ActivityUtil.showToast(mContext, "存在租车未还车辆！");
			} else if (mResult.getCode() == 2) {
				rentBike();
				useBike = 1;
				ActivityUtil.showToast(mContext, "可以租车");
			} else if (mResult.getCode() == 3) {
				ActivityUtil.showToast(mContext, "账号不存在！");
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}

	/**
	 * Example: tradeTime 1000 and a current time of 1600 s give tradeIntev 600. The record carries
	 * the lock code, location, battery and trade data, with upload type 2 and the given record
	 * type.
	 */
	private void sendRecordCmd(int type) {
		this.type = type;
		tradeEnd = System.currentTimeMillis() / 1000;
		tradeIntev = tradeEnd - tradeTime;
		mAppWorker = new AppWorker((AppContext) this.getApplicationContext());
		RentRecordCmdData mData = new RentRecordCmdData();
		mData.setUpNumber(phone_num);
		mData.setUpType(2);
		mData.setTradeNumber(phone_num);
		mData.setRecordType(type);
		mData.setSiteNumber(siteName);
		mData.setLockCode(numberLock);
		mData.setTradeTime(tradeTime);
		mData.setTradeRand(tradeRand);
		mData.setLockLngi(lontitude);
		mData.setLockLati(latitude);
		mData.setLockElec(bikePower);
		mData.setTradeIntev(tradeIntev);
		RequestConfig.RentRecordCmdConfig cConfig = new RequestConfig.RentRecordCmdConfig();
		cConfig.addData(mData);
		mAppWorker.sendRecordRentCm(cConfig);
		mAppWorker.setCallback(new RentRecordCmdDataCallBack());
	}

	/**
	 * 租车成功发送
	 */
	private void bleCarSuccess() {
		mAppWorker = new AppWorker((AppContext) this.getApplicationContext());
		BleCarSuccess mData = new BleCarSuccess();
		mData.setLockCode(numberLock);
		mData.setPhoneNumber(phone_num);
		mData.setTradeRand(tradeRand);
		mData.setTradeTime(tradeTime);
		RequestConfig.BleCarSuccessConfig cConfig = new RequestConfig.BleCarSuccessConfig();
		cConfig.addData(mData);
		mAppWorker.sendSuccessRentCm(cConfig);
		mAppWorker.setCallback(new BleRentSuccessCallBack());
	}

	/**
	 * 租车成功返回
	 */
	public class BleRentSuccessCallBack implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// 异常，则直接返回
			if (result.isException()) {

				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 空数据，则直接返回
			if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
				return;
			}
			AppWorker.BleSuccessResult mResult = (AppWorker.BleSuccessResult) result;
			if (mResult.getCode() == -1) {
				ActivityUtil.showToast(mContext, "系统解析错误！");
			} else if (mResult.getCode() == 1) {
			} else if (mResult.getCode() == 2) {
				ActivityUtil.showToast(mContext, "交易不存在或已关闭！");
			} else if (mResult.getCode() == 3) {
				ActivityUtil.showToast(mContext, "交易不匹配！");
			} else if (mResult.getCode() == 4) {
				ActivityUtil.showToast(mContext, "交易处理错误！");
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

	/**
	 * 开锁确认返回
	 */
	public class RentCmdDataCallBackAck implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// 异常，则直接返回
			if (result.isException()) {

				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 空数据，则直接返回
			if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
				return;
			}
			AppWorker.SendRentCmResultAck mResult = (AppWorker.SendRentCmResultAck) result;
			if (mResult.getCode() == -1) {
				ActivityUtil.showToast(mContext, "系统解析错误！");
			} else if (mResult.getCode() == 1) {
				lockSource = mResult.getRsObj().getLockSource();
				try {
					if (Constants.bleService != null) {
						Constants.bleService.getCheckWord(lockSource);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

	/**
	 * 开锁确认请求
	 */
	private void bleAgainAck(String recession, String mac) {
		mAppWorker = new AppWorker((AppContext) this.getApplicationContext());
		BleAgainAck mData = new BleAgainAck();
		PackageInfo info = ((AppContext) getApplicationContext())
				.getPackageInfo();
		String appVersion = info.versionName;
		mData.setLockCode(numberLock);
		mData.setLockRand(recession);
		mData.setLockUuid("");
		mData.setPhoneNumber(phone_num);
		mData.setLoginPaswod(phone_pass);
		mData.setLockLati(latitude);
		mData.setLockLngi(lontitude);
		mData.setLockElec(bikePower);
		mData.setAppDevice("Android");
		mData.setAppVersion(appVersion);
		mData.setAppImei(PTextUtil.getIMEI(this));
		mData.setDeviceName(android.os.Build.MANUFACTURER);
		mData.setDeviceType(android.os.Build.MODEL);
		mData.setTradeTime(tradeTime);
		mData.setTradeRand(tradeRand);
		RequestConfig.StartUpConfig.BleAgainAckConfig cConfig = new RequestConfig.StartUpConfig.BleAgainAckConfig();
		cConfig.addData(mData);
		mAppWorker.sendRentAck(cConfig);
		mAppWorker.setCallback(new RentCmdDataCallBackAck());
	}

}
