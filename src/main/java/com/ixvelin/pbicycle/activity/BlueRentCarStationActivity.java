/*
 * Drives renting a bike at a station over Bluetooth LE, using a remote scanning service bound
 * through mConn and reached via the static Constants.bleService. Scan results arrive on mCallback
 * on binder threads. Matching locks are added to mNumLockKeep through handler message 3, and
 * timers copy that list into the grid through message 1. A tap or a scan-driven choice calls
 * connectAddress, which connects to the lock. The connect reply (message 2) then sends a
 * status-specific lock command, and the lock's reply starts the server rent request, the
 * check-word exchange and openLock. A successful open is saved to the "BleRentSuccess" preferences
 * before the success screen opens. Much of this depends on shared int flags: bleRent and time gate
 * new connections, dialogStatus picks what bleRentDialog's buttons do, and broadStatus2 picks the
 * command sent after connecting.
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
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ble.BaseState;
import app.ble.BleErrorData;
import app.ble.BleReply;
import app.ble.Globals;
import app.ble.LOG;
import app.ble.NumLock;
import app.ble.PermissionsManager;
import app.ble.PermissionsResultAction;
import app.ble.StringUtil;
import app.ble.UIHelper;
import app.ble.model.BikeErrorReport;
import app.ble.model.BleGetBike;
import app.ble.model.BleGetRecord;
import app.ble.model.OpenFailOrCancel;
import app.ble.model.RentCmdData;
import app.ble.model.RentCmdDataNB;
import app.ble.model.RentRecordCmdData;
import app.ble.util.BleService;
import app.ble.util.VibratorUtil;
import app.ui.activity.BleRentCarWindow;
import app.ui.activity.NoRentCarBleWindow;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sofi.smartlocker.ble.interfaces.IRemoteCallback;
import com.sofi.smartlocker.ble.interfaces.IRemoteService;
import com.sofi.smartlocker.ble.util.Decoder;
import com.squareup.otto.Subscribe;
import com.draraTia.adapter.BlueRentCarAdapter;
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

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * BaseActivity supplies getState(), which BleHandler uses to forward BLE payloads to the shared
 * state object.
 */
public class BlueRentCarStationActivity extends BaseActivity {

    private ImageButton ibBack;
    private TextView tvHeaderTitle;
    private AppCache mCache;
    private Context mContext;
    private final String TAG = "BlueRentCarActivity";
    public static BlueRentCarActivity instance = null;
    private BleHandler mHandler;
    private long timestamp = 0;

    /**
     * 获取地理位置
     */
    private LocationClient mLocClient;
    /**
     * The listener overwrites lontitude and latitude on each fix. Until the first fix arrives both
     * stay 0.0, and that is the value sent with rent, error and record requests.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    private double lontitude=0.0;
    private double latitude=0.0;//定位出来的经纬度
    /**
     * 显示扫描到的自行车
     */
    private ArrayList<NumLock> mNumLock=new ArrayList<NumLock>();
    private ArrayList<NumLock> mNumLockKeep=new ArrayList<NumLock>();
    private ArrayList<NumLock> mNumLock2=new ArrayList<NumLock>();
    BlueRentCarAdapter mAdapter;
    /**
     * The connect and open dialogs are not cancelable. bleRentDialog is shared by every rent
     * stage, and dialogStatus decides what its two buttons do.
     */
    private FreshAlertDialog mConnectDialog;
    private FreshAlertDialog mOpenLockDialog;
    private FreshAlertDialog mBleRentDialog;
    private FreshAlertDialog bleRentDialog;
    /**
     * 窗口的相关按钮设置
     */
    private LinearLayout ly_time;
    private Button ly_design,bt_openLock;
    private Button bt_close;
    private TextView tv_bikeName,tv_bikeTime;
    BleRentCarWindow mBleRentCarWindow;
    NoRentCarBleWindow mRentCarWindow;
    /**
     * Both values are filled from the cached account in initUserAcount and are sent with every
     * server request and with openLock.
     */
    private String phone_num="";
    private String phone_pass="";
    private int OPEN_TYPE=0;
    private int GET_LOCK=0;
    private int BLE_ADAPTER=0;
    private int startNumLock=0;
    private int endNumLockR=0;
    private int startNumLockR=0;
    private int STATUS_TYPE=0;
    private int DELLOCK_TYPE=0;
    private int BLE_DISCONNECT=0;
    private int lock_statu=0;
    private  AppWorker mAppWorker;
    GridView gv_numLock;
    private AppWorker.RsObj resultBean=null;
    NumLock currentLock=null;
    /**
     * keepStart is set to mNumLockKeep's size after each scan hit is handled. keepEnd is set to
     * keepStart when the grid is rebuilt, so the two differ only while newly found locks have not
     * been shown yet.
     */
    int keepStart=0,keepEnd=0;
    private String numberLockGet;
    /**
     * 0 means no lock connection is in progress. connectAddress sets it to 1 and refuses to run
     * again until the connect timeout or a dialog button puts it back to 0.
     */
    private int time=0;
    private boolean isPrompt=true;
    private boolean bikeRecord=true;
    /**
     * False after the negative button is pressed in dialogStatus 2. The check-word reply then
     * opens the lock at once, and a nullCommand reply no longer resumes scanning.
     */
    private boolean isClick=true;
    private ImageButton ib_refresh;
    private int statusLock=0;
    private String siteName;
    /**
     * Static timestamps throttle bleScanResult. start/end limit the station-name check to once per
     * 10 s after a match, and start2/end2 limit the "not at a station" toast to once per 3 s.
     */
    private static long start=0;
    private static long end=0;
    private static long start2=0;
    private static long end2=0;
    Boolean status=false;
    /**
     * 1 lets connectAddress proceed. 2 means renting is blocked, either by an unreturned trade or
     * by the server's reply. The initial 0 also blocks until initCheck or a server callback sets
     * it.
     */
    private int bleRent=0;
    private Boolean isCancel=false;
    private Boolean isRent=false;
    private int broadStatus=0;
    /**
     * Command to send once the lock connects: 1 reads lock status, 3 reads the lock record, 11
     * sends version 11 and 12 deletes the record. Handler case 2 reads this value after the 400 ms
     * pause.
     */
    private int broadStatus2=0;
    /**
     * Values used: 1 offers to cancel an unreturned trade, 2 is a connect or rent in progress, 4
     * is an open timeout, and 5 is a terminal message whose buttons finish the activity.
     */
    private int dialogStatus=0;
    private int timeAdapter;
    /**
     * One-shot guard, so that repeated open-success replies save the trade and start the success
     * screen only once.
     */
    private boolean isRentSuccess=true;
    SharedPreferences pref,prefKeepData;
    SharedPreferences.Editor editj,editjKeepData;
    private String numberLock,numAddress,tradeStatu,tradeRand;
    String lockSource;
    private long tradeTime;
    private boolean isRecord=true;
    /**
     * Set to 1 after the server accepts an uploaded lock record. From then on connectAddress
     * forces command type 1, so a lock broadcasting "03" gets a status query instead of another
     * record read.
     */
    private int dealTime=0;
    /**
     * Becomes 1 when the lock answers the check-word request. OnCancelDialogButton opens the lock
     * directly only when this is 1 and resultBean is set.
     */
    private int isCheckWord=0;
    private String nameB;
    private String bikeStatuS,bikeTradeNo,bikeTimeB;
    private String nameA;
    private String addressA;
    private int bikePowerA,rssiA;
    int rssiT;
    private int rssi;
    private String  broadStatusA,bikeFaultA;
    private MediaPlayer mp;

    Timer timer;
    Timer timerInit,timerStart;
    TimerTask adapterInitTask,adapterStartTask;
    private int lockElec=0;
    BleGetBike bleGetBike;
    /**
     * Created on the thread that builds the activity, so every case runs on the main thread. What
     * 1 rebuilds the grid, what 2 handles connection state and lock replies, and what 3 records a
     * scan hit.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Replaces the shown list only when new hits arrived. The keep list is then
                    // cleared, so hits are collected afresh for the next refresh.
                    if (keepStart != keepEnd) {
                        mNumLock.clear();
                        mNumLock.addAll(mNumLockKeep);
                        mNumLockKeep.clear();
                        keepEnd = keepStart;
                    }
                    // A new adapter is set on every refresh instead of notifying the old one, so
                    // the grid always reflects mNumLock's current contents.
                    mAdapter=new BlueRentCarAdapter(mNumLock,mContext);
                    gv_numLock.setAdapter(mAdapter);
                    break;
                case 2:
                    Log.e(TAG,"Boolean3\t"+status+numberLock);
                    Object object=msg.obj;
                    if ((object instanceof Boolean)) {
                        status=(Boolean) object;
                        Log.e(TAG,"Boolean2\t"+status);
                        // On a successful connection a new thread waits 400 ms and then sends the
                        // command chosen in connectAddress, so the wait does not block the main
                        // thread. A false status is ignored here.
                        if (status) {
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(400);
                                        try {
                                            if (Constants.bleService != null) {
                                                if (broadStatus2==1) {
                                                    Constants.bleService.getLockStatus();
                                                } else if (broadStatus2==3){
                                                    Constants.bleService.getLockRecord();
                                                }else if (broadStatus2==11){
                                                    Constants.bleService.sendVersion(11);
                                                }else if (broadStatus2==12){
                                                    Constants.bleService.delLockRecord("");
                                                }
                                            }
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    } catch (InterruptedException e) {
                                    }
                                }
                            }.start();
                        }
                    }else if (object instanceof BleReply) {
                        // Any lock reply ends the 15 s connect timeout and closes the connecting
                        // dialog.
                        if(mConnectDialog != null) {
                            timerConnect.cancel();
                            mConnectDialog.dismiss();
                        }
                            Log.e(TAG, "BleReply");
                            BleReply replyData = (BleReply) object;
                            // Open succeeded: the open dialog, the 16 s countdown and, in
                            // dialogStatus 2, bleRentDialog are closed before the trade is saved.
                            if (replyData.isOpenBike()) {
                                if (mOpenLockDialog != null) {
                                    mOpenLockDialog.dismiss();
                                }
                                if(timerDown!=null){
                                    timerDown.cancel();
                                }
                                if (dialogStatus == 2) {
                                    if (bleRentDialog != null) {
                                        bleRentDialog.dismiss();
                                    }
                                }
                                if(isRentSuccess){
                                    isRentSuccess=false;

                                    // The trade is written to the same "BleRentSuccess" file that
                                    // initCheck and bikeStatusNnm read back. commit() writes
                                    // synchronously before the next screen starts.
                                    pref = getSharedPreferences("BleRentSuccess",
                                            Context.MODE_PRIVATE);
                                    editj=pref.edit();
                                    editj.putString("numberLock",numberLock);
                                    editj.putString("numAddress", numAddress);
                                    editj.putString("tradeRand", tradeRand);
                                    editj.putString("lockSource", lockSource);
                                    editj.putLong("tradeTime", tradeTime);
                                    editj.commit();

                                    final Intent intent = new Intent(BlueRentCarStationActivity.this, BleRentSuccessStation.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (replyData.isCheckBike()) {
                                // The lock asked for verification. The check word is requested
                                // with the lockSource from the server's rent result, so resultBean
                                // must already be set when this reply arrives.
                                try {
                                    if (Constants.bleService != null) {
                                        Constants.bleService.getCheckWord(resultBean.getLockSource());
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            } else if (replyData.isCheckWord()) {
                                // The check word arrived. If the user already pressed the negative
                                // button (isClick false), the open dialog is shown and openLock is
                                // sent now. Otherwise OnCancelDialogButton sends it later.
                                isCheckWord=1;
                                if (!isClick) {
                                    mOpenLockDialog.show();
                                    try {
                                        if (Constants.bleService != null) {
                                            // Open command with mode 3, the account phone number,
                                            // the server trade time truncated to int, and the
                                            // trade random code from the rent result.
                                            Constants.bleService.openLock(3, phone_num, resultBean.getTradeTime().intValue(), tradeRand);
                                        }
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (replyData.isCloseBike()) {
                                // The lock confirmed a close, so its status is read again to
                                // refresh what is shown.
                                Toast.makeText(mContext,"还车处理成功",Toast.LENGTH_SHORT).show();
                                try {
                                    if (Constants.bleService != null) {
                                        Constants.bleService.getLockStatus();
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            } else if (replyData.nullCommand()) {
                                // An empty reply restarts scanning only while no open is pending
                                // (isClick true).
                                if(isClick) {
                                    try {
                                        if (Constants.bleService != null) {
                                            Constants.bleService.resumeBle();
                                        }
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (replyData.isGetLon()) {
                                // Reply to the version command (type 11 after connecting): the
                                // lock status is queried again.
                                Toast.makeText(mContext,"修改版本成功",Toast.LENGTH_SHORT).show();
                                try {
                                    if (Constants.bleService != null) {
                                        Constants.bleService.getLockStatus();
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }

                    } else if (object instanceof BleGetBike) {
                        // The lock sent its key serial. The 16 s open countdown starts and the
                        // serial goes to the server with numberLock as the second value, as set in
                        // mCallback.bleGetBike.
                        bleRentDialog.show();
                        timerDown.start();
                        bleGetBike=(BleGetBike)object;
                        sendRentCmdNB(bleGetBike.getKeySerial(), bleGetBike.getKeyMAC());

                    } else if (object instanceof BleGetRecord) {
                        // A record read from the lock (command type 3) is uploaded. Its trade
                        // random code replaces tradeRand, so the later closeLock uses it.
                        Toast.makeText(mContext,"读取记录成功",Toast.LENGTH_SHORT).show();
                        BleGetRecord bleGetRecord=(BleGetRecord)object;
                        tradeRand = bleGetRecord.getTradeRadm();
                        sendRecordCmd(bleGetRecord.getPhone(), bleGetRecord.getTimestamp(), bleGetRecord.getTradeRadm(), bleGetRecord.getTradeIntev());
                    } else if (object instanceof BleErrorData) {
                        BleErrorData errorData = (BleErrorData) object;
                        // The toast shows the error text followed directly by the command number.
                        Toast.makeText(mContext,errorData.getMsg() + errorData.getCmd(),Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    Object object3=msg.obj;
                    // Only sendMsg posts what 3, always with the BleReply built in bleScanResult.
                    // The lock details are read from the fields that callback wrote, not from the
                    // message.
                    BleReply replyDataA = (BleReply) object3;
                    if (replyDataA.isAdapter()) {
                        boolean isHas = false;
                        // Deduplicates by MAC address, so a lock that keeps broadcasting adds only
                        // one grid entry per refresh cycle.
                        for (int i = 0; i < mNumLockKeep.size(); i++) {
                            if (mNumLockKeep.get(i).getAddress().equals(addressA)) {
                                isHas = true;
                                break;
                            }
                        }
                        if (!isHas) {
                            NumLock mData1 = new NumLock(stringC(nameB), addressA, rssiA, bikePowerA, bikeFaultA, broadStatusA,nameB);
                            mNumLockKeep.add(mData1);
                        }
                        // Recording the new size in keepStart marks the list as changed for the
                        // timers and handler case 1.
                        startNumLock = mNumLockKeep.size();
                        keepStart=startNumLock;
                    }
                    break;
            }
        }
    };

    private boolean mBound = false;
    /**
     * On connect the binder proxy is stored in the static Constants.bleService, the callback is
     * registered, and scanning starts through showBleTipDialog. On disconnect the callback is
     * unregistered and the static is cleared.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LOG.E(TAG, "onServiceConnected");
            try {
                Constants.bleService = IRemoteService.Stub.asInterface(service);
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



    private int bikeT=0;
    /**
     * True while the most recent station check saw a station name with the expected prefix. Only
     * then are scan hits passed on to bikeStatusNnm.
     */
    private boolean tempStation=false;
    /**
     * Lets only the first key-serial callback of a rent attempt through. Both dialog button
     * handlers set it back to false.
     */
    private boolean isRentBike=false;
    /**
     * Set to 1 when the scan path opens the success screen for the stored lock, so that does not
     * happen twice. It is a field and separate from the startActivity method.
     */
    private int startActivity=0;
    /**
     * Methods here run on binder threads. UI work is passed to the main thread through handler
     * messages or runOnUiThread.
     */
    IRemoteCallback.Stub mCallback = new IRemoteCallback.Stub() {
        @Override
        public void bleName(boolean statu) throws RemoteException {   }

        /*
        * 扫描到的广播信息
        * rssi:信号强度
        */
        @Override
        public void bleScanResult(final String name, String stationName, final String address, final int rssi, final  int bikePower, final String bikeStatu, final String bikeTime,final String bikeFault, final String bikeVersion,final String uuid) throws RemoteException {

            // name must be at least 6 characters, or substring throws. Characters 2 to 5 identify
            // the lock family checked below.
            nameA=name.substring(2, 6);
            // Only broadcasts with the given uuid (after trimming) and family feed the grid list.
            // The station check below runs for every broadcast.
            if (uuid.trim().equals("5957")) {
                if (nameA.equals("0579")) {
                    nameB=name;
                    addressA=address;
                    rssiA=rssi;
                    bikeStatuS=bikeStatu;
                    bikePowerA=bikePower;
                    bikeFaultA=bikeFault;
                    broadStatusA=bikeStatu;
                    BleReply replyData = new BleReply(100);
                    sendMsg(replyData);
                }
            }

            end=System.currentTimeMillis();
            end2=System.currentTimeMillis();
            // The station name is checked only when more than 10 s have passed since the last
            // match. For example, a match at t=0 keeps tempStation true until a check at t>10 s. A
            // non-match leaves start unchanged, so every later broadcast is checked again.
            if(end-start>10000) {
                if (stationName != null) {
                    // stationName needs at least 4 characters. A name with another prefix clears
                    // tempStation and, at most once per 3 s, shows the "cannot rent outside a
                    // station" toast.
                    if (stationName.substring(0, 4).equals("Wy01")) {
                        siteName=stationName;
                        start=end;
                        tempStation=true;
                    } else {
                        tempStation = false;
                        if(end2-start2>3000) {
                            start2=end2;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(mContext, "不在站点不可以租车", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }else {
                    // With no station name, tempStation is cleared and only the toast window is
                    // advanced, with no message shown.
                    tempStation = false;
                    if(end2-start2>3000) {
                        start2=end2;
                    }
                }
            }
            // Rent handling runs only inside a matched station window and only for the checked
            // family. The uuid test above does not apply here.
            if(tempStation&&nameA.equals("0579")) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        bikeStatusNnm(address,rssi,name,bikeStatu,bikePower,bikeTime,uuid,bikeFault,bikeVersion);
                    }
                });
            }

        }
        /*
        *
        * 板标连接状态改变
        *
        * */
        @Override
        public void bleStatus(boolean status, String address) throws RemoteException {
            LOG.E(TAG, "bleStatus :" + status + "address" + address);
            // A connection change goes to handler case 2, where true triggers the command chosen
            // in broadStatus2.
            sendMsg2(status);
        }

        /*
        *
        * 读取板标记录处理过程
        * phone:手机号
        * timestamp时间戳
        * tradeRadm:交易码
        *
        * */
        @Override
        public void bleGetRecord(String phone, long timestamp, String tradeRadm, int tradeIntev) throws RemoteException {
            LOG.E(TAG, "bleGetRecord");
            BleGetRecord bleGetRecord = new BleGetRecord(phone, timestamp, tradeRadm, tradeIntev);
            sendMsg2(bleGetRecord);
        }

        @Override
        public void bleGetBike(String bikeWord) throws RemoteException {
            LOG.E(TAG,"bleGetBike  keySerial:"+bikeWord+" mac:"+numberLock);
            // A later serial from the same attempt is dropped until a dialog button resets
            // isRentBike.
            if (!isRentBike) {
                isRentBike = true;
                BleGetBike bleGetBike = new BleGetBike(bikeWord, numberLock);
                bleGetBike.getKeySerial();
                sendMsg2(bleGetBike);
            }

        }
        /*
        *
        * 蓝标指令回复
        *
        *
        * */
        @Override
        public void bleCmdReply(int cmd) throws RemoteException {
            LOG.E(TAG, "bleCmdReply :" + cmd);
            BleReply replyData = new BleReply(cmd);
            sendMsg2(replyData);
        }

        /*
        *
        * 蓝标指令错误
        * cmd:回复指令
        * errorMsg:回复错误消息
        *
        * */
        @Override
        public void bleCmdError(int cmd, String errorMsg) throws RemoteException {
            LOG.E(TAG, "bleCmdError :" + cmd + " msg:" + errorMsg);
            BleErrorData errorData = new BleErrorData(cmd, errorMsg);
            sendMsg2(errorData);
        }
    };
    /**
     * Picks the action for one nearby lock from its broadcast. Only signals strictly between -55
     * and -10 dBm count, so -60 is ignored and -40 is handled. A fixed fault name shows an error
     * and reports it. Version "0A" not in status "02" connects with type 11. Otherwise status "01"
     * reads the status, "03" reads the record, and "02" or "04" shows that the bike is rented.
     */
    private void bikeStatusNnm( String address,int rssi, String name,  String bikeStatu,  int bikePower,  String bikeTime,String uuid,  String bikeFault,  String bikeVersion) {
        LOG.E(TAG, "bleScanResult name:" + stringC(name) + " address:" + address + " rssi:" + rssi+"tempStation:"+tempStation+"bikeStatu:"+bikeStatu
                +"bikePower:"+bikePower+"bikeFault:"+bikeFault+"broadStatus:"+broadStatus);
        if (name != null&&rssi>-55&&rssi<-10) {
            if (name.equals("010579010000")) {
                dialogStatus=5;
                bleRentDialog.show();
                bleRentDialog.setMessage("车锁故障，无法租车！");
                lockError();
                bikeErrorReport(name, bikePower, bikeFault);
            } else if (bikeVersion.equals("0A")&&!bikeStatu.equals("02")) {
                connectAddress(name, address, bikePower, bikeFault, 11, rssi);
            } else if (!bikeStatu.equals("00")) {
                if (bikeStatu.equals("01")) {
                    connectAddress(name, address, bikePower, bikeFault, 1, rssi);
                } else if (bikeStatu.equals("02")) {
                    // For status "02", a lock whose name equals the stored numberLock reopens the
                    // success screen. If nothing is stored, or that screen was already opened, the
                    // "in rent" dialog shows. A stored but different lock leads to no action.
                    numberLockGet = pref.getString("numberLock", null);
                    if (numberLockGet != null && startActivity == 0) {
                        if (numberLockGet.equals(name)) {
                            startActivity = 1;
                            Intent intent = new Intent(BlueRentCarStationActivity.this, BleRentSuccessStation.class);
                            intent.putExtra("numAddress", numAddress);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        dialogStatus = 5;
                        bleRentDialog.show();
                        bleRentDialog.setMessage(stringC(name) + "车辆在租中！");
                    }
                } else if (bikeStatu.equals("03")) {
                    connectAddress(name, address, bikePower, bikeFault, 3, rssi);
                } else if (bikeStatu.equals("04")) {
                    dialogStatus = 5;
                    bleRentDialog.show();
                    bleRentDialog.setMessage(stringC(name) + "车辆在租中！");
                } else if (bikeStatu.equals("05")) {

                } else if (bikeStatu.equals("06")) {

                } else if (bikeStatu.equals("07")) {

                }
            }
        }
    }

    /**
     * The parameter broadStatus shadows the field of the same name, so only the local copy and
     * broadStatus2 change here. It runs only when no attempt is active (time 0) and renting is
     * allowed (bleRent 1), so at most one connection is in flight.
     */
    private void connectAddress(String name, String address, int bikePower, String bikeFault, int broadStatus, int rssi) {
        if(time==0&&bleRent==1) {
            time = 1;
            numberLock = name;
            numAddress = address;
            lockElec = bikePower;
            broadStatus2=broadStatus;
            rssiT=rssi;
            // After an accepted record upload, type 3 becomes 1. For example, a lock broadcasting
            // "03" then plays the sound, shows the connect dialog and reads status.
            if(dealTime==1){
                broadStatus=1;
                broadStatus2=1;
            }
            // A record read (type 3) connects silently, with no sound, no dialog and no 15 s
            // timeout. Time then stays 1 until a later reply or button resets it.
            if (broadStatus!=3){
                initMedia();
            }
            try {
                if (Constants.bleService != null) {
                    Constants.bleService.connectLock(numAddress);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            dialogStatus=2;
            // Parses the name from character 8 onward with Decoder.hex2Int.
            mLockI = Decoder.hex2Int(name.substring(8));
            if (broadStatus!=3) {
                mConnectDialog.show();
                mConnectDialog.setTitle("蓝牙连接：" + stringC(numberLock)+"\n信号是："+broadStatus+"距离："+rssiT);
                timerConnect.start();
            }
            timestamp=SystemClock.currentThreadTimeMillis();
        }
    }
    int mLockI;
    /**
     * Builds the display label from characters 6 and 7 of the name plus Decoder.hex2Int5 of the
     * rest from index 8. The name must have at least 8 characters.
     */
    private String stringC(String s){
        String mLock=s.substring(8);
        String mLocks=Decoder.hex2Int5(mLock);
        String mLockName="金  — "+s.substring(6, 8)+"—"+mLocks;
        return mLockName;
    }
    /**
     * The order matters: dialogs exist before initCheck may show bleRentDialog, and pref is opened
     * before initCheck reads it. start2 is set to now, so the first station toast waits at least 3
     * s.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_rent_car_activity);
        mContext = BlueRentCarStationActivity.this;
        mHandler=new BleHandler();
        isClick=true;
        initUserAcount();

        initView();
        title();
        initBleRentDialog();
        initLocation();
        mp=MediaPlayer.create(mContext,R.raw.composer_open_ding);
        pref = getSharedPreferences("BleRentSuccess",
                Context.MODE_PRIVATE);
        prefKeepData=getSharedPreferences("BleRentKeepData",
                Context.MODE_PRIVATE);
        editjKeepData=prefKeepData.edit();
        editj=pref.edit();
        // Resets the "bleClose" flag in the shared trade preferences each time this screen is
        // created.
        editj.putInt("bleClose", 0);
        editj.commit();
        end2=System.currentTimeMillis();
        start2=end2;
        initCheck();
        LOG.E(TAG, "onCreate执行了");
    }

    private void version() {
    }

    /**
     * Restores the last trade from preferences. A missing status or "3" allows renting. "0" blocks
     * it and offers to cancel the trade (dialogStatus 1). Any other value leaves bleRent at 0,
     * which also blocks connectAddress.
     */
    private void initCheck() {
        tradeStatu = pref.getString("tradeStatu", null);
        numberLock = pref.getString("numberLock", null);
        numAddress = pref.getString("numAddress", null);
        tradeRand = pref.getString("tradeRand", null);
        lockSource = pref.getString("lockSource", null);
        tradeTime = pref.getLong("tradeTime", 0);
        if (tradeStatu == null) {
            bleRent = 1;
        } else if (tradeStatu.equals("0")) {
            bleRent = 2;
            ActivityUtil.showToast(mContext, "存在租车未还车辆！");
            dialogStatus=1;
            // stringC needs the stored numberLock to be non-null, so a "0" status is expected to
            // come with a saved lock name.
            bleRentDialog.setMessage("您有未还车辆"+stringC(numberLock)+"确定取消吗？");
            bleRentDialog.show();
        } else if (tradeStatu.equals("3")) {
            bleRent = 1;
        }

    }

    /**
     * Both bleRentDialog buttons get handlers that switch on dialogStatus. The dialog cannot be
     * dismissed by touching outside it.
     */
    private void initDialog() {
        initConnectDialog();
        bleRentDialog = ActivityUtil.bleRentDialog(this,
                new OnContinueDialogButton(), new OnCancelDialogButton());
        bleRentDialog.setCancelable(false);
    }

    private void initConnectDialog() {
        mConnectDialog = ActivityUtil.connectLoadingDialog(this);
        mConnectDialog.setCancelable(false);
        mOpenLockDialog = ActivityUtil.openLockDialog(this);
        mOpenLockDialog.setCancelable(false);
    }

    /**
     * Called on Timer threads. It posts what 1 so the grid is rebuilt on the main thread, but
     * STATUS_TYPE is written on the timer thread.
     */
    private void initAdapter() {
        Message msg=Message.obtain();
        msg.what=1;
        handler.sendMessage(msg);


        LOG.E(TAG, "页面再次执行了，页面进行修改了");
        STATUS_TYPE=1;
    }

    /**
     * 初始化蓝牙租车提示窗
     */
    private void initBleRentDialog() {
        mBleRentDialog = ActivityUtil.bleRentLoadingDialog(this);
        mBleRentDialog.setCancelable(false);
        initDialog();
    }

    /**
     * Sets up the header. The guide button opens a fixed web page in MainHomeViewPageActivity, and
     * back closes bleRentDialog before finishing.
     */
    private void title() {
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
        ly_design = (Button) findViewById(R.id.ly_design);
        tvHeaderTitle.setText("无桩位租车");
        /**
         * 应用的使用指南
         */
        ly_design.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        MainHomeViewPageActivity.class);
                intent.putExtra("URL",
                        "http://203.0.113.10:9080/BleBike/blemng/bleOperateGuid.action");
                intent.putExtra("title", "使用指南");
                startActivity(intent);
            }
        });
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bleRentDialog != null) {
                    bleRentDialog.dismiss();
                }
                finish();
            }
        });
    }

    /**
     * The account is parsed from the string cached under "user_account_key". The phone and
     * password are kept for server requests.
     */
    private void initUserAcount() {
        mCache = ((AppContext) getApplication()).getAppCache();
        UserAccount account = new UserAccount();
        account.stringToAccount(mCache.getFromPrefs("user_account_key"));
        phone_num = account.getPhoneNumber();
        phone_pass = account.getPassword();
    }

    /**
     * Grid taps use the same status mapping as the scan path: "01" connects for a status read,
     * "03" for a record read, and "02" or "04" report the bike as rented. Placeholder cells have
     * an empty status and do nothing when tapped.
     */
    private void initView() {
        gv_numLock=(GridView)findViewById(R.id.gv_numLock);
        gv_numLock.setAdapter(new BlueRentCarAdapter(mNumLock, mContext));
        gv_numLock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mNumLock.get(i).getBroadStatus().equals("01")) {
                    connectAddress(mNumLock.get(i).getLockSum(), mNumLock.get(i).getAddress(), mNumLock.get(i).getBikePower(), mNumLock.get(i).getBikeFault(), 1, mNumLock.get(i).getRssi());
                } else if(mNumLock.get(i).getBroadStatus().equals("03")){
                    connectAddress(mNumLock.get(i).getLockSum(), mNumLock.get(i).getAddress(), mNumLock.get(i).getBikePower(), mNumLock.get(i).getBikeFault(), 3, mNumLock.get(i).getRssi());
                }else if(mNumLock.get(i).getBroadStatus().equals("02")){
                    dialogStatus=5;
                    bleRentDialog.show();
                    bleRentDialog.setMessage(mNumLock.get(i).getNumberLock()+"车辆在租中！");
                }else if(mNumLock.get(i).getBroadStatus().equals("04")){
                    dialogStatus=5;
                    bleRentDialog.show();
                    bleRentDialog.setMessage(mNumLock.get(i).getNumberLock()+"车辆在租中！");
                }

            }
        });
        ib_refresh=(ImageButton)findViewById(R.id.ib_refresh);
        // Refresh restarts scanning, clears both lists and shows ten placeholders. keepStart and
        // keepEnd are left as they are, so the next scan hit makes them differ.
        ib_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Constants.bleService != null) {
                        Constants.bleService.resumeBle();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mNumLock.clear();
                mNumLockKeep.clear();
                initAdapterS();
                gv_numLock.setAdapter(new BlueRentCarAdapter(mNumLock, mContext));
            }
        });
    }
    /**
     * 假的自行车矩阵适配器
     */
    private void initAdapterS() {
        for (int i=0;i<10;i++){
            NumLock mData=new NumLock("","",0,0,"","","");
            if (i==0||i==3||i==4||i==7||i==8){
                mData.setId(R.drawable.ble_rent_gray_push);
            }else{
                mData.setId(R.drawable.ble_rent_xiwen_push);
            }
            mNumLock.add(mData);
        }
    }

    /**
     * 发送确认租车指令
     */
    private void sendRentCmd() {
        Log.d("netWork", "wangluo：sendRentCmd");
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        RentCmdData mData = new RentCmdData();
        mData.setPhoneNumber(phone_num);
        // 配置请求参数
        RequestConfig.RentCmdConfig cConfig = new RequestConfig.RentCmdConfig();
        cConfig.addData(mData);
        // 发送请求
        mAppWorker.sendRentCm(cConfig);
        // 设置回调
        mAppWorker.setCallback(new RentCmdDataCallBack());
    }

    /**
     * 发送确认租车指令
     */
    private void sendRentCmdNB(String keySerial,String mac) {
        int currentTime=(int)StringUtil.getCurrentTimestamp();
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        RentCmdDataNB mData = new RentCmdDataNB();
        PackageInfo info=((AppContext)getApplicationContext()).getPackageInfo();
        mData.setLockCode(numberLock);
        mData.setLockRand(keySerial);
        mData.setLockUuid("");
        mData.setPhoneNumber(phone_num);
        mData.setLoginPaswod(phone_pass);
        mData.setLockLati(latitude);
        mData.setLockLngi(lontitude);
        mData.setLockElec(lockElec);
        mData.setAppDevice("Android");
        mData.setAppVersion(info.versionName);
        mData.setAppImei(PTextUtil.getIMEI(mContext));
        mData.setDeviceName(android.os.Build.MANUFACTURER);
        mData.setDeviceType(android.os.Build.MODEL);
        // 配置请求参数
        RequestConfig.RentCmdConfigNB cConfig = new RequestConfig.RentCmdConfigNB();
        cConfig.addData(mData);
        // 发送请求
        mAppWorker.sendRentCmNB(cConfig);
        // 设置回调
        mAppWorker.setCallback(new RentCmdDataCallBackNB());
    }



    /**
     * 上报开锁失败或取消租车
     */
    private void openFailOrCancel(String failType) {
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        OpenFailOrCancel mData = new OpenFailOrCancel();
        mData.setPhoneNumber(phone_num);
        mData.setLockCode(numberLock);
        mData.setTradeTime(String.valueOf(tradeTime));
        mData.setTradeRand(tradeRand);
        mData.setFailType(failType);
        // 配置请求参数
        RequestConfig.OpenFailOrCancelConfig cConfig = new RequestConfig.OpenFailOrCancelConfig();
        cConfig.addData(mData);
        // 发送请求
        mAppWorker.openFailOrCancel(cConfig);
        // 设置回调
        mAppWorker.setCallback(new OpenFailOrCancelCallBack());
    }

    /**
     * 板标故障上送
     */
    private void bikeErrorReport(String lockCode, int lockCop, String lockPro) {
        Log.d("netWork", "wangluo：bikeErrorReport");
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        BikeErrorReport mData = new BikeErrorReport();
        mData.setPhoneNumber(phone_num);
        mData.setLockCode(lockCode);
        mData.setLockLati(latitude);
        mData.setLockLngi(lontitude);
        mData.setLockElec(lockCop);
        mData.setLockPro(lockPro);
        // 配置请求参数
        RequestConfig.BikeErrorReportConfig cConfig = new RequestConfig.BikeErrorReportConfig();
        cConfig.addData(mData);
        // 发送请求
        mAppWorker.bikeErrorReport(cConfig);
        // 设置回调
        mAppWorker.setCallback(new BikeErrorReportCallBack());
    }

    /**
     * Uploads a trade record read from the lock: the lock's stored phone number as trade number,
     * its timestamp, random code and interval, with fixed upload type 2 and record type 1.
     */
    private void sendRecordCmd(String trade_num, long tradeTime, String tradeRand, int tradeIntev) {
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        RentRecordCmdData mData = new RentRecordCmdData();
        mData.setUpNumber(phone_num);
        mData.setUpType(2);
        mData.setTradeNumber(trade_num);
        mData.setRecordType(1);
        mData.setLockCode(numberLock);
        mData.setTradeTime(tradeTime);
        mData.setTradeRand(tradeRand);
        mData.setLockLngi(lontitude);
        mData.setLockLati(latitude);
        mData.setLockElec(lockElec);
        mData.setTradeIntev(tradeIntev);
        // 配置请求参数
        RequestConfig.RentRecordCmdConfig cConfig = new RequestConfig.RentRecordCmdConfig();
        cConfig.addData(mData);
        // 发送请求
        mAppWorker.sendRecordRentCm(cConfig);
        // 设置回调
        mAppWorker.setCallback(new RentRecordCmdDataCallBack());
    }

    /**
     * If the service is already bound, scanning resumes directly. Otherwise the permission request
     * binds it when granted. The refresh timer starts on every resume because onPause cancels it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Constants.bleService != null) {
            showBleTipDialog();
        } else {
            requestLocationPermission();
        }
        initAdapterTimer();

    }

    /**
     * 定时刷新车辆列表
     */
    private void initAdapterTimer() {
        timerInit=new Timer();
        adapterInitTask=new TimerTask() {
            @Override
            public void run() {
                timeAdapter+=1;
                if (timeAdapter>3) {
                    cancelInitAdapterTimer();
                    startTimer();
                }else{
                    if(keepStart!=keepEnd) {
                        initAdapter();
                    }
                }
            }
        };
        timerInit.schedule(adapterInitTask, 1000, 3000);
    }
    /**
     * Also called from inside the task's own run. Cancelling a Timer from its task lets the
     * running task finish and stops later runs.
     */
    private void cancelInitAdapterTimer(){
        if(timerInit!=null) {
            timerInit.cancel();
            timerInit = null;
        }
        if(adapterInitTask!=null) {
            adapterInitTask.cancel();
            adapterInitTask=null;
        }
    }
    /**
     * Slow refresh: first check after 10 s, then every 30 s, rebuilding the grid only when new
     * hits arrived.
     */
    private void startTimer(){
        timerStart=new Timer();
        adapterStartTask=new TimerTask() {
            @Override
            public void run() {
                if(keepStart!=keepEnd){
                    initAdapter();
                }
            }
        };
        timerStart.schedule(adapterStartTask,10000,30000);
    }
    private void cancelStartAdapterTimer(){
        if(timerStart!=null) {
            timerStart.cancel();
            timerStart=null;
        }
        if(adapterStartTask!=null) {
            adapterStartTask.cancel();
            adapterStartTask=null;
        }
    }
    /**
     * 初始位置系统
     */
    private void initLocation() {
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.requestLocation();
        mLocClient.start();
        Log.d("MyLocation", "经度是3" + lontitude);
    }

    /**
     * 蓝牙所需的定位权限处理
     */
    private void requestLocationPermission() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        initService();
                    }

                    @Override
                    public void onDenied(String permission) {
                        String message = String.format(Locale.getDefault(), getString(R.string.message_denied), permission);
                        UIHelper.showToast(mContext, message);
                    }
                });
    }

    // 定位监听
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Called once per scan interval. The newest fix simply replaces the previous
            // coordinates.
            latitude = location.getLatitude();
            lontitude = location.getLongitude();
            Log.d("MyLocation", "经度是" + lontitude);
        }
    }

    /**
     * 播放提示音并振动
     */
    private void initMedia(){
        mp.reset();
        mp=MediaPlayer.create(mContext,R.raw.composer_open_ding);
        VibratorUtil.Vibrate(this,300);
        mp.start();
    }
    /**
     * Same pattern as initMedia but with the lock-error sound, played when a faulty lock is seen.
     */
    private void lockError() {
        mp.reset();
        mp=MediaPlayer.create(mContext,R.raw.ble_lock_error);
        VibratorUtil.Vibrate(this,300);
        mp.start();
    }

    /**
     * Starting the service as well as binding it lets it keep running after this activity unbinds
     * in onDestroy.
     */
    private void initService() {
        Intent intent = new Intent(this, BleService.class);
        startService(intent);
        mBound = bindService(intent, mConn, BIND_AUTO_CREATE);
    }

    /**
     * 初始化蓝牙系统提示窗口的方法
     */
    private void showBleTipDialog() {
        try {
            if (Globals.BLE_INIT && Constants.bleService.isBleFeature()) {
                if (!Constants.bleService.isBleEnable()) {// 蓝牙未打开
                    Intent enableBtIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // 设置蓝牙可见性
                    enableBtIntent.putExtra(
                            BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
                    startActivity(enableBtIntent);
                } else {
                    if (!Constants.bleService.isBleScaning()) {
                        Constants.bleService.resumeBle();
                        BLE_ADAPTER=0;
                        STATUS_TYPE=0;
                        LOG.E(TAG, "resumeBle :");
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * otto 事件订阅者
     */
    @Subscribe
    public void onHttpResponseListener(BaseState.BaseArgumentEvent event) {
        Log.e("HttpResponse", "onHttpResponseListener");
        Object item = event.item;
    }

    @Subscribe
    public void onBleCallbackListener(BaseState.BleCallbackListener event) {
        Log.e("HttpResponse", "onBleCallbackListener");
    }
    /**
     * 把蓝牙回调数据交给主线程处理
     */
    private synchronized void sendMsg2(Object data) {
        Message msg;
        msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * Posts a scan-hit marker as what 3, which handler case 3 turns into a grid entry.
     */
    private synchronized void sendMsg(Object data){
        Message msg;
        msg = handler.obtainMessage();
        msg.what = 3;
        msg.obj = data;
        handler.sendMessage(msg);

    }
    /**
     * Posts as what 4. The handler's switch has no case for 4, so such messages only reach
     * super.handleMessage.
     */
    private synchronized void sendMsg4(Object data){
        Message msg;
        msg = handler.obtainMessage();
        msg.what = 4;
        msg.obj = data;
        handler.sendMessage(msg);

    }
    /**
     * Forwards any non-null payload to the shared state object from BaseActivity, if one exists.
     */
    private class BleHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Object data = msg.obj;
            if (data != null) {
                if (getState() != null) {
                    getState().notifyBleCallback(data);
                }
            }
        }
    }

    /**
     * Unregisters the callback, clears the static proxy and unbinds if bound. The started service
     * itself keeps running.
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
        if (mConn != null && mBound) {
            unbindService(mConn);
            mBound = false;
        }
    }
    /**
     * Stops both refresh timers, releases the Bluetooth binding and the media player, and detaches
     * the location listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelInitAdapterTimer();
        cancelStartAdapterTimer();
        stopService();
        if(mp.isPlaying()){
            mp.stop();
        }
        mp.release();
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        LOG.E(TAG,"BlueRentCarActivity+onDestroy执行了");
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelInitAdapterTimer();
        cancelStartAdapterTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
    private int sendRe=0;

    /**
     * 手机返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSuper = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (timerDown != null) {
                timerDown.cancel();
            }
            if (bleRentDialog != null) {
                bleRentDialog.dismiss();
            }
            if (timerConnect != null) {
                timerConnect.cancel();
            }
            if (mConnectDialog != null) {
                mConnectDialog.dismiss();
            }
            finish();
            isSuper = true;
        } else {
            isSuper = super.onKeyDown(keyCode, event);
        }
        return isSuper;
    }

    /**
     * Shows the returned code. Code 1 adds a success toast and code 2 a failure toast.
     */
    public class BikeErrorReportCallBack implements AppWorker.RequestCallback {
        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (result.isDataEmpty()) {
                    Toast.makeText(getApplicationContext(), result.getExMsg(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    AppWorker.BikeErrorReportResult mResult = (AppWorker.BikeErrorReportResult) result;
                    ActivityUtil.showToast(mContext, "code！" + mResult.getCode());
                    if (mResult.getCode() == 1) {
                        ActivityUtil.showToast(mContext, "提交成功！");
                    } else if (mResult.getCode() == 2) {
                        ActivityUtil.showToast(mContext, "提交失败！");
                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(ResultBase update) {

        }
    }

    /**
     * 连接超时计时器
     */
    private CountDownTimer timerConnect = new CountDownTimer(15000, 1000){
        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
            if(mConnectDialog != null) {
                mConnectDialog.dismiss();
            }
            bleRent=1;
            time=0;
            try {
                if (Constants.bleService!=null){
                    Constants.bleService.resumeBle();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }



        }
    };

    /**
     * 开锁倒计时
     */
    private CountDownTimer timerDown = new CountDownTimer(16000, 1000){
        @Override
        public void onTick(long millisUntilFinished) {
            bleRentDialog.setTitle(stringC(numberLock));
            bleRentDialog.setMessage("开锁倒计时："+millisUntilFinished/1000+"秒");
        }

        @Override
        public void onFinish() {
            // On timeout both buttons only reset state (dialogStatus 4). If the server had
            // accepted the rent, the trade is reported as failed with type "2".
            dialogStatus=4;
            isCancel=true;
            isClick=true;
            bleRentDialog.setMessage("此次租车超时,请重新租车!");
            if (isRent){
                openFailOrCancel("2");
            }
        }
    };
    /**
     * 默认的对话框
     */
    private class OnCancelDialogButton implements android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            isRentBike=false;
            if (dialogStatus==1) {
                openFailOrCancel("1");
                dialog.dismiss();
            }else if(dialogStatus==2) {
                isClick=false;
                if (resultBean!=null&&isCheckWord==1){
                    try {
                        if (Constants.bleService != null) {
                            Constants.bleService.openLock(3, phone_num, resultBean.getTradeTime().intValue(), tradeRand);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            }else if(dialogStatus==4){
                time=0;
                dialog.dismiss();
            }else if(dialogStatus==5){
                finish();
                dialog.dismiss();
            }
        }
    }

    /**
     * Positive button. In dialogStatus 2 it stops the countdown. If the server had accepted the
     * rent it reports a cancel with isCancel set, so OpenFailOrCancelCallBack resumes scanning.
     * Otherwise it allows renting again and resumes scanning itself.
     */
    private class OnContinueDialogButton implements android.content.DialogInterface.OnClickListener {

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            isRentBike=false;
            if (dialogStatus==1) {
                openFailOrCancel("1");
                dialog.dismiss();
            }else if(dialogStatus==2) {
                if(timerDown!=null){
                    timerDown.cancel();
                }
                isClick=true;
                if (isRent){
                    openFailOrCancel("1");
                    time=0;
                    isCancel=true;
                }else {
                    bleRent=1;
                    time=0;
                    try {
                        if (Constants.bleService != null) {
                            Constants.bleService.resumeBle();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }else if(dialogStatus==4){
                if(timerDown!=null){
                    timerDown.cancel();
                }
                time=0;
                dialog.dismiss();
            }else if(dialogStatus==5){
                finish();
                dialog.dismiss();
            }
        }

    }
    /**
     * 租车弹出窗口的按钮点击事件
     */
    private View.OnClickListener itemsOnClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ly_confirm:
                    //打开蓝牙设置
                    Intent enableBtIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // 设置蓝牙可见性
                    enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
                    startActivity(enableBtIntent);
                    mBleRentCarWindow.dismiss();
                    break;
            }
        }
    };
    private int timeAdapterUnused;

    /**
     * 请求打开蓝牙
     */
    DialogInterface.OnClickListener bleListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent);
            dialog.cancel();
        }
    };

    /**
     * 不再提示打开蓝牙
     */
    DialogInterface.OnClickListener bleNeverListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Globals.BLE_INIT = false;
            dialog.cancel();
        }
    };

    /**
     *  租车指令请求的回调
     */
    public class RentCmdDataCallBack implements AppWorker.RequestCallback {

        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (result.isDataEmpty()) {
                    Toast.makeText(getApplicationContext(), result.getExMsg(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    AppWorker.SendRentCmResult mResult = (AppWorker.SendRentCmResult) result;
                    if (mResult.getCode() == 1) {
                        String tradeStatu = mResult.getRsObj().getTradeStatu();
                        String tradeTimeS=mResult.getRsObj().getTradeTime();
                        tradeRand=mResult.getRsObj().getTradeRand();
                        numberLock=mResult.getRsObj().getLockCode();
                        tradeTime= Decoder.stringToInt(tradeTimeS);
                        if (tradeStatu.equals("0")) {
                            bleRent=2;
                            ActivityUtil.showToast(mContext, "存在租车未还车辆！");
                            dialogStatus=1;
                            bleRentDialog.setMessage("您有未还车辆"+stringC(numberLock)+"确定取消吗？");
                            bleRentDialog.show();
                        } else if (tradeStatu.equals("1")) {
                        }
                    } else if (mResult.getCode() == 2) {
                        bleRent=1;
                    } else if (mResult.getCode() == 3) {
                        bleRent=2;
                        ActivityUtil.showToast(mContext, "账号不存在！");
                    } else {
                        bleRent=2;
                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(ResultBase update) {
        }
    }
    /**
     * resultBean is stored before the code is checked. Code 1 keeps the trade values and requests
     * the check word, which leads to handler case 2's check-word branch. Code -1 only shows a
     * toast while the countdown keeps running. Any other code stops the countdown and shows the
     * server message with dialogStatus 5, so either button closes the screen.
     */
    public class RentCmdDataCallBackNB implements AppWorker.RequestCallback {
        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (result.isDataEmpty()) {
                    Toast.makeText(getApplicationContext(), result.getExMsg(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    AppWorker.SendRentCmResultNB mResult = (AppWorker.SendRentCmResultNB) result;
                    resultBean=mResult.getRsObj();
                    if (mResult.getCode()==-1){
                        ActivityUtil.showToast(mContext, "系统解析错误！");
                    }else if (mResult.getCode()==1){
                        ActivityUtil.showToast(mContext, "校验成功！");
                        isRent=true;
                        tradeRand=resultBean.getTradeRand();
                        tradeTime=resultBean.getTradeTime().intValue();
                        lockSource=resultBean.getLockSource();
                        try {
                            if (Constants.bleService != null) {
                                Constants.bleService.getCheckWord(lockSource);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }else {
                        if(timerDown!=null){
                            timerDown.cancel();
                        }
                        dialogStatus=5;
                        isCancel=true;
                        isClick=true;
                        bleRentDialog.setMessage(mResult.getName());
                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(ResultBase update) {

        }
    }


    /**
     * Code 1 clears the accepted rent and allows renting again. Codes 2 and 3 block renting. Code
     * 4 blocks only after a cancel. Codes 1 to 4 resume scanning only when isCancel is set, and
     * code 5 only shows a toast.
     */
    public class OpenFailOrCancelCallBack implements AppWorker.RequestCallback {
        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (result.isDataEmpty()) {
                    Toast.makeText(getApplicationContext(), result.getExMsg(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    AppWorker.OpenFailOrCancelResult mResult = (AppWorker.OpenFailOrCancelResult) result;
                    if (mResult.getCode() == 1) {
                        isRent=false;
                        bleRent=1;
                        if (isCancel){
                            try {
                                if (Constants.bleService != null) {
                                    Constants.bleService.resumeBle();
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (mResult.getCode() == 2) {
                        bleRent=2;
                        if (isCancel){
                            try {
                                if (Constants.bleService != null) {
                                    Constants.bleService.resumeBle();
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        ActivityUtil.showToast(mContext, "用户不存在！");
                    } else if (mResult.getCode() == 3) {
                        bleRent=2;
                        if (isCancel){
                            try {
                                if (Constants.bleService != null) {
                                    Constants.bleService.resumeBle();
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        ActivityUtil.showToast(mContext, "交易已结束！");
                    } else if (mResult.getCode() == 4) {
                        if (isCancel){
                            bleRent=2;
                            try {
                                if (Constants.bleService != null) {
                                    Constants.bleService.resumeBle();
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        ActivityUtil.showToast(mContext, "处理失败，重新提交！");
                    } else if (mResult.getCode() == 5) {
                        ActivityUtil.showToast(mContext, "已租用，无法撤销！");
                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(ResultBase update) {

        }
    }

    /**
     * Codes 1 and 2 mean the uploaded record was settled on the server. Both set dealTime so later
     * connects read status, show the lock with the 16 s countdown and send closeLock with the
     * record's random code. The lock's close reply then triggers a status read in handler case 2.
     */
    public class RentRecordCmdDataCallBack implements AppWorker.RequestCallback {
        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (result.isDataEmpty()) {
                    Toast.makeText(getApplicationContext(), result.getExMsg(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    AppWorker.SendRentRecordCmResult mResult = (AppWorker.SendRentRecordCmResult) result;
                    if (mResult.getCode()==-1){
                        ActivityUtil.showToast(mContext, "系统解析错误！");
                    }else if (mResult.getCode()==1){
                        dealTime=1;
                        initMedia();
                        bleRentDialog.setMessage("车号:"+stringC(numberLock));
                        bleRentDialog.show();
                        timerDown.start();
                        try {
                            if (Constants.bleService != null) {
                                Constants.bleService.closeLock(1,0,tradeRand);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        ActivityUtil.showToast(mContext, "还车成功！");
                    }else if (mResult.getCode()==2){
                        dealTime=1;
                        initMedia();
                        bleRentDialog.setMessage("车号:"+stringC(numberLock));
                        bleRentDialog.show();
                        timerDown.start();
                        try {
                            if (Constants.bleService != null) {
                                Constants.bleService.closeLock(1,0,tradeRand);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        ActivityUtil.showToast(mContext, "交易已完结3！");

                    }else if (mResult.getCode()==3){
                        ActivityUtil.showToast(mContext, "还车失败！");
                    }else if (mResult.getCode()==4){
                        ActivityUtil.showToast(mContext, "用户不存在！");
                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(ResultBase update) {

        }
    }
}
