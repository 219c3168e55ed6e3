/*
 * Runs an Android background service that scans for Bluetooth LE advertisements, parses the
 * matching ones into fields for remote clients, connects to a chosen device over GATT and routes
 * the device's replies back to those clients. Clients reach it through LocalBinder, which forwards
 * each call either to a private method here or to the BleSend helper; results go back through the
 * RemoteCallbackList broadcasts. Scanning, connecting and timeouts run as java.util.Timer tasks,
 * each paired with a field so it can be cancelled before it is scheduled again. The cmd field
 * links sends to replies, and scan results are forwarded only while it is -1 or 99. closeBLE tears
 * all of this down, and resumeCheck then either scans again or stops the service once no client is
 * registered.
 */
package app.ble.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sofi.smartlocker.ble.interfaces.IRemoteCallback;
import com.sofi.smartlocker.ble.interfaces.IRemoteService;
import com.sofi.smartlocker.ble.util.BleConfig;
import com.sofi.smartlocker.ble.util.Decoder;
import com.sofi.smartlocker.ble.util.LOG;
import com.sofi.smartlocker.ble.util.VerifyUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

@SuppressLint("NewApi")
public class BleService extends Service {
	
	private final String TAG = "BleService";
	
	/**
	 * Delay in milliseconds from the start of a scan until ScanTimeRestartTask fires and restarts
	 * it, so a scan is renewed every 12 seconds while nothing is connected.
	 */
	private static final int SCAN_TIME = 12000;
	/**
	 * Delay in milliseconds used by connectTimeOut when it schedules ConnectTimeOutTask.
	 */
	private static final int CONNECT_TIME = 12000;
	private static final int WRITE_TIME = 20000;
	private static final int SERVICE_ID = 200;

	/**
	 * Set when the last client unregisters and cleared when a client registers; while it is set,
	 * resumeCheck stops the service instead of scanning again.
	 */
	private boolean closeFlag;
	private BluetoothAdapter btAdapter;
	private BluetoothManager bluetoothManager;
	/**
	 * Device of the current connect attempt. connect sets it, onReConnect reuses its address to
	 * retry, and successful service discovery or closeBLE clears it so no further retry happens.
	 */
	private BluetoothDevice currentDevice;
	
	private BluetoothGatt bluetoothGatt;
	private BluetoothGattCharacteristic writeCharacteristic;

	private static final String REG = "bike:";

	private byte[] uuid;
	private BleStateReceiver mReceiver;
	private Timer connectTimer;
	private Timer scanTimer;
	private Timer scanRestartTimer;
	private Timer resetTimer;
	private Timer connectTimeOutTimer;
	private Timer supportTimer;
	
	private ConnectTask connectTask;
	private ScanBleTask scanTask;
	private ResetTask writeTimeOutTask;
	private ScanTimeRestartTask scanRestartTask;
	private SupportTask supportTask;
	private ConnectTimeOutTask connectTimeOutTask;
	
	/**
	 * Every BluetoothGatt that connect has opened, kept so that disconnect and close can reach all
	 * of them; checkGatt prevents the same handle from being added twice.
	 */
	private ArrayList<BluetoothGatt> connectionQueue = new ArrayList<>();
	
	private BleGattCallback mLeGattCallback;
	private BleSend bleSend;
	private BleScanCallback mLeScanCallback;

	private BluetoothGattServer mGattServer;
	
	private int isOK = 0;
	/**
	 * True once Bluetooth is known to be on, either through isBleEnable or a STATE_ON broadcast.
	 * Reconnect retries and the rescan in onClose happen only while it is set.
	 */
	private boolean init = false;
	/**
	 * Marks that scanning was requested; isBleScaning reports it together with init, and closeBLE
	 * clears it.
	 */
	private boolean searchFlag = false;
	/**
	 * True from startLeScan until stopScan, so stopScan only stops a scan that is actually running
	 * and cancels its restart timer.
	 */
	private boolean mScanning = false;
	
	/**
	 * Prevents overlapping connect attempts: ConnectTask sets it before calling connect, and the
	 * GATT callbacks and closeBLE clear it. ConnectTimeOutTask acts only while it is set.
	 */
	private boolean isCB = false;
	/**
	 * Zero means no advertisement has been seen since the last reset, and ConnectTask refuses to
	 * connect in that state. The scan listener stores the first scan time here, and onReConnect
	 * sets it to 1 so a retry can go ahead without a new scan.
	 */
	private long timeOne = 0;
	
	/**
	 * Client callbacks registered through the binder; every broadcast method walks this list
	 * between beginBroadcast and finishBroadcast.
	 */
	private RemoteCallbackList<IRemoteCallback> mCallbacks = new RemoteCallbackList<>();

	/**
	 * -1 after a reset, 99 after a reply has been handled or a timeout has fired, and otherwise
	 * the command code BleSend reports as last sent. onRead pairs it with the reply's command
	 * byte.
	 */
	private int cmd = -1;
	private byte[] dataScan1;

	/**
	 * ResetTask resets the link only while this is non-zero.
	 */
	private long timeWrite = 0;
	
	/**
	 * Receives each advertisement from BleScanCallback. Results are dropped while a command
	 * exchange is in progress, that is while cmd is neither -1 nor 99, so scan traffic does not
	 * interleave with a reply.
	 */
	private BleScanCallback.ScanCallbackListener scanCallbackListener = new BleScanCallback.ScanCallbackListener() {// 扫描回调

		@Override
		public void onBleData(BluetoothDevice device, int rssi, long time, byte[] scanRecord) {
			if (cmd == -1 || cmd == 99) {
				// end and start are static, so the 2-second window below is shared by every
				// instance of the service.
				end = System.currentTimeMillis();
				// the station name is refreshed at most every 2 seconds
				if (end-start>2000){
					stationName=device.getName();
					// A missing name, or one shorter than 5 characters, is replaced by a fixed
					// 11-character string so that substring(0, 4) below cannot throw.
					if (stationName==null||stationName.length()<5){
						stationName="12341234566";
					}
					Log.v("12345","stationName是多少呢："+stationName);
					
					// start moves forward only for names with this prefix; for any other name the
					// window stays expired, and stationName is refreshed on every advertisement.
					if (stationName.substring(0, 4).equals("Wy01")){
					start=end;}
				}
				
				// The advertiser's hardware address; it is passed as the address argument of the
				// scan result broadcast.
				bikeStress = device.getAddress();
				scanBikeHandle(scanRecord, rssi);

				if (timeOne == 0) {
					timeOne = time;
				}
			}
		
		}
	};
	private String bleName;
	private String typeBike;
	int len;
	int type ;
	String wysiteUUID;
	int power;
	byte[] keyBikePower;
	String bikePower;
	byte[] keyBikeStatu;
	String bikeStatu;
	byte[] keyBikeCode;
	String  bikeVersion;
	String bikeFault;
	String bikeGtime;
	String bikeName;
	String bikeStress;
	String bikeT;
	byte[] msgData; 
	String msgDataS;
	int time=0;
	static long end = 0, start = 0;
	String stationName;
	/**
	 * Parses a raw advertisement record and broadcasts its fields. The msg offsets count hex
	 * characters, which makes two per byte, so substring(16, 22) covers record bytes 8 to 10. Only
	 * records longer than 23 bytes whose bytes 8 to 10 equal the expected marker are forwarded;
	 * all others return silently.
	 */
	private void scanBikeHandle(byte[] scanRecord,int rssi) {
		if (scanRecord!=null && scanRecord.length > 23){
			String msg = Decoder.byte2HexStr(scanRecord);
			if (msg == null || msg.length() < 22) {
				return;
			}
			wysiteUUID=msg.substring(10, 14);
			
			typeBike=msg.substring(16, 22);
			if (typeBike.trim().equals("FF424B")){
				// Byte 7 sizes the payload slice, which starts at byte 11 and is advLen - 3 bytes
				// long. The check rejects values under 3, which also covers negative bytes above
				// 127, and slices that would run past the record. For example, advLen 20 takes
				// bytes 11 to 27 and needs a record of at least 28 bytes.
				int advLen = scanRecord[7];
				if (advLen < 3 || 11 + (advLen - 3) > scanRecord.length) {
					return;
				}
				len=advLen;
				type=scanRecord[8];
				// The length check above, which requires more than 23 bytes, guarantees that index
				// 23 exists.
				power=scanRecord[23];
				
				byte[] cut=Decoder.byteCut(scanRecord, 11, len-3);
				String cutHex=cut == null ? null : Decoder.byte2HexStr(cut);
				// The field slicing below reads up to index 32 and hands the remainder to
				// bikeGtime, so the payload must hex-encode to more than 32 characters.
				if (cutHex == null || cutHex.length() <= 32) {
					return;
				}
				msgData=cut;
				msgDataS=cutHex;
				// Payload layout in hex characters: 12 to 24 is bytes 6 to 11, followed by one
				// byte each for power, status, fault and version at 24, 26, 28 and 30; everything
				// from 32 onward is bikeGtime.
				bikeName=msgDataS.substring(12, 24);
				bikePower=msgDataS.substring(24, 26);
				bikeStatu=msgDataS.substring(26, 28);
				bikeFault=msgDataS.substring(28, 30);
				bikeVersion=msgDataS.substring(30, 32);
				bikeGtime=msgDataS.substring(32);
				// bikeGtime is turned from hex into a decimal string, so the hex "0A" would be
				// sent as "10".
				bikeGtime=String.valueOf(Decoder.hex2Int(bikeGtime));
				// The power argument is the raw record byte 23 read above; bikePower, parsed from
				// the payload, is not part of this broadcast.
				broadcastBleScanResult(bikeName,stationName,bikeStress,rssi,power,bikeStatu,bikeGtime,bikeFault,bikeVersion,wysiteUUID);
			}
		}
		
		
	}
	
	/**
	 * Logs the last parsed payload; it dereferences msgData, so it may only run after
	 * scanBikeHandle has parsed at least one record.
	 */
	private void del(){
		String ac="";
		for (int i = 0; i < msgData.length; i++) {
			ac=ac+" "+msgData[i];
		}
		LOG.E(TAG, "返回来的数据是\tdata:\n"+"len:"+len+"\nmsgDataS:"+msgDataS +"&&"+msgDataS.length()+"\nstationName:"+stationName+"\npower:"+power+"\nbikeFault:"+bikeFault+"\nbikeVersion："+bikeVersion+"bikeGtime:"+bikeGtime+"&&");
	}
	
	
	
	/**
	 * Reacts to GATT events from BleGattCallback and keeps the connection flags, the timers and
	 * BleSend's handles in step with the link.
	 */
	private BleGattCallback.GattCallbackListener gattCallbackListener = new BleGattCallback.GattCallbackListener() {

		@Override
		public void onConnect() {
			cancelConnectTimeOut();
			isCB = false;
			timeOne = 0;
			cmd = -1;
			if (bluetoothGatt != null) {
				bleSend.setBleGatt(bluetoothGatt);
			}
		}

		@Override
		public void onReConnect() {
			broadcastBleStatus(false,"");
			LOG.E(TAG, "currentDevice = " + currentDevice + "onServiceDiscoverd = 1");
			if (currentDevice != null && init) {
				isCB = false;
				timeOne = 1;
				connectBle(currentDevice.getAddress());
			}
		}

		@Override
		public void onClose() {
			cancelConnectTimeOut();
			isCB = false;
			timeOne = 0;
			cmd = -1;
			if (!mScanning && init) {
				resumeCheck();
			}
		}

		@Override
		public void onServiceDiscoverd(BluetoothGattCharacteristic characteristic){
			broadcastBleStatus(true,BleConfig.address);
			currentDevice = null;
			cancelConnectBle();
			LOG.E(TAG, "onServiceDiscoverd = 2");
			writeCharacteristic = characteristic;
			if (writeCharacteristic != null) {
				bleSend.setWriteCharacteristic(writeCharacteristic);
			}
			
		}

		@Override
		public void onServiceDiscoverdFail() {
			isCB = false;
			timeOne = 0;
			cmd = -1;
		}

		@Override
		public void onRead(byte[] pkg) {
			if (bleSend != null) {
				cmd = bleSend.getCmd();
			}
			if (VerifyUtil.isEmpty(pkg)) {
				return;
			}
			byte[] data = VerifyUtil.verifyData(pkg);
			byte bCmd = VerifyUtil.verfiyCmd(pkg);
			LOG.E(TAG, "cmd:" + cmd + " bCmd:" + bCmd);
			if (cmd == 11 && bCmd == -127) {
				getBikeHandle(data);  // 查询钥匙码	
						
			} else if (cmd == 12 && bCmd == -121) {
				getBikeCheckHandle(data);// 查询校验
				
			} else if (cmd == 3 && bCmd == -126) {
				getRecordHandle(pkg);// 获取骑行记录
				
			}else if(cmd == 81 &&bCmd==VerifyUtil.CMD_GET_BIKE_WORD){
				getBikeWordHandle(data);
				
			}else if (cmd == 21 && bCmd == -125) {
				openBikeHandle(pkg);// 开锁
				
			} else if (cmd == 51 && bCmd == -124) {
				closeBikeHandle(pkg);// 关锁
				
			} else if (cmd == 61 && bCmd == -123) {
				lonBikeHandle(pkg);// send lon
				
			} else if (cmd == 71 && bCmd == -122) {
				latBikeHandle(pkg);// send lat
				
			}
			else if (cmd == 4 && bCmd == 0) {
				delBikeHandle(data);// del record
				
			}
			cmd = 99;
		}

		@Override
		public void onWrite(byte[] data) {
			if (bleSend != null) {
				cmd = bleSend.getCmd();
			}
		}
	};

	/**
	 * Takes the first four payload bytes as the key word and broadcasts them as hex; a missing or
	 * short slice is reported as a protocol error under -127.
	 */
	private void getBikeHandle(byte[] data) {
		byte[] bikeWordData =Decoder.byteCut(data, 0, 4);
		LOG.E(TAG, "getBikeHandle1:执行了"+(bikeWordData == null ? 0 : bikeWordData.length));
		if (bikeWordData != null&&bikeWordData.length==4) {
			String bikeWord = Decoder.byte2HexStr(bikeWordData);
			broadcastGetBike(bikeWord);
		} else {
			broadcastCmdError(-127, "协议异常");
		}
	}

	/**
	 * Like the other reply handlers, it reports success under the reply's command code if a
	 * payload exists and a protocol error otherwise.
	 */
	private void getBikeCheckHandle(byte[] data) {
		if (data != null) {
			broadcastCmdReply(-121);
		} else {
			broadcastCmdError(-121, "协议异常");
		}
	}

	private void getBikeWordHandle(byte[] data) {
		if (data != null) {
			broadcastCmdReply(VerifyUtil.CMD_GET_BIKE_WORD);
		} else {
			broadcastCmdError(VerifyUtil.CMD_GET_BIKE_WORD, "协议异常");
		}
	}
	
	
	/**
	 * Here data is the full packet, and success requires its byte 3 to be 1; the close and lon
	 * handlers apply the same test.
	 */
	private void openBikeHandle(byte[] data) {
		if (data != null && data[3] == 1) {
			broadcastCmdReply(-125);
		} else {
			broadcastCmdError(-125, "协议异常");
		}
	}

	private void closeBikeHandle(byte[] data) {
		if (data != null && data[3] == 1) {
			broadcastCmdReply(-124);
		} else {
			broadcastCmdError(-124, "协议异常");
		}
	}

	private void lonBikeHandle(byte[] data) {
		if (data != null && data[3] == 1) {
			broadcastCmdReply(-123);
		} else {
			broadcastCmdError(-123, "协议异常");
		}
	}

	private void latBikeHandle(byte[] data) {
		if (data != null) {
			broadcastCmdReply(-122);
		} else {
			broadcastCmdError(-122, "协议异常");
		}
	}
	private void delBikeHandle(byte[] data) {
		if (data != null) {
			broadcastCmdReply(0);
		} else {
			broadcastCmdError(-122, "协议异常");
		}
	}
	/**
	 * Reads fixed hex fields from the whole packet: characters 6 to 16 form a 5-byte number turned
	 * into decimal, 16 to 24 a 4-byte time, 24 to 32 a 4-byte value turned into decimal, and 32 to
	 * 38 a 3-byte type. For example, "5A000000" at 16 to 24 gives tramp 1509949440. The packet
	 * must hex-encode to at least 38 characters, or substring throws.
	 */
	private void getRecordHandle(byte[] pkg) {
		final byte[] data=pkg;
		if (data!=null){	
			String msg = Decoder.byte2HexStr(data);
			String phone=msg.substring(6, 16);
			phone=Long.toString(Long.parseLong(phone, 16));
			String timpS=msg.substring(16, 24);
			Long tramp=Long.parseLong(timpS, 16);
			String tradeRadm=msg.substring(24, 32);
			tradeRadm=Long.toString(Long.parseLong(tradeRadm, 16));
			String typeS=msg.substring(32, 38);
			int tradeIntev=Decoder.hex2Int(typeS);
			String.valueOf(Decoder.hex2Int(bikeGtime));
			LOG.E(TAG, "@@@@@@Read6:"+msg+"&&"+phone+"&&"+tramp+"&&"+tradeRadm+"&&"+tradeIntev);
			broadcastGetRecord(phone,tramp,tradeRadm,tradeIntev);
		}else {
			broadcastCmdError(-122, "协议异常");
		}
	}
	private void delRecordHandle(byte[] data) {
			broadcastCmdReply(-119);
	}
	

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		LOG.E("BleService", "onCreate");
		bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		btAdapter = bluetoothManager.getAdapter();

		bleSend = new BleSend();

		bleSend.setOnSendListener(onSendError);
		
        initReceiver();
	}
	@SuppressLint("NewApi")
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
	    if (btAdapter == null || bluetoothGatt == null) {
	        Log.w(TAG, "BluetoothAdapter not initialized");
	        return;
	    }
	    bluetoothGatt.readCharacteristic(characteristic);
	}
	
	/**
	 * Only adapter state changes are received; onDestroy unregisters the receiver.
	 */
	private void initReceiver() {// 开关蓝牙广播
		mReceiver = new BleStateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LOG.E("BleService", "onStartCommand");
		// START_STICKY asks the system to recreate the service if it kills it.
		return START_STICKY;
	}

	private boolean isBleFeature() {
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * Besides answering, a positive result marks Bluetooth ready through init and creates the scan
	 * callback the first time, so clients can call it before they start scanning.
	 */
	private boolean isBleEnable() {
		if (btAdapter == null || !btAdapter.isEnabled()) {
			return false;
		}
		isOK = 0;
		init = true;
		if (mLeScanCallback == null) {
			mLeScanCallback = new BleScanCallback();
			mLeScanCallback.setOnScanCallbackListener(scanCallbackListener);
		}
		return true;
	}

	/**
	 * Asks the system to show its prompt for enabling Bluetooth; if the user agrees,
	 * BleStateReceiver gets STATE_ON and starts scanning.
	 */
	private void enableBle() {
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivity(enableBtIntent);
	}

	/**
	 * Unlike resumeCheck, this ignores closeFlag: whenever the adapter is on, it tears down any
	 * current state and scans again.
	 */
	private void startBleScan() {
		 if (btAdapter == null) {
		 LOG.D(TAG, "btAdapter is null");
		 } else if (btAdapter.isEnabled() && btAdapter.getState() == BluetoothAdapter.STATE_ON) {
		 LOG.D(TAG, "resumeCheck");
		 closeBLE();
		 initScanLEDevice();
		 }
		
	}

	private void stopBleScan() {
		closeBLE();
	}

	private boolean isBleScaning() {
		return init && searchFlag;
	}

	/**
	 * BleConfig.address is set before connecting so that onServiceDiscoverd can report it;
	 * closeBLE clears it. The delayed ConnectTask connects only if an advertisement has been seen
	 * since the last reset.
	 */
	private void connectLock(String address) {
		BleConfig.address = address;
		connectBle(address);
	}

	private void disconnectLock() {
		closeBLE();
	}

	private BleSend.SendErrorListener onSendError = new BleSend.SendErrorListener() {
		@Override
		public void sendError(final int cmd) {
			broadcastCmdError(cmd, "发送失败，请稍等或重启蓝牙");
		}
	};

	/**
	 * Common recovery path for timeouts, closed links, unknown devices and the last client
	 * leaving. It does nothing while the adapter is off; otherwise it tears down and then either
	 * stops the service or rescans.
	 */
	private synchronized void resumeCheck() {
		if (btAdapter == null) {
			LOG.D(TAG, "btAdapter is null");
		} else if (btAdapter.isEnabled() && btAdapter.getState() == BluetoothAdapter.STATE_ON) {
			LOG.D(TAG, "resumeCheck");
			closeBLE();
			if (closeFlag) {
				stopSelf();
			} else {
				initScanLEDevice();
			}
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private synchronized void closeBLE() {
		LOG.D(TAG, "#$#$#$#$#$:closeBLE");
		isCB = false;
		searchFlag = false;
		BleConfig.isConnected = false;
		BleConfig.address = "";
		stopScan();
		cancelSearchBle();
		cancelConnectBle();
		cancelConnectTimeOut();
		cancelConnectTimeOut();
		cancelWriteTimeOut();
		cancelSupportTimerOut();
		close();
		if (currentDevice != null) {
			currentDevice = null;
		}
		if (bleSend != null) {
			bleSend.clear();
		}
		cmd = -1;

	}

	private void initScanLEDevice() {
		searchFlag = true;
		searchBle();
	}

	private void cancelSearchBle() {
		if (scanTimer != null) {
			scanTimer.cancel();
			scanTimer = null;
		}
		if (scanTask != null) {
			scanTask.cancel();
			scanTask = null;
		}
	}

	/**
	 * Scanning begins 400 ms later on the timer thread; any earlier pending scan task is cancelled
	 * first so only one is queued.
	 */
	private void searchBle() {
		cancelSearchBle();
		scanTimer = new Timer();
		scanTask = new ScanBleTask();
		scanTimer.schedule(scanTask, 400);
	}

	private void cancelConnectBle() {
		if (connectTimer != null) {
			connectTimer.cancel();
			connectTimer = null;
		}
		if (connectTask != null) {
			connectTask.cancel();
			connectTask = null;
		}
	}

	/**
	 * The connect runs 800 ms later; a pending connect is cancelled first, so repeated calls keep
	 * only the newest address.
	 */
	private void connectBle(String bleAddress) {
		cancelConnectBle();
		connectTimer = new Timer();
		connectTask = new ConnectTask(bleAddress);
		connectTimer.schedule(connectTask, 800);// 延迟时间
	}

	private void cancelScanTimeOut() {
		if (scanRestartTimer != null) {
			scanRestartTimer.cancel();
			scanRestartTimer = null;
		}
		if (scanRestartTask != null) {
			scanRestartTask.cancel();
			scanRestartTask = null;
		}
	}

	private void cancelSupportTimerOut() {
		if (supportTimer != null) {
			supportTimer.cancel();
			supportTimer = null;
		}
		if (supportTask != null) {
			supportTask.cancel();
			supportTask = null;
		}
	}

	/**
	 * Schedules SupportTask 200 ms later, replacing any pending one.
	 */
	private void supportTime() {
		cancelSupportTimerOut();
		supportTimer = new Timer();
		supportTask = new SupportTask();
		supportTimer.schedule(supportTask, 200);
	}

	/**
	 * Each scan arms this restart; stopScan cancels it, so it fires only if the scan is still
	 * running after SCAN_TIME.
	 */
	private void scanTimeOut() {
		cancelScanTimeOut();
		scanRestartTimer = new Timer();
		scanRestartTask = new ScanTimeRestartTask();
		scanRestartTimer.schedule(scanRestartTask, SCAN_TIME);
	}

	private void cancelConnectTimeOut() {
		if (connectTimeOutTimer != null) {
			connectTimeOutTimer.cancel();
			connectTimeOutTimer = null;
		}
		if (connectTimeOutTask != null) {
			connectTimeOutTask.cancel();
			connectTimeOutTask = null;
		}
	}

	private void connectTimeOut() {
		cancelConnectTimeOut();
		connectTimeOutTimer = new Timer();
		connectTimeOutTask = new ConnectTimeOutTask();
		connectTimeOutTimer.schedule(connectTimeOutTask, CONNECT_TIME);
	}

	private void cancelWriteTimeOut() {
		if (resetTimer != null) {
			resetTimer.cancel();
			resetTimer = null;
		}
		if (writeTimeOutTask != null) {
			writeTimeOutTask.cancel();
			writeTimeOutTask = null;
		}
	}

	/**
	 * Arms ResetTask after the given delay in milliseconds, replacing any pending one.
	 */
	private void writeTime0ut(long delay) {
		cancelWriteTimeOut();
		resetTimer = new Timer();
		writeTimeOutTask = new ResetTask();
		resetTimer.schedule(writeTimeOutTask, delay);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		LOG.E("BleService", "onBind");
		return mBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		LOG.E("BleService", "onRebind");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LOG.E("BleService", "onUnbind");
		return super.onUnbind(intent);
	}

	private void unregisterReceiver() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	public void onDestroy() {
		LOG.E("BleService", "onDestroy");
		unregisterReceiver();
		closeBLE();
		mCallbacks.kill();
		if (mLeScanCallback != null) {
			mLeScanCallback.close();
			mLeScanCallback = null;
		}
		if (mLeGattCallback != null) {
			mLeGattCallback.close();
			mLeGattCallback = null;
		}

		stopForeground(true);
		super.onDestroy();
	}

	private class BleStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
	           // The default 0 matches neither state, so an intent without the extra is ignored.
	           int bleState =  intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
	           if(bleState == BluetoothAdapter.STATE_ON){//BLE: 开启
						LOG.E(TAG, "onReceive---------STATE_ON");
						init = true;
						initScanLEDevice();
					}else if(bleState == BluetoothAdapter.STATE_OFF){//BLE: 关闭
						LOG.E(TAG, "onReceive---------STATE_OFF");
						init = false;
						closeBLE();
	           }
			}
			

		}
	}

	/**
	 * Runs on the scan timer thread. It stops any running scan before starting the legacy
	 * startLeScan, creates the callback if isBleEnable never did, and arms the periodic restart.
	 */
	@SuppressLint("NewApi")
	private class ScanBleTask extends TimerTask {

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			LOG.E(TAG, "&&&&&&&&&&& btAdapter.startLeScan");

			stopScan();
			if (mLeScanCallback == null) {
				mLeScanCallback = new BleScanCallback();
				mLeScanCallback.setOnScanCallbackListener(scanCallbackListener);
			}
			mScanning = true;
			btAdapter.startLeScan(mLeScanCallback);
			scanTimeOut();
		}

	}

	/**
	 * Scanning is stopped before connecting. The connect goes ahead only when no attempt is in
	 * flight, isCB being false, and an advertisement has been seen, timeOne being non-zero.
	 */
	private class ConnectTask extends TimerTask {

		private String bleAddress;

		public ConnectTask(String bleAddress) {
			this.bleAddress = bleAddress;
		}

		@SuppressLint("NewApi")
		@TargetApi(18)
		@Override
		public void run() {
			stopScan();
			if (!isCB  && timeOne!=0){
					isCB = true;
					connect(bleAddress);
			}
		}

	}

	@SuppressLint("NewApi")
	private void stopScan() {
		if (mScanning) {
			cancelScanTimeOut();
			mScanning = false;
			if (btAdapter == null) {
				return;
			}
			btAdapter.stopLeScan(mLeScanCallback);
		}
	}

	private class SupportTask extends TimerTask {

		@SuppressLint("NewApi")
		@Override
		public void run() {
			LOG.E(TAG, "&&&&&&&&&&& btAdapter.SupportTask");
		}

	}

	/**
	 * Restarts only a scan that is still running while nothing is connected; resumeCheck performs
	 * the teardown and the new scan.
	 */
	private class ScanTimeRestartTask extends TimerTask {

		@Override
		public void run() {
			LOG.E(TAG, "scan restart : " + mScanning);
			if (mScanning && !BleConfig.isConnected) {
				resumeCheck();
			}
		}
	}

	/**
	 * If the attempt is still marked in flight when the delay ends, the service resets, and cmd 99
	 * lets scan results through again.
	 */
	private class ConnectTimeOutTask extends TimerTask {

		@Override
		public void run() {
			LOG.E(TAG, "connect timeout : " + isCB);
			if (isCB) {
				resumeCheck();
				cmd = 99;
			}
		}

	}

	/**
	 * If a connected link stays silent until the delay ends, and timeWrite is set, the service
	 * resets and cmd returns to 99.
	 */
	private class ResetTask extends TimerTask {// 无响应取消所有定时器

		@Override
		public void run() {
			LOG.E(TAG, "timout isConnected: " + BleConfig.isConnected);
			if (BleConfig.isConnected && timeWrite != 0) {
				resumeCheck();
				cmd = 99;
			}
		}

	}

	private final IRemoteService.Stub mBinder = new LocalBinder(this);

	/**
	 * Holds the service through a WeakReference so that binder objects still held by clients do
	 * not keep the service itself reachable. Lock commands go straight to BleSend, and their
	 * replies return through onRead and the broadcasts.
	 */
	public class LocalBinder extends IRemoteService.Stub {

		private final WeakReference<BleService> weakReference;

		LocalBinder(BleService bleService) {
			weakReference = new WeakReference<>(bleService);
		}

		@Override
		public boolean isBleFeature() throws RemoteException {
			return weakReference == null ? false : weakReference.get().isBleFeature();
		}

		@Override
		public boolean isBleEnable() throws RemoteException {
			return weakReference == null ? false : weakReference.get().isBleEnable();
		}

		@Override
		public void enableBle() throws RemoteException {
			if (weakReference != null)
				weakReference.get().enableBle();
		}

		@Override
		public void startBleScan() throws RemoteException {
			if (weakReference != null)
				weakReference.get().startBleScan();
		}

		@Override
		public void stopBleScan() throws RemoteException {
			if (weakReference != null)
				weakReference.get().stopBleScan();
		}

		@Override
		public boolean isBleScaning() throws RemoteException {
			return weakReference == null ? false : weakReference.get().isBleScaning();
		}

		@Override
		public void connectLock(String address) throws RemoteException {
			if (weakReference != null)
				weakReference.get().connectLock(address);
		}

		@Override
		public void disconnectLock() throws RemoteException {
			if (weakReference != null)
				weakReference.get().disconnectLock();
		}

		@Override
		public void resumeBle() throws RemoteException {
			if (weakReference != null)
				weakReference.get().resumeCheck();
		}

		@Override
		public void getLockStatus() throws RemoteException {
			if (weakReference != null && weakReference.get().bleSend != null)
				weakReference.get().bleSend.getBike();
		}

		@Override
		public void getLockStatusCheck(String keyIndex) throws RemoteException {
			if (weakReference != null && weakReference.get().bleSend != null)
				weakReference.get().bleSend.getBikeCheck(keyIndex);
		}

		@Override
		public void getCheckWord(String bikeWordKey) throws RemoteException {
			if (weakReference != null && weakReference.get().bleSend != null)
				weakReference.get().bleSend.getBikeWord(bikeWordKey);
			
		}
		
		@Override
		public void openLock( int lockType, String accountId,long time, String tradeRadm) throws RemoteException {
			if (weakReference != null && weakReference.get().bleSend != null)
				weakReference.get().bleSend.openBike(lockType,accountId, time, tradeRadm);
		}

		@Override
		public void setBleName(String bleName) throws RemoteException {
			if (weakReference != null)
				weakReference.get().setBleName(bleName);
		}

		@Override
		public void getLockRecord() throws RemoteException {
			if (weakReference != null && weakReference.get().bleSend != null)
				weakReference.get().bleSend.getBikeRecord();
		}

		@Override
		public void delLockRecord(String tradeId) throws RemoteException {
			if (weakReference != null && weakReference.get().bleSend != null)
				weakReference.get().bleSend.delBikeRecord(tradeId);
		}

		@Override
		public void closeLock(int closeType, long tradeTime, String tradeRadm) throws RemoteException {
			if (weakReference != null && weakReference.get().bleSend != null)
				weakReference.get().bleSend.closeBikeLock(closeType,tradeTime, tradeRadm);
		}

		@Override
		public void sendVersion(int lon) throws RemoteException {
			if (weakReference != null && weakReference.get().bleSend != null)
				weakReference.get().bleSend.sendVersion(lon);
		}

		@Override
		public void sendLat(double lat) throws RemoteException {
			if (weakReference != null && weakReference.get().bleSend != null)
				weakReference.get().bleSend.sendLat(lat);
		}

		@Override
		public void registerCallback(IRemoteCallback callback) throws RemoteException {
			if (weakReference.get() != null) {
				weakReference.get().mCallbacks.register(callback);
				weakReference.get().closeFlag = false;
			}
		}

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
		@Override
		public void unregisterCallback(IRemoteCallback callback) throws RemoteException {
			if (weakReference.get() != null) {
				boolean result = weakReference.get().mCallbacks.unregister(callback);
				if (result) {
					int count = weakReference.get().mCallbacks.getRegisteredCallbackCount();
					if (count == 0) {
						weakReference.get().closeFlag = true;
						weakReference.get().resumeCheck();
					}
				}
			}
		}
	}

	// Each broadcast stops at the first failing callback; the broadcast is always finished.
	private synchronized void broadcastBleScanResult(String name,String stationName, String address, int rssi, int bikePower, String bikeStatu, String bikeGtime,
			String bikeFault,  String bikeVersion,String uuid) {
		final int N = mCallbacks.beginBroadcast();
		try {
			for (int i = 0; i < N; i++) {
				mCallbacks.getBroadcastItem(i).bleScanResult(name,stationName, address, rssi, bikePower, bikeStatu, bikeGtime, 
						bikeFault, bikeVersion, uuid);
			}
		} catch (RemoteException e) {
			// The RemoteCallbackList will take care of removing the dead
			// object for us.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
		} finally {
			try {
				mCallbacks.finishBroadcast();
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * Sends the name result to every client, following the same begin and finish pattern as the
	 * other broadcasts.
	 */
	private synchronized void broadcastBleNmameStatus(boolean result) {
		final int N = mCallbacks.beginBroadcast();
		try {
			for (int i = 0; i < N; i++) {
				mCallbacks.getBroadcastItem(i).bleName(result);
			}
		} catch (RemoteException e) {
			// The RemoteCallbackList will take care of removing the dead
			// object for us.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
		} finally {
			try {
				mCallbacks.finishBroadcast();
			} catch (IllegalArgumentException e) {
			}
		}
	}
	

	private synchronized void broadcastBleStatus(boolean result,String address) {
		final int N = mCallbacks.beginBroadcast();
		try {
			for (int i = 0; i < N; i++) {
				mCallbacks.getBroadcastItem(i).bleStatus(result,address);
			}
		} catch (RemoteException e) {
			// The RemoteCallbackList will take care of removing the dead
			// object for us.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
		} finally {
			try {
				mCallbacks.finishBroadcast();
			} catch (IllegalArgumentException e) {
			}
		}
	}
	private synchronized void broadcastBleNameStatus(boolean result) {
		final int N = mCallbacks.beginBroadcast();
		try {
			for (int i = 0; i < N; i++) {
				mCallbacks.getBroadcastItem(i).bleName(result);
			}
		} catch (RemoteException e) {
			// The RemoteCallbackList will take care of removing the dead
			// object for us.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
		} finally {
			try {
				mCallbacks.finishBroadcast();
			} catch (IllegalArgumentException e) {
			}
		}
	}

	private synchronized void broadcastCmdError(int cmd, String flag) {

		final int N = mCallbacks.beginBroadcast();
		try {
			for (int i = 0; i < N; i++) {
				mCallbacks.getBroadcastItem(i).bleCmdError(cmd, flag);
			}
		} catch (RemoteException e) {
			// The RemoteCallbackList will take care of removing the dead
			// object for us.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
		} finally {
			try {
				mCallbacks.finishBroadcast();
			} catch (IllegalArgumentException e) {
			}
		}
	}
	private synchronized void broadcastGetBike(String bikeWord) {

		final int N = mCallbacks.beginBroadcast();
		try {
			for (int i = 0; i < N; i++) {
				mCallbacks.getBroadcastItem(i).bleGetBike(bikeWord);
			}
		} catch (RemoteException e) {
			// The RemoteCallbackList will take care of removing the dead
			// object for us.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
		} finally {
			try {
				mCallbacks.finishBroadcast();
			} catch (IllegalArgumentException e) {
			}
		}
	}
	private synchronized void broadcastGetRecord(String phone, long timpS, String tradeRadm, int type) {

		final int N = mCallbacks.beginBroadcast();
		try {
			for (int i = 0; i < N; i++) {
				mCallbacks.getBroadcastItem(i).bleGetRecord(phone,timpS,tradeRadm,type);
			}
		} catch (RemoteException e) {
			// The RemoteCallbackList will take care of removing the dead
			// object for us.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
		} finally {
			try {
				mCallbacks.finishBroadcast();
			} catch (IllegalArgumentException e) {
			}
		}
	}
	private synchronized void broadcastCmdReply(int cmd) {

		final int N = mCallbacks.beginBroadcast();
		try {
			for (int i = 0; i < N; i++) {
				mCallbacks.getBroadcastItem(i).bleCmdReply(cmd);
			}
		} catch (RemoteException e) {
			// The RemoteCallbackList will take care of removing the dead
			// object for us.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
		} finally {
			try {
				mCallbacks.finishBroadcast();
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * Stores the name and schedules SupportTask 200 ms later; that task only logs.
	 */
	public void setBleName(String bleName) {
		this.bleName = bleName;
		supportTime();
	}

	@SuppressWarnings("deprecation")
	@TargetApi(21)
	private void addServiceToGattServer() {
		BluetoothGattService mGattService = new BluetoothGattService(
				UUID.fromString("6666e001-6601-0508-0601-060606020007"),
				// SERVICE_TYPE_PRIMARY 服务类型
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		int property = BluetoothGattCharacteristic.PROPERTY_READ
				| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
				| BluetoothGattCharacteristic.PROPERTY_WRITE
				| BluetoothGattCharacteristic.PROPERTY_NOTIFY
				| BluetoothGattCharacteristic.PROPERTY_INDICATE;
		BluetoothGattCharacteristic mCharacter = new BluetoothGattCharacteristic(
				UUID.fromString("6666e002-6601-0508-0601-060606020007"),
				property,
				BluetoothGattCharacteristic.PERMISSION_WRITE + BluetoothGattCharacteristic.PERMISSION_READ);
		mGattService.addCharacteristic(mCharacter);
		mGattServer.addService(mGattService);
	}

	/**
	 * Looks up both adapter methods by reflection and makes the adapter connectable and
	 * discoverable for the given timeout; any failure in lookup or invocation is caught and only
	 * printed.
	 */
	public void setDiscoverableTimeout(int timeout) {
		try {
			Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
			setDiscoverableTimeout.setAccessible(true);
			Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
			setScanMode.setAccessible(true);

			setDiscoverableTimeout.invoke(btAdapter, timeout);
			setScanMode.invoke(btAdapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the adapter to connectable but not discoverable, with a timeout of 1; failures are
	 * only printed.
	 */
	public void closeDiscoverableTimeout() {
		try {
			Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
			setDiscoverableTimeout.setAccessible(true);
			Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
			setScanMode.setAccessible(true);

			setDiscoverableTimeout.invoke(btAdapter, 1);
			setScanMode.invoke(btAdapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public boolean connect(final String address) {
		if (btAdapter == null || address == null) {
			Log.d(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		currentDevice = btAdapter.getRemoteDevice(address);
		if (currentDevice == null) {
			Log.d(TAG, "Device not found.  Unable to connect.");
			resumeCheck();
			return false;
		}
		mLeGattCallback = new BleGattCallback();
		mLeGattCallback.setOnGattCallbackListener(gattCallbackListener);
		bluetoothGatt = currentDevice.connectGatt(this, false, mLeGattCallback);
		if (checkGatt(bluetoothGatt)) {
			connectionQueue.add(bluetoothGatt);
		}
		Log.d(TAG, "Trying to create a new connection.");
		return true;
	}

	/**
	 * Returns true only when no handle in connectionQueue equals the given one, which prevents
	 * duplicate entries.
	 */
	private boolean checkGatt(BluetoothGatt bluetoothGatt) {
		if (!connectionQueue.isEmpty()) {
			for (BluetoothGatt btg : connectionQueue) {
				if (btg.equals(bluetoothGatt))
					return false;
			}
		}
		return true;
	}

	/**
	 * Calls disconnect on every queued GATT; the handles stay in the queue until close or
	 * listClose closes them.
	 */
	public void disconnect() {
		if (btAdapter == null || connectionQueue.isEmpty()) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		for (BluetoothGatt bluetoothGatt : connectionQueue) {
			bluetoothGatt.disconnect();
		}
	}

	/**
	 * Disconnects all links, then closes and forgets every queued GATT through listClose(null).
	 */
	public void close() {
		disconnect();
		if (!connectionQueue.isEmpty()) {
			listClose(null);
		}
	}

	/**
	 * With a specific handle, it closes the matching entry and removes it from the queue 250 ms
	 * later on a separate thread; with null, it closes every entry and clears the queue at once.
	 */
	private synchronized void listClose(final BluetoothGatt bluetoothGatt) {
		if (!connectionQueue.isEmpty()) {
			if (bluetoothGatt != null) {
				for (final BluetoothGatt bluetoothGatt2 : connectionQueue) {
					if (bluetoothGatt2.equals(bluetoothGatt)) {
						bluetoothGatt2.close();
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(250);
									connectionQueue.remove(bluetoothGatt);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}
			} else {
				for (final BluetoothGatt bluetoothGatt2 : connectionQueue) {
					bluetoothGatt2.close();
				}
				connectionQueue.clear();
			}
		}
	}
}
