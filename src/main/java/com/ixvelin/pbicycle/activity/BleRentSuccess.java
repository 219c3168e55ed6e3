/*
 * After a Bluetooth rental, this activity watches the rented lock and drives its close, open and
 * return steps. onCreate reads the trade fields from the "BleRentSuccess" preferences and, on
 * first entry, plays a sound and reports the rental to the server. It then binds BleService, whose
 * binder callback posts scan results and command replies to `handler`. Shared int fields
 * (broadStatu, connectType, tempLock, connect) pick when to connect and which lock command
 * follows. A reply or server answer can end the trip through sendRecordCmd and rentBike, which
 * update the preferences and open the feedback screen; a 10 s timer limits each connect attempt.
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
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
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
import app.ble.model.BleCarSuccess;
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
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.Locale;

public class BleRentSuccess extends BaseActivity {
	private final String TAG = "BleRentSuccess";
	/**
	 * The activity's own preferences file: it holds the saved trade fields plus the flags
	 * "bleClose" and "broadStatusM" that track how far the rental has progressed across restarts.
	 */
	SharedPreferences pref;
	/**
	 * Created in onCreate after the trade fields are read; the handler, bikeStatusNnm and rentBike
	 * all write through this one editor.
	 */
	SharedPreferences.Editor editj;
	private TextView tv_successResult, tvHeaderTitle, tv_content;
	private TextView tv_timeCost;
	private ImageButton ibBack;
	private LinearLayout ly_detail, ly_design;
	private MediaPlayer mp;
	private AppWorker mAppWorker;
	private AppCache mCache;
	private Context mContext;
	/**
	 * numberLock, tradeRand and lockSource come from preferences in onCreate; phone_num comes from
	 * the cached account. A null numberLock makes bikeStatusNnm accept any matching lock whose
	 * status is "03".
	 */
	private String numberLock, tradeRand, phone_num = "", lockSource;
	String nameA;
	private String numAddress, tradeRand2, siteName;
	private MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;
	/**
	 * Both stay 0 until MyLocationListenner gets a fix; sendRecordCmd sends whatever value they
	 * hold at that moment.
	 */
	private double lontitude = 0;
	private double latitude = 0;
	/**
	 * sendRecordCmd subtracts tradeTime from the current time in whole seconds, so the code treats
	 * it as epoch seconds.
	 */
	private long tradeTime, tradeEnd, timestamp = 0;
	private Long tradeIntev;
	/**
	 * bikePower is the last battery value broadcast by the saved lock, and sendRecordCmd sends it.
	 * broadStatusM holds the preferences key of the same name: 1 after a close reply with tempLock
	 * 3, and 3 once the return record has been sent.
	 */
	private int bikePower, DELLOCK_TYPE = 0, BLE_CONNECT = 1;
	int broadStatusM;

	private boolean isBackBike = true;
	/**
	 * tempLock is assigned only in bleScanResult, and only to 3. supportOrConnect is 1 after
	 * bleStatus and 2 after bleName, and the what-3 handler case moves it to 3.
	 */
	private int support = 1, tempConnect = 0, tempLock = 0, supportOrConnect=0;
	private int statusLock = 0;
	/**
	 * A connectType of 1 means the next connected report sends a lock command, picked by
	 * broadStatu; 2 is set once a close or open reply arrives.
	 */
	private int connectType = 0, isSupportPe = 0, broadStatu = 0;
	int i = 0;
	/**
	 * useBike becomes 1 after the rent check returns code 2 and then blocks the return record in
	 * bikeStatusNnm. connect is 3 while a version query is pending, 1 after a timeout, and 2 after
	 * a return reconnect.
	 */
	private int useBike = 0, connect = 0;
	private FreshAlertDialog bleTempDialog, bleTempDialog2;
	private FreshAlertDialog mConnectDialog, mScaning;

	private Button bt_Stop, bt_ride, bt_support, bt_tempStop;
	private BleHandler mHandler;
	private SuccessToast mSuccessToast;
	private TextView tv_toast;
	/**
	 * Static, so these values persist across instances of the activity in the same process. start
	 * and end limit the tempLock-3 switch to at most once every 10 s; start2 and end2 time the 20
	 * s window after a temporary lock.
	 */
	private static long end =0,start=0;
	private static long end2 = 0;
	private static long start2 = 0;

	BleRentCarWindow mBleRentCarWindow;
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it runs on the
	 * main looper; binder callbacks reach the UI only through sendMsg2 and sendMsg3.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					if (Constants.bleService != null) {
						Constants.bleService.getLockRecord();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				return;

			// sendMsg2 posts three kinds of object: a Boolean connection state from bleStatus, a
			// BleReply from bleCmdReply and a BleErrorData from bleCmdError.
			case 2:
				Object svalue = msg.obj;
				if (svalue instanceof Boolean) {
					Boolean connectStatu = (Boolean) svalue;
					Log.d("BleRentSuccess", "Connect" + connectStatu + broadStatu);
					if (connectStatu) {
						if (connectType == 1) {
							// 连接成功后按锁状态发送指令
							Log.d("BleRentSuccess", "closeLock");
							// The command goes out from a background thread 1 s after the
							// connected report, so the main looper is not blocked. broadStatu is
							// read when the command is sent, so a broadcast during that second can
							// change which command is sent.
							new Thread() {
								public void run() {
									try {
										Thread.sleep(1000);
										try {
											if (Constants.bleService != null) {
												// Mapping: 2 sends closeLock(2), 3 sends
												// closeLock(1), 21 sends closeLock(3), 4 asks for
												// the check word (its reply later triggers openLock)
												// and 11 sends a version query; any other value
												// sends nothing.
												if (broadStatu == 2) {
													Constants.bleService.closeLock(2, 0, tradeRand);
												} else if (broadStatu == 3) {
													Constants.bleService.closeLock(1, 0, tradeRand);
												} else if (broadStatu == 4) {
													Constants.bleService.getCheckWord(lockSource);
												} else if (broadStatu == 11) {
													Constants.bleService.sendVersion(10);
												}else if (broadStatu == 21) {
													Constants.bleService.closeLock(3, 0, tradeRand);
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
					}
				} else if (svalue instanceof BleReply) {
					Log.e(TAG, "BleReply");
					BleReply replyData = (BleReply) svalue;
					// Any reply cancels the 10 s connect timeout, so timerConnect.onFinish does
					// not also report a failure.
					if (mConnectDialog != null) {
						timerConnect.cancel();
						mConnectDialog.dismiss();
					}
					// A close reply is handled according to the current state. With tempLock 1 it
					// restarts the 20 s window. With tempLock 3 it shows the manual-close
					// countdown and stores broadStatusM 1 so the next "01" broadcast sends the
					// return record. With broadStatu 3 it ends the trip. Scanning resumes in every
					// case.
					if (replyData.isCloseBike()) {
						connectType = 2;
						if (tempLock == 1) {
							
							tempClock();
							end2 =System.currentTimeMillis();
							start2 = end2;
						}  else if(tempLock ==3){
							initDialog();
							editj.putInt("broadStatusM", 1);
							editj.commit();
						}else if (broadStatu == 3) {
							rentBike();
						}
						try {
							if (Constants.bleService != null) {
								Constants.bleService.resumeBle();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}

					} else if (replyData.isOpenBike()) {
						openClock();
						connectType = 2;
						if(tempLock ==1){
							statusLock = 0;
						}
						// 延时后恢复蓝牙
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
					} else if (replyData.isCheckWord()) {
						try {
							if (Constants.bleService != null) {
								Constants.bleService.openLock(2, phone_num, tradeTime, tradeRand);
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else if (replyData.isGetLon()) {
						try {
							if (Constants.bleService != null) {
								Constants.bleService.resumeBle();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				} else if (svalue instanceof BleErrorData) {
					if (mConnectDialog != null) {
						timerConnect.cancel();
						mConnectDialog.dismiss();
					}
					Log.e(TAG, "BleErrorData");
					BleErrorData error = (BleErrorData) svalue;
					if (error.isOpenBike()) {
						UIHelper.dismiss();
					} 
				}
				break;

			// This case runs for what 3 only. It only acts while supportOrConnect is 2, which
			// only bleName() sets, and it moves that state to 3 so it acts once per bleName() call.
			case 3:
				if (supportOrConnect == 2) {
					statusLock = 1;
					supportOrConnect = 3;
					Object sSvalue = msg.obj;
					// bleName() posts a Boolean with what 3.
					Boolean supportStatu = (Boolean) sSvalue;
					Log.d("BleRentSuccess", "support" + supportStatu);
					// Setting connectType to 1 makes the next connected report send a command
					// again.
					connectType = 1;
					isSupportPe = 2;
					Toast.makeText(mContext, "不支持周边", Toast.LENGTH_SHORT).show();
				}
				break;
			}

		}

	};

	/**
	 * Passes any non-null message object to getState().notifyBleCallback when getState() returns a
	 * value; sendMsg is the method that posts to it.
	 */
	private class BleHandler extends Handler {
		public void handleMessage(Message msg) {
			Object value = msg.obj;
			if (value != null && getState() != null) {
				getState().notifyBleCallback(value);
			}
		}
	}

	/**
	 * Holds the result of bindService, so stopService unbinds only a connection that was actually
	 * made.
	 */
	private boolean mBound = false;
	/**
	 * On connect it stores the proxy in the shared Constants.bleService, registers mCallback and
	 * checks whether Bluetooth needs enabling. On disconnect it unregisters the callback and
	 * clears the shared field.
	 */
	private ServiceConnection mConn2 = new ServiceConnection() {
		public void onServiceConnected(ComponentName name,IBinder service) {
			LOG.E(TAG, "onServiceConnected");
			try {
				Constants.bleService = IRemoteService.Stub.asInterface(service);
				Constants.bleService.registerCallback(mCallback);
				showBleTipDialog();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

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
	private boolean isScanned = false;
	IRemoteCallback.Stub mCallback = new IRemoteCallback.Stub() {

		@Override
		public void bleScanResult(String name, String stationName, String address, int rssi, int bikePower, String bikeStatu, String bikeGtime, String bikeFault, String bikeVersion, String uuid)throws RemoteException {

			// Characters 2 to 5 of the broadcast name are compared with a fixed value; only
			// matching locks reach bikeStatusNnm. A name shorter than 6 characters throws
			// StringIndexOutOfBoundsException here. The name is passed on as the lock code and
			// address as the MAC.
			nameA= name.substring(2,6);
			if(nameA.equals("0579")){				
				// Binder callbacks arrive off the main thread; the broadcast changes views and dialogs.
				runOnUiThread(new Runnable() {
					public void run() {
						bikeStatusNnm(address,name,bikeStatu,bikePower,bikeGtime,uuid,bikeVersion);
					}
				});
			}
			// This check runs for every scan result, matching or not. start begins at 0, so the
			// first result with version "0A" sets tempLock to 3; after that the gap must exceed 10
			// s, e.g. end = start + 10001 ms.
			end = System.currentTimeMillis();
			if ((end - start) > 10000 && bikeVersion.equals("0A")) {
				tempLock = 3;
				start = end;
			}
		}

		@Override
		public void bleStatus(boolean statu, String address)throws RemoteException {
			LOG.E(TAG, "bleStatus :"+statu+"address"+address);
			supportOrConnect = 1;
			sendMsg2(statu);
		}

		@Override
		public void bleCmdError(int cmd, String error) throws RemoteException {
			BleErrorData errorData = new BleErrorData(cmd, error);
			sendMsg2(errorData);
		}

		@Override
		public void bleCmdReply(int cmd) throws RemoteException {
			LOG.E(TAG, "bleCmdReply :" + cmd);
			BleReply replyData = new BleReply(cmd);
			sendMsg2(replyData);
		}

		@Override
		public void bleGetBike(String sCode) throws RemoteException {
		}

		@Override
		public void bleGetRecord(String msisdn, long timestamp, String psk,
				int recId) throws RemoteException {
		}

		@Override
		public void bleName(boolean srt) throws RemoteException {
			// supportOrConnect is set before the message is posted so the what-3 case sees 2 when
			// it runs.
			supportOrConnect = 2;
			sendMsg3(srt);
			LOG.E(TAG, "changeStatus :" + srt);
		}

	};
	private int dialog = 0,dialog2=0;
	private boolean isReturn = true;

	/**
	 * A 12 s countdown with 1 s ticks that rewrites bleTempDialog; integer division shows, for
	 * example, 11990 ms as 11 seconds. Both dialog buttons cancel it.
	 */
	private CountDownTimer timer = new CountDownTimer(12000, 1000) {
		@Override
		public void onTick(long millisinfuture) {
			bleTempDialog.setMessage("请在倒计时内手动关锁还车:\t\t\t\t"
					+ millisinfuture / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			bleTempDialog.setMessage("请重新点击  关锁还车！");

		}
	};
	/**
	 * Connect timeout started by connect(), by the record success path and by the first tap on
	 * bt_tempStop; only onFinish acts.
	 */
	private CountDownTimer timerConnect = new CountDownTimer(10000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			// mConnectDialog exists from onCreate onward, so on expiry bleTempDialog is always
			// replaced by a new connection-failure dialog.
			if (mConnectDialog != null) {
				bleTempDialog = ActivityUtil.bleTempDialog(BleRentSuccess.this,
						new OnContinueDialogButton(),
						new OnCancelDialogButton());
				mConnectDialog.dismiss();
				bleTempDialog.show();
				bleTempDialog.setTitle("蓝牙连接");
				bleTempDialog.setMessage("蓝牙连接失败，请重新关锁！");
			}
			if (mScaning != null) {
				mScaning.dismiss();
			}
			// A pending version query (connect 3) only drops back to 1, so a later "0B" broadcast
			// can try again. Otherwise broadStatu picks the failure sound, or sets connect to 1
			// for a return retry.
			if(connect ==3){
				connect = 1;
				try {
					if (Constants.bleService != null) {
						Constants.bleService.resumeBle();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}else{
				if(broadStatu ==2){
					clockFail();
				}else if(broadStatu ==3|| broadStatu==11){
					connect = 1;
				}else if(broadStatu ==4){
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initUserAcount fills phone_num and mp is created before rentCarSuccess
		// and bleCarSuccess use them.
		this.setContentView(R.layout.ble_rent_success_activity);
		mContext = this;
		initUserAcount();

		mp = MediaPlayer.create(mContext, R.raw.composer_open_ding);
		pref = this.getSharedPreferences("BleRentSuccess", Context.MODE_PRIVATE);
		numberLock = pref.getString("numberLock", null);
		numAddress = pref.getString("numAddress", null);
		tradeRand = pref.getString("tradeRand", null);
		lockSource = pref.getString("lockSource", null);
		tradeTime = pref.getLong("tradeTime", 0);
		// Reverses the two-character groups; for "11223344" it gives "44332211", and characters
		// past index 8 stay in front. A missing tradeRand, or one under 6 characters, throws here.
		tradeRand2= tradeRand.substring(6)+tradeRand.substring(4, 6)+tradeRand.substring(2, 4)+tradeRand.substring(0,2);
		int bleClose = pref.getInt("bleClose", 0);
		String tradeStatu = pref.getString("tradeStatu", null);
		// The rental is reported only on first entry: bleClose still 0, and tradeStatu either
		// missing or not "1".
		if(tradeStatu==null){
			if (bleClose == 0) {
				rentCarSuccess();
				bleCarSuccess();
			}
		} else if (bleClose == 0 && !tradeStatu.equals("1")) {
    	rentCarSuccess();
			bleCarSuccess();
		}
		// Marking bleClose 1 right after the check stops a re-created activity from reporting the
		// rental again; rentBike later moves it to 2.
		editj = pref.edit();
		editj.putInt("bleClose", 1);
		editj.commit();
		mHandler = new BleHandler();
		title();
		initView();
		initConnectDialog();
		toast();

	}



	/**
	 * The popup's text view is kept so the record callback can set the "returned" message before
	 * showing it.
	 */
	private void toast() {
		mSuccessToast = new SuccessToast(mContext,itemsOnClickT);
		tv_toast = (TextView) mSuccessToast.getContentView().findViewById(R.id.tv_toast);
	}
	
	/**
	 * Only the phone number is taken from the cached account; it identifies the user in every
	 * server request and in openLock.
	 */
	private void initUserAcount() {
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount accountInfo = new UserAccount();
		accountInfo.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phone_num = accountInfo.getPhoneNumber();
	}
	
	

	/**
	 * Needs a code of at least 8 characters: characters 6 and 7 appear as-is, and the rest go
	 * through Decoder.hex2Int5.
	 */
	private String stringC(String numberLock) {
		String mLocks = numberLock.substring(8);
		String mLockName = "金 " + "—" + numberLock.substring(6, 8) + "—" + Decoder.hex2Int5(mLocks);
		return mLockName;
	}

	/**
	 * Both loading dialogs are made non-cancelable, so only a reply, a timeout or the record
	 * result closes them.
	 */
	private void initConnectDialog() {

		mConnectDialog = ActivityUtil.connectLoadingDialog(this);
		mConnectDialog.setCancelable(false);
		mScaning = ActivityUtil.scanLoadingDialog(this);
		mScaning.setCancelable(false);
	}

	/**
	 * Shows the manual-close prompt and starts the 12 s countdown that updates its message.
	 */
	private void initDialog() {
		bleTempDialog = ActivityUtil.bleTempDialog(BleRentSuccess.this,
				new OnContinueDialogButton(), new OnCancelDialogButton());
		bleTempDialog.show();
		timer.start();
	}

	/**
	 * Each sound helper resets the current player and puts a new clip in mp, so onDestroy always
	 * stops and releases the latest one; each also vibrates for 300 ms.
	 */
	private void backSuccess() {
		mp.reset();
		mp = MediaPlayer.create(mContext, R.raw.ble_back_bike_success);
		VibratorUtil.Vibrate(this, 300);
		mp.start();
	}

	private void tempClock() {
		mp.reset();
		mp = MediaPlayer.create(mContext, R.raw.ble_time_stop_car);
		VibratorUtil.Vibrate(this, 300);
		mp.start();
	}

	private void openClock() {
		mp.reset();
		mp = MediaPlayer.create(mContext, R.raw.ble_open_success);
		VibratorUtil.Vibrate(this, 300);
		mp.start();
	}

	private void openFailClock() {
		mp.reset();
		mp = MediaPlayer.create(mContext, R.raw.ble_open_fail);
		VibratorUtil.Vibrate(this, 300);
		mp.start();
	}

	private void clockFail() {
		mp.reset();
		mp = MediaPlayer.create(mContext, R.raw.ble_lock_problem);
		VibratorUtil.Vibrate(this, 300);
		mp.start();
	}

	/**
	 * Shown once per activity (guarded by the dialog flag) when a "04" broadcast arrives with
	 * tempLock 2.
	 */
	private void initDialog2() {
		bleTempDialog2 = ActivityUtil.bleTempDialog2(BleRentSuccess.this,
				new OnContinueDialogButton2(), new OnCancelDialogButton2());
		bleTempDialog2.show();
	}

	/**
	 * Called on the main thread for each matching broadcast. The numberLock and numAddress
	 * parameters come from the broadcast and hide the saved fields, which are read as
	 * this.numberLock and this.numAddress.
	 */
	private void bikeStatusNnm(String numAddress, String numberLock,
			String bikeStatusM, int bikePower, String bikeTime, String btNumber, String bikeVersion) {
		// connect() always dials the saved this.numAddress, whatever address this broadcast
		// carried.
		if (this.numberLock == null) {
				if (bikeStatusM.equals("03")) {
					broadStatu = 3;
					connectType = 1;
					connect(numberLock, numAddress);
				}
		} else if (numberLock.equals(this.numberLock)) {
			// Version "0B" triggers a version query once: connect becomes 3, so later "0B"
			// broadcasts take the normal path until the timeout resets connect to 1.
			if(bikeVersion.equals("0B") && connect < 2){
				connect = 3;
				broadStatu = 11;
				connectType = 1;
				connect(numberLock, numAddress);
			}else{
				this.bikePower = bikePower;
				// Statuses "00", "05", "06" and "07" only update bikePower.
				if (bikeStatusM.equals("00")) {
				} else if (bikeStatusM.equals("01")) {
					if (bleTempDialog != null) {
						bleTempDialog.dismiss();
					}
					// broadStatusM 1 comes from a close reply with tempLock 3. Storing 3 before
					// sending the record makes a successful record result finish the trip instead
					// of reconnecting.
					broadStatusM = pref.getInt("broadStatusM", 0);
					if (useBike != 1) {
						if (broadStatusM == 1) {

							if (tempLock == 2 || tempLock == 3) {
								
								editj.putInt("broadStatusM", 3);
								editj.commit();
								sendRecordCmd();
								mScaning.show();
								mScaning.setTitle("请稍等");
							}
						}
					}
					broadStatu = 1;

				} else if (bikeStatusM.equals("02")) {
					// Trace with tempLock 1: a close reply at t=0 sets start2. A "02" broadcast at
					// t=15 s only reopens the prompt once when dialog2 is 1; one at t=25 s shows
					// the panel again.
					if (tempLock == 1) {
						end2 = System.currentTimeMillis();
						broadStatu = 2;
						if(connectType ==2){
							// 距上次锁车是否超过20秒
							if(end2-start2>20000){
								if (bleTempDialog != null) {
									bleTempDialog.cancel();
								}               
								tv_content.setText("临时锁车将继续计费");
								ly_detail.setVisibility(View.VISIBLE);
								bt_tempStop.setVisibility(View.VISIBLE);
								bt_tempStop.setText("临时锁车");
								statusLock =0;
							}else{
								if(bt_tempStop.getText().toString().trim().equals("临时锁车")){
									if(dialog2 ==1){
										dialog2 =2;
										initDialog();
									}
								}
								
							} 
						}else{
							dialog2= 1;
							tv_content.setText("临时锁车将继续计费");
							ly_detail.setVisibility(View.VISIBLE);
							bt_tempStop.setVisibility(View.VISIBLE);
							bt_tempStop.setText("临时锁车");
						}
					} else {
						// broadStatu 21 makes the next connection send closeLock(3).
						if (tempLock == 3) {
							broadStatu = 21;
							bt_tempStop.setVisibility(View.VISIBLE);
							bt_tempStop.setText("关锁还车");
						}
						// Completes the first tap on bt_tempStop: the scanning dialog closes and
						// the saved lock is dialled.
						if (isScanned) {
							isScanned = false;
							mScaning.dismiss();
							connectType = 1;
							connect(this.numberLock, this.numAddress);
						}
					}
				} else if (bikeStatusM.equals("03")) {
					if (bleTempDialog != null) {
						bleTempDialog.cancel();
					}
					// isReturn limits the return record to one send per activity while tempLock is
					// 3.
					if (isReturn && tempLock == 3) {
						if (useBike != 1) {
							isReturn = false;
							sendRecordCmd();
						}
					} else if (connect ==1) {
						if (tempLock == 2) {
							if (useBike != 1) {
								connect = 2;
								broadStatu = 3;
								connectType = 1;
								connect(this.numberLock, this.numAddress);
							}
						}
					}

				} else if (bikeStatusM.equals("04")) {
					
					if (bleTempDialog != null) {
						bleTempDialog.cancel();
					}
					// broadStatu 4 makes the next connection request the check word, which leads
					// on to openLock.
					broadStatu = 4;
					if (tempLock == 1) {
						tv_content.setText("临时锁车将继续计费");
						ly_detail.setVisibility(View.VISIBLE);
						bt_tempStop.setVisibility(View.VISIBLE);
						bt_tempStop.setText("临时开锁");
						bt_tempStop.setClickable(true);
					} else if (tempLock == 2) {
						if (dialog == 0) {
							dialog = 1;
							initDialog2();
						}

					}

				} else if (bikeStatusM.equals("05")) {

				} else if (bikeStatusM.equals("06")) {

				} else if (bikeStatusM.equals("07")) {

				}
			
			}
	}
}

	/**
	 * Both parameters are ignored; the saved this.numAddress is dialled. The dialog and the 10 s
	 * timeout restart even when no service is bound, so onFinish still reports the failure.
	 */
	private void connect(String numberLock, String numAddress) {
		try {
			if (Constants.bleService != null) {
				Constants.bleService.connectLock(this.numAddress);
				
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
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


	private class OnContinueDialogButton2 implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			dialog.dismiss();
		}
	}

	/**
	 * Reconnects with connectType 1; broadStatu is 4 when this dialog is shown, so the open
	 * sequence follows.
	 */
	private class OnCancelDialogButton2 implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			connectType = 1;
			connect(numberLock, numAddress);
			dialog.dismiss();
		}
	}

	/**
	 * The success sound plays only while bleClose is still 1. After 900 ms a background thread
	 * stores bleClose 2 and an empty lock code, then opens the feedback screen with the trade
	 * fields, tradeTime as a string, and finishes.
	 */
	private void rentBike() {
		pref = this.getSharedPreferences("BleRentSuccess", Context.MODE_PRIVATE);
		if (pref.getInt("bleClose", 0) == 1) {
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
				Intent intent = new Intent(BleRentSuccess.this, CyclingFeedbackActivity.class);
				intent.putExtra("tradeRand", tradeRand);
				String sttr = tradeTime + "";
				intent.putExtra("tradeTime", sttr);
				intent.putExtra("numberLock", numberLock);
				startActivity(intent);
				finish();
			};
		}.start();

	}

	private void initShare() {
		pref = this.getSharedPreferences("BleRentSuccess", Context.MODE_PRIVATE);

		editj = pref.edit();
		editj.putBoolean("BleRentSuccess", true);

	}

	/**
	 * The local ly_design button hides the field of the same name. The guide button opens a page
	 * with URL and title extras; back starts MainActivity without finishing this one.
	 */
	private void title() {

		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		Button ly_design = (Button) findViewById(R.id.ly_design);
		
		tvHeaderTitle.setText("无桩位租车");
		ly_design.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MainHomeViewPageActivity.class);
				intent.putExtra("URL", "http://203.0.113.10:9080/BleBike/blemng/bleOperateGuid.action");
				intent.putExtra("title", "使用指南");
				startActivity(intent);
			}
		});
		
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BleRentSuccess.this, MainActivity.class);
				startActivity(intent);

			}
		});
	}

	private void initView() {

		tv_successResult = (TextView) findViewById(R.id.tv_successResult);
		tv_content = (TextView) findViewById(R.id.tv_content);

		ly_detail = (LinearLayout) findViewById(R.id.ly_detail);
		tv_content.setText("您已成功租车！");
		ly_detail.setVisibility(View.GONE);
		// A null code leaves the title text from the layout; otherwise stringC formats it.
		if (numberLock != null) {
			tv_successResult.setText(stringC(this.numberLock));
		}

		tv_timeCost = (TextView) findViewById(R.id.tv_timeCost);

		tv_timeCost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		bt_tempStop = (Button) findViewById(R.id.bt_tempStop);
		bt_tempStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap only starts a scan: it shows the scanning dialog and the 10 s
				// timeout, and the "02" branch of bikeStatusNnm then connects. Later taps connect
				// directly, depending on tempLock and broadStatu.
				if (!isScanned) {
					isScanned = true;
					mScaning.show();
					timerConnect.start();
				} else {
					if (tempLock == 1) {
							if(broadStatu ==2 ||broadStatu ==4){
									connectType = 1;
									connect(numberLock, numAddress);
							}
					} else if (tempLock == 3) {
						connectType = 1;
						connect(numberLock, numAddress);
					}  else {
						if(broadStatu ==4){
							connectType = 1;
							connect(numberLock, numAddress);
						}
					}
				}

			}
		});
		bt_Stop = (Button) findViewById(R.id.bt_stop);
		bt_Stop.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				// In state 4 this button only shows a toast; in any other state it does nothing.
				if(broadStatu ==4){
					Toast.makeText(mContext, "在04状态下不能协助还车", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		bt_ride = (Button) findViewById(R.id.bt_ride);
		bt_ride.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves for the distance screen with an "isBle" marker and finishes this
				// activity.
				Intent intent = new Intent(BleRentSuccess.this, DistanceComputeActivity.class);
				intent.putExtra("isBle", "isBle");
				startActivity(intent);
				finish();

			}
		});

	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix overwrites the coordinates used by the next return record.
			double locationLatitude = location.getLatitude();
			double locationLongitude = location.getLongitude();
			latitude = locationLatitude;
			lontitude = locationLongitude;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// After 2 s on a background thread: if the service is already bound, only the Bluetooth
		// state is rechecked; otherwise the permission request leads to binding and location
		// start.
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
			};
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LOG.E(TAG, "onDestroy执行了");
		// Teardown order: the popup and service binding go first, then both timers so no tick
		// touches a dead dialog, then location updates and the player.
		mSuccessToast.dismiss();
		stopService();
		if(timer != null){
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

	private void stopService() {
		try {
			if (Constants.bleService != null) {
				Constants.bleService.unregisterCallback(mCallback);
			}
			// The shared Constants.bleService is cleared even if unregistering throws, so later
			// callers see no service.
			Constants.bleService = null;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (mConn2 != null && mBound) {
			unbindService(mConn2);
			mBound = false;
		}
	}

	private void showBleTipDialog() {
		try {
			// Needs a bound Constants.bleService. It asks the system to turn Bluetooth on when it
			// is off, or resumes scanning when it is on but idle. Clearing Globals.BLE_INIT skips
			// all of this.
			if (Globals.BLE_INIT) {
				if (Constants.bleService.isBleFeature()) {
					if (!Constants.bleService.isBleEnable()) {
						Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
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

	private View.OnClickListener itemsOnClickT = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

		}
	};
	
	// 直接启动蓝牙提示
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// The popup's confirm button opens the system Bluetooth-enable request and closes the
		// popup.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_confirm:
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivity(enableBtIntent);
				mBleRentCarWindow.dismiss();

				break;
			default:
				break;
			}

		}
	};

	private void initBleRentCarWindow() {
		mBleRentCarWindow = new BleRentCarWindow(mContext, itemsOnClick);
		mBleRentCarWindow.showAsDropDown(findViewById(R.id.rl_title), 0, 0);
	}

	DialogInterface.OnClickListener bleListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivity(enableBtIntent);
			dialog.cancel();
		}
	};

	DialogInterface.OnClickListener bleNeverListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Turns off every later showBleTipDialog check.
			Globals.BLE_INIT = false;
			dialog.cancel();
		}
	};

	private void sendRecordCmd() {
		// Ride length in seconds: with tradeTime 1000 and a current time of 1600 s, tradeIntev is
		// 600.
		tradeEnd = System.currentTimeMillis() / 1000;
		tradeIntev = tradeEnd - tradeTime;
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RentRecordCmdData mData = new RentRecordCmdData();
		mData.setUpNumber(phone_num);
		mData.setUpType(2);
		mData.setTradeNumber(phone_num);
		mData.setRecordType(1);
		mData.setSiteNumber(siteName);
		mData.setLockCode(numberLock);
		mData.setTradeTime(tradeTime);
		mData.setLockMac(numAddress);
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

	public class RentRecordCmdDataCallBack implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else {
				AppWorker.SendRentRecordCmResult mResult = (AppWorker.SendRentRecordCmResult) result;
				if (mResult.getCode() == -1) {
					ActivityUtil.showToast(mContext, "系统解析错误！");
				} else if (mResult.getCode() == 1) {
					// Code 1 means the return was recorded. With broadStatusM 3 the trip ends at
					// once; otherwise the lock is dialled with broadStatu 3, so the close reply
					// calls rentBike.
					mScaning.cancel();
					mScaning.dismiss();
					broadStatusM = pref.getInt("broadStatusM", 0);
					if(broadStatusM==3){
						rentBike();
					}else{
						broadStatu = 3;
						connectType = 1;
						try {
							if (Constants.bleService != null) {
								mConnectDialog.show();
								timerConnect.start();
								Constants.bleService.connectLock(numAddress);
							}
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
					tv_toast.setText("还车成功");
					mSuccessToast.showAsDropDown(findViewById(R.id.rl_title), 0, 0); 
				} else if (mResult.getCode() == 2) {
					// Code 2 also ends the trip through rentBike.
					rentBike();
					ActivityUtil.showToast(mContext, "交易已完成2！");
				} else if (mResult.getCode() == 3) {
					ActivityUtil.showToast(mContext, "还车失败！");
				} else if (mResult.getCode() == 4) {
					ActivityUtil.showToast(mContext, "用户不存在！");
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}

	/**
	 * Asks the server whether this phone number may rent; the callback reacts to codes 1 to 3.
	 */
	private void sendRentCmd() {
		Log.d("netWork", "wangluo：sendRentCmd");
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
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
			if (result.isException()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else {
				AppWorker.SendRentCmResult mResult = (AppWorker.SendRentCmResult) result;
				if (mResult.getCode() == 1) {
					ActivityUtil.showToast(mContext, "存在租车未还车辆！");
				} else if (mResult.getCode() == 2) {
					// useBike 1 stops bikeStatusNnm from sending any later return record.
					rentBike();
					useBike = 1;
					ActivityUtil.showToast(mContext, "可以租车");
				} else if (mResult.getCode() == 3) {
					ActivityUtil.showToast(mContext, "账号不存在！");
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}

	private void rentCarSuccess() {
		mp.reset();
		mp = MediaPlayer.create(mContext, R.raw.ble_rent_success);
		VibratorUtil.Vibrate(this, 300);
		mp.start();
	}

	/**
	 * Reports the new rental with lock code, phone number and trade fields; the callback is silent
	 * on code 1 and shows a toast for the other codes.
	 */
	private void bleCarSuccess() {
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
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

	public class BleRentSuccessCallBack implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else {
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
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}

	private void requestLocationPermission() {
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
				new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, new PermissionsResultAction() {
					// Granting coarse location first starts and binds BleService, then starts
					// location updates; a denial only shows a toast naming the permission.
					@Override
					public void onGranted() {
						initService();
						LOG.E(TAG, "onGranted执行了");
						initLocation();
					}

					@Override
					public void onDenied(String permission) {
						String message = String.format(Locale.getDefault(), getString(R.string.message_denied),
								permission);
						UIHelper.showToast(BleRentSuccess.this, message);
					}
				});
	}

	private void initService() {
		Intent intent = new Intent(BleRentSuccess.this, BleService.class);
		// The service is started as well as bound, so unbinding in onDestroy does not by itself
		// end it.
		startService(intent);
		mBound = bindService(intent, mConn2, BIND_AUTO_CREATE);
		LOG.E(TAG, "onService执行了");
	}

	private synchronized void sendMsg(Object value) {
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		msg.obj = value;
		mHandler.sendMessage(msg);
	}

	/**
	 * synchronized because binder threads may post at the same time; the message comes from the
	 * handler's pool and runs on the main looper.
	 */
	private synchronized void sendMsg2(Object value) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		msg.obj = value;
		handler.sendMessage(msg);
	}

	private synchronized void sendMsg3(Object value) {
		Message msg = handler.obtainMessage();
		msg.what = 3;
		msg.obj = value;
		handler.sendMessage(msg);
	}

	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// Fixes come in bd09ll coordinates every 1000 ms with GPS on; SDKInitializer runs before
		// the first request.
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setScanSpan(1000);
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		SDKInitializer.initialize(getApplicationContext());
		mLocClient.requestLocation();
		mLocClient.start();
	}
	
	private class OnContinueDialogButton implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {	
        	// Both buttons of the manual-close dialog stop the 12 s countdown before closing, so
        	// no tick writes to a closed dialog.
        	if (timer != null) {
    			timer.cancel();
    		}
            dialog.dismiss();            
        }
    }

    private class OnCancelDialogButton implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {	
        	 if (timer != null) {
     			timer.cancel();
     		}
            dialog.dismiss();
        }
    }

}
