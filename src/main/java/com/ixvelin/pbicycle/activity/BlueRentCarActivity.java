/*
 * Runs a screen that lists nearby Bluetooth bike locks and drives renting and returning a bike
 * through a remote scanning service and server requests. The service calls mCallback on a binder
 * thread. Its scan results reach bikeStatusNum through runOnUiThread, and its other events go as
 * messages to the main-thread handler, which acts according to the payload type. Depending on the
 * lock's advertised status, bikeStatusNum calls connectAddress, and the handler then picks a
 * follow-up command from broadStatus2. Renting runs in this order: the lock supplies a key, the
 * server approves, the lock confirms a check word, and the lock opens. Returning runs in this
 * order: the lock's record is read, uploaded, and the lock is closed. The flags time, bleRent,
 * dialogStatus, isClick, isRent and isCheckWord hold the state of this flow, and the
 * "BleRentSuccess" preferences carry trade data across screens.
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
import android.content.pm.PackageManager;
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
import com.baidu.mapapi.SDKInitializer;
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

public class BlueRentCarActivity extends BaseActivity {

    private final String TAG = "BlueRentCarActivity";
    private ImageButton ibBack;
    GridView gv_numLock;
    private TextView tvHeaderTitle;
    private TextView liteOfbike;
    /**
     * Set from the advertised power in connectAddress and sent with the rent, error and
     * return-record requests.
     */
    private int lockElec ;// 剩余电量
    /**
     * Both coordinates are overwritten on each location fix and stay 0.0 until the first fix
     * arrives, so requests sent earlier carry zeros.
     */
    private double latitude;// 纬度
    private double lontitude;// 经度
    /**
     * Filled by initUserAcount from the cached account and sent in every server request built
     * here.
     */
    private String phone_num = ""; // 用户手机号码
    private String phone_pass = "";// 用户登陆密码
    private Context mContext;  //context
    private FreshAlertDialog mConnectDialog; //正在连接
    private FreshAlertDialog mOpenLockDialog; //正在开锁
    private FreshAlertDialog bleRentDialog;
    private FreshAlertDialog mBleRentDialog;

    private BleHandler mHandler;
    /**
     * Addresses already reported as faulty, so a faulty lock raises the alert and the error report
     * only once per activity instance.
     */
    private  ArrayList<String> errorMac;
    private ImageButton ib_refresh;
    private String numAddress;
    private String bikeTradeNo;
    private static  long start = 0;
    private static  long end = 0;

    private static  long start2 = 0;
    private static  long end2 = 0;
    private LinearLayout ly_time;
    private Button ly_design;
    private TextView tv_bikeTime;
    private String bikeTimeB;
    private AppCache mCache;
    private Button bt_close;
    private Button bt_openLock;
    private TextView tv_bikeName;
    private String tradeStatu;
    /**
     * Full advertised name of the lock being handled; stringC needs at least eight characters from
     * it.
     */
    private String numberLock;
    /**
     * tradeRand, lockSource and tradeTime come from the server's rent approval or from saved
     * preferences, and are saved again when the lock opens.
     */
    private String tradeRand;
    private  String lockSource;
    private long tradeTime;
    TimerTask adapterInitTask;
    TimerTask adapterStartTask;
    public static BlueRentCarActivity instance = null;

    private int OPEN_TYPE = 0;
    private int GET_LOCK = 0;
    private int BLE_ADAPTER = 0;
    private int startNumLock = 0;
    private int endNumLockR = 0;
    private int startNumLockR = 0;
    private int STATUS_TYPE = 0;
    private int DELLOCK_TYPE = 0;
    private int BLE_DISCONNECT = 0;
    private int lock_statu = 0;
    NoRentCarBleWindow mRentCarWindow;
    /**
     * Stays null until a rent reply arrives; the check-word and open-lock steps read lock source
     * and trade time from it.
     */
    private AppWorker.RsObj resultBean = null ;
    BlueRentCarAdapter mAdapter;
    private String siteName;
    private String nameA;
    private String nameB;
    private String addressA;
    /**
     * Snapshot of the latest matching scan result, written on the binder thread and read by
     * handler case 3.
     */
    private String broadStatusA;
    private int rssiA;
    private int bikePowerA;
    private String bikeFaultA;
    private AppWorker mAppWorker;
    BleGetBike bleGetBike;

    private MediaPlayer mediaPlayer ;
    Timer timer;
    private String numberLockGet;
    SharedPreferences pref;
    SharedPreferences prefKeepData;
    SharedPreferences.Editor editj;
    SharedPreferences.Editor editjKeepData;
    int mLockI;
    NumLock mData1;
    private int isOpenLockS = 0;

    private long timestamp = 0;
    /**
     * Connection gate: 0 lets connectAddress start a new connection and 1 blocks it; dialog
     * buttons and the connect timeout reset it to 0.
     */
    private int time = 0;

    private boolean isPrompt = true;

    private boolean bikeRecord = true;

    NumLock currentLock = null;
    /**
     * True while the user has not pressed the confirm button of the rent dialog; it becomes false
     * on confirm, and the check-word reply opens the lock only in that state.
     */
    private boolean isClick = true;
    private int statusLock = 0;
    private int rssi;//信号强度
    private Boolean status = false;
    /**
     * 1 allows connecting to a lock; 2 (and the initial 0) make connectAddress ignore scan
     * results.
     */
    private int bleRent = 0;
    /**
     * When true, a successful cancel report also resumes scanning.
     */
    private Boolean isCancel = false;
    /**
     * True after the server approves a rent, so abandoning it must be reported through
     * openFailOrCancel.
     */
    private Boolean isRent = false;

    /**
     * mNumLock backs the grid adapter; mNumLockKeep collects distinct addresses between refreshes
     * and is swapped in by showKeptLocks.
     */
    private ArrayList<NumLock> mNumLock = new ArrayList<NumLock>();
    private ArrayList<NumLock> mNumLockKeep = new ArrayList<NumLock>();

    private ArrayList<NumLock> mNumLock2 = new ArrayList<NumLock>();
    private int broadStatus  = 0;
    /**
     * Chooses the command sent once the lock connects: 1 status, 3 record, 11 version, 12 delete
     * record.
     */
    private int broadStatus2  = 0;
    /**
     * Decides what the two buttons of the shared bleRentDialog do: 1 cancel an unreturned trade, 2
     * rent countdown, 4 just close, 5 close the activity.
     */
    private int dialogStatus = 0; //弹出对话框

    /**
     * keepStart follows the kept-list size after each add, and keepEnd records it at the last
     * swap; a difference means there are locks to show.
     */
    int keepStart = 0;
    int keepEnd = 0;

    private int timeError = 0;    //错误车辆报警

    /**
     * Makes sure the success screen is started only once, even if several open replies arrive.
     */
    private boolean isRentSuccess = true;
    private boolean isRecord = true;
    /**
     * Set to 1 after a return record is uploaded, so the next connectAddress asks for lock status
     * instead of reading the record again.
     */
    private int dealTime = 0;

    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Receives fixes from the location client, which initLocation sets to report every 1000 ms.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //得到定位信息
            latitude = location.getLatitude();
            lontitude = location.getLongitude();

            Log.d("MyLocation", "经度是"+lontitude);
        }
    }

    public BlueRentCarActivity() {
    }

    /**
     * Listener passed first to ActivityUtil.bleRentDialog; its action depends on dialogStatus.
     * Clearing isRentBike lets the next key from a lock start a new rent request.
     */
    private class OnContinueDialogButton implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            isRentBike = false;
            // An unreturned trade is reported as a cancel with fail type "1".
            if(dialogStatus==1){
                openFailOrCancel("1");
                dialog.dismiss();
            }else if (dialogStatus == 2){
                // During the rent countdown: if the server already approved, the trade is
                // cancelled on the server and isCancel makes that reply resume scanning; otherwise
                // connecting is re-enabled and scanning resumes right away.
                if(timerDown!=null){
                    timerDown.cancel();
                }
                isClick = true;
                if(isRent) {
                    openFailOrCancel("1");

                    // Resetting time lets connectAddress accept the next lock.
                    time= 0;
                    isCancel = true;
                }else{
                    bleRent = 1;
                    time= 0;
                    try {
                        if(Constants.bleService!=null){
                            Constants.bleService.resumeBle();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                dialog.dismiss();
            }else if(dialogStatus == 4){
                if(timerDown!=null){
                    timerDown.cancel();
                }
                time= 0;
                dialog.dismiss();
            }else if(dialogStatus == 5){
                finish();
                dialog.dismiss();
            }

        }
    }


    /**
     * Listener passed second to ActivityUtil.bleRentDialog; in the rent countdown it acts as the
     * confirm that opens the lock.
     */
    private class OnCancelDialogButton implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            isRentBike = false;
            if(dialogStatus==1){
                openFailOrCancel("1");
                dialog.dismiss();
            }else if (dialogStatus == 2){
                // Marks the user's confirm. If the check word has not passed yet, the dialog stays
                // open and the isCheckWord reply opens the lock later, because isClick is now
                // false.
                isClick = false;
                //单车开锁流程
                if(resultBean!=null&&isCheckWord==1){
                    try {
                        if(Constants.bleService!=null){
                            // The lock opens with the phone number and the server's trade time and
                            // random value; a successful open is reported back as a BleReply with
                            // isOpenBike.
                            Constants.bleService.openLock(3,phone_num,resultBean.getTradeTime().intValue(),tradeRand);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }

            }else if(dialogStatus == 4){
                time= 0;
                dialog.dismiss();
            }else if(dialogStatus == 5){
                finish();
                dialog.dismiss();
            }
        }
    }


    // 将锁编号转换为显示用的车辆名称
    private String stringC(String s){
        String mLocks = Decoder.hex2Int5(s.substring(8));
        String mLockName = "金"+"  — "+s.substring(6,8)+"—"+ mLocks;
        return mLockName;
    }



    /**
     * Dialogs are non-cancelable, so only their buttons or code paths here close them.
     */
    private void initDialog(){
        initConnectDialog();
        bleRentDialog = ActivityUtil.bleRentDialog(this,
                new OnContinueDialogButton(), new OnCancelDialogButton());
        bleRentDialog.setCancelable(false);
    }
    private void initConnectDialog(){
        mConnectDialog = ActivityUtil.connectLoadingDialog(this);
        mConnectDialog.setCancelable(false);
        mOpenLockDialog = ActivityUtil.openLockDialog(this);
        mOpenLockDialog.setCancelable(false);
    }

    /**
     * Created during construction on the main thread, so every message from the binder callbacks
     * is handled on the UI thread. what 1 rebuilds the grid, what 2 carries service events, and
     * what 3 carries scan snapshots.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1 :
                    // A new adapter is built over mNumLock, which showKeptLocks has just refilled.
                    mAdapter = new BlueRentCarAdapter(mNumLock,mContext);
                    liteOfbike.setVisibility(View.GONE);
                    gv_numLock.setVisibility(View.VISIBLE);
                    gv_numLock.setAdapter(mAdapter);
                    break;
                case 2 :

                    // A Boolean payload is the connection state from bleStatus; only true leads to
                    // a command, and false drops through the type checks below to the break.
                    final Object data =msg.obj;
                    Log.e(TAG, "Boolean3\t"+ status+numberLock);
                    if(data instanceof Boolean){
                        status = (Boolean)data;
                        Log.e(TAG, "Boolean2\t"+ status);

                        if(status){

                            // The 400 ms pause runs on a worker thread so the main thread is not
                            // blocked while the new connection settles before the follow-up
                            // command is sent.
                            new Thread(){
                                @Override
                                public void run() {
                                    try{
                                        Thread.sleep(400);

                                        try {
                                            if(Constants.bleService!=null){

                                            if (broadStatus2 == 1) {
                                                Constants.bleService.getLockStatus();
                                            }else if(broadStatus2 ==3){


                                                Constants.bleService.getLockRecord();
                                            }else if(broadStatus2 ==11) {
                                                Constants.bleService.sendVersion(10);
                                            }else if(broadStatus2 ==12){
                                                Constants.bleService.delLockRecord("");
                                            }
                                            }
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }catch (InterruptedException e){}

                                }}.start();

                        }
                        break;

                    }
                    if(data instanceof BleReply){
                        Log.e(TAG, "BleReply");
                        // Any reply from the lock ends the connecting phase, so the 15 s connect
                        // timeout is stopped here.
                        if(mConnectDialog!=null){
                            timerConnect.cancel();
                            mConnectDialog.dismiss();

                        }
                        final BleReply dataReply=(BleReply)data;
                        // On a successful open, trade data is saved for BleRentSuccess and for
                        // initCheck, and then this screen closes.
                        if(dataReply.isOpenBike()){
                            //打开单车成功
                            if(mOpenLockDialog!=null){
                                mOpenLockDialog.dismiss();
                            }
                            if(timerDown!=null){
                                timerDown.cancel();
                            }
                            if(dialogStatus==2&&bleRentDialog!=null){
                                bleRentDialog.dismiss();
                            }
                            if(isRentSuccess){
                                isRentSuccess = false;
                                pref = getSharedPreferences("BleRentSuccess", 0);
                                editj= pref.edit();
                                editj.putString("numberLock", numberLock);
                                editj.putString("numAddress", numAddress);
                                editj.putString("tradeRand", tradeRand);
                                editj.putString("lockSource", lockSource);
                                editj.putLong("tradeTime", tradeTime);
                                editj.commit();
                                Intent intent = new Intent(BlueRentCarActivity.this, BleRentSuccess.class);

                                startActivity(intent);
                                finish();
                            }

                        }else if(dataReply.isCheckBike()){
                            //用户校验成功
                            try {
                                // Once the user check passes, the lock is asked for its check word
                                // with the server's lock source; this reads resultBean, which the
                                // rent reply filled in.
                                if(Constants.bleService!=null){

                                    Constants.bleService.getCheckWord(resultBean.getLockSource());
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }else if(dataReply.isCheckWord()){
                            //认证通过
                            isCheckWord = 1;
                            //单车开锁流程
                            if(!isClick){
                                // isCheckWord was just set to 1. The lock opens only if the user
                                // already pressed confirm; otherwise the confirm button opens it.
                                mOpenLockDialog.show();
                                try {
                                    if(Constants.bleService!=null){
                                        Constants.bleService.openLock(3,phone_num,resultBean.getTradeTime().intValue(),tradeRand);
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }else if(dataReply.isCloseBike()){
                            //还车处理成功
                            Toast.makeText(mContext,"还车处理成功",Toast.LENGTH_SHORT).show();
                            try {
                                // After a close, the lock status is queried again.
                                if(Constants.bleService!=null){
                                    Constants.bleService.getLockStatus();
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }else if(dataReply.nullCommand()){
                            // While no open is pending, this reply leads to deleting the lock's
                            // record.
                            if(isClick){
                                try {
                                    if(Constants.bleService!=null){
                                        Constants.bleService.delLockRecord("123");
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }

                        }else if(dataReply.isGetLon()){
                            //获取单车状态信息
                            try {
                                // A location reply from the lock leads to a status query.
                                if(Constants.bleService!=null){
                                    Constants.bleService.getLockStatus();
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                    }else if(data instanceof BleGetBike){
                        // The lock's key starts a 16 s confirm countdown and sends the rent
                        // request to the server with that key and the current lock name.
                        bleRentDialog.show();
                        timerDown.start();
                        bleGetBike = (BleGetBike)data;
                        sendRentCmdNB(bleGetBike.getKeySerial(),bleGetBike.getKeyMAC());

                    }else if(data instanceof BleGetRecord){

                        Toast.makeText(mContext,"读取记录成功",Toast.LENGTH_SHORT).show();

                        // 获取单车记录，上传还车流程
                        BleGetRecord bleGetRecord = (BleGetRecord)data;
                        // The record's random value replaces tradeRand before the upload, because
                        // closeLock later sends it back to the lock.
                        tradeRand = bleGetRecord.getTradeRadm();
                        sendRecordCmd( bleGetRecord.getPhone(),bleGetRecord.getTimestamp(),
                                bleGetRecord.getTradeRadm(), bleGetRecord.getTradeIntev());

                    }else if(data instanceof BleErrorData){
                        // A command error is shown as its message followed by the command code.
                        final BleErrorData bleErrorData =(BleErrorData) data;
                        Toast.makeText(mContext,
                                bleErrorData.getMsg()+bleErrorData.getCmd(),Toast.LENGTH_SHORT).show();
                    }

                    break;

                // A snapshot from bleScanResult is added to the kept list only if its address is
                // not already there, so repeated advertisements do not duplicate a lock.
                case 3:
                    Object dataA =msg.obj;
                    final BleReply dataReply=(BleReply)dataA;
                    if(dataReply.isAdapter()) {
                        boolean isHas = false;
                        for (int i = 0; i < mNumLockKeep.size(); i++) {
                            if (mNumLockKeep.get(i).getAddress().equals(addressA)) {
                                isHas = true;
                                break;
                            }
                        }
                        if (!isHas) {
                            NumLock mData1 = new NumLock(stringC(nameB), addressA, rssiA
                                    , bikePowerA, bikeFaultA, broadStatusA, nameB);
                            mNumLockKeep.add(mData1);
                        }

                        // keepStart now differs from keepEnd after an add, which tells
                        // showKeptLocks to refresh the grid.
                        startNumLock = mNumLockKeep.size();
                        keepStart = startNumLock;
                    }

                    // case 3 falls through into default here, which only breaks.
                    default:
                    break;
            }
        }
    };


    /**
     * Only locks with a name and rssi strictly between -55 and -10 are handled, so a lock at -60
     * is ignored and one at -40 is handled. Checks run in this order: fault name, version "0B",
     * then status codes; "00" does nothing.
     */
    private void bikeStatusNum(String address,int rssi,String name,String bikeStatu,int bikePower,String bikeTime,String uuid, String bikeFault,String bikeVersion){
        if(name!=null&&rssi>-55&&rssi<-10) {

            // The fault name alerts the user, plays the error sound and reports the fault to the
            // server once per address; dialogStatus 4 makes the buttons just close the alert.
            if (name.equals("010579010000")) {
                if(!errorMac.contains(address)){
                    errorMac.add(address);
                    dialogStatus = 4;
                    bleRentDialog.show();
                    bleRentDialog.setTitle("蓝牙租车");
                    bleRentDialog.setMessage("车锁故障，无法租车！");
                    lockError();
                    bikeErrorReport(name,bikePower,bikeFault);
                    timeError = 1;
                }

            } else if (bikeVersion.equals("0B")) {
                connectAddress(name, address,bikePower,bikeFault,11);
            }else if (!bikeStatu.equals("00")) {
                if (bikeStatu.equals("01")) {
                    connectAddress(name, address, bikePower,bikeFault,1);
                } else if (bikeStatu.equals("02")) {

                    // Status "02": if the saved lock name matches, the success screen starts once;
                    // if none is saved, an in-rent alert is shown; a saved name that does not
                    // match leads to nothing.
                    numberLockGet = pref.getString("numberLock",null);
                    if (numberLockGet!=null&&startActivity==0) {
                        if (numberLockGet.equals(name)) {
                            startActivity = 1;
                            Intent intent = new Intent(BlueRentCarActivity.this, BleRentSuccess.class);
                            intent.putExtra("numAddress",numAddress);

                            startActivity(intent);
                            finish();
                        }
                    }else{
                        // dialogStatus 5 makes either button close this screen.
                        dialogStatus = 5;
                        bleRentDialog.show();
                        bleRentDialog.setMessage(stringC(name) + "车辆在租中！");
                        Log.v("2250","numberLock"+numberLock);
                    }
                } else if (bikeStatu.equals("03")) {
                    connectAddress(name, address, bikePower,bikeFault,3);
                } else if (bikeStatu.equals("04")) {
                    // Status "04" shows the in-rent alert; "05" to "06" and "07" lead to no
                    // action.
                    dialogStatus = 5;
                    bleRentDialog.show();
                    bleRentDialog.setMessage("车辆在租中！");
                } else if (bikeStatu.equals("05") || bikeStatu.equals("06") || bikeStatu.equals("07")) {
                }
            }

        }
    }
    /**
     * Does nothing unless time is 0 and bleRent is 1, then sets time to 1, so only one lock is
     * handled until a button, the timeout or a reply resets it. The broadStatus parameter hides
     * the field of the same name.
     */
    private void connectAddress(String name,String address,int bikePower, String bikeFault,int broadStatus){
        if(time==0&&bleRent==1){
            time = 1 ;
            numberLock = name;
            Log.v("1717","numberLock=name:"+numberLock);
            numAddress = address;
            lockElec = bikePower;
            broadStatus2 =broadStatus;
            // After a return upload (dealTime 1), a record read (3) becomes a status query (1),
            // which also turns on the sound and the connecting dialog below.
            if(dealTime==1){
                broadStatus = 1;
                broadStatus2 = 1;
            }
            // A record read for a return gets no sound, no connecting dialog and no 15 s timeout.
            if(broadStatus!=3){
                initMedia();
            }

            try {
                if (Constants.bleService != null) {
                    Constants.bleService.connectLock(numAddress);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }


            // From here the shared dialog's buttons act as rent cancel and confirm.
            dialogStatus = 2;
            mLockI = Decoder.hex2Int(name.substring(8));
        if(broadStatus!=3) {
            mConnectDialog.show();
            mConnectDialog.setTitle("蓝牙连接：" + stringC(numberLock));
            timerConnect.start();
        }

            // SystemClock.currentThreadTimeMillis measures this thread's CPU time, not wall-clock
            // time.
            timestamp = SystemClock.currentThreadTimeMillis();

        }
    }
    /**
     * Steps run in order: account, views, dialogs, location, sound, preferences, then initCheck,
     * which can show bleRentDialog and so needs it built first. Devices without BLE finish at the
     * end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_rent_car_activity);
        mContext = this;
        mHandler =new BleHandler();
        errorMac = new ArrayList<String>();
        isClick = true;

        initUserAcount();
        initView();
        title();
        initBleRentDialog();

        initLocation();
        //音效
        mediaPlayer = MediaPlayer.create(
                BlueRentCarActivity.this, R.raw.composer_open_ding);

        // Both preference files are opened here because bikeStatusNum and initCheck read pref;
        // bleClose is reset to 0 on each creation.
        pref = getSharedPreferences("BleRentSuccess", Context.MODE_PRIVATE);
        prefKeepData = getSharedPreferences("BleRentKeepData", Context.MODE_PRIVATE);
        editjKeepData = prefKeepData.edit();
        editj = pref.edit();
        editj.putInt("bleClose",0);
        editj.commit();



        end2 = System.currentTimeMillis();
        start2 = end2;

        initCheck();

        LOG.E(TAG,"onCreate执行了");
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Restores the last trade from preferences. No status or "3" allows connecting. "0" blocks
     * connecting and asks whether to cancel the unreturned trade. Any other value leaves bleRent
     * at 0, which also blocks connecting.
     */
    private void initCheck() {

        tradeStatu= pref.getString("tradeStatu",null);
        numberLock= pref.getString("numberLock",null);
        numAddress= pref.getString("numAddress",null);
        tradeRand = pref.getString("tradeRand",null);
        lockSource = pref.getString("lockSource",null);
        tradeTime = pref.getLong("tradeTime",0);

        Log.v("2250","获取缓存中的numberLock："+numberLock);


        if(tradeStatu==null){
            bleRent = 1;
        }else if(tradeStatu.equals("0")){
            bleRent = 2;
            ActivityUtil.showToast(mContext, "存在租车未还车辆！");


            dialogStatus =1;

            bleRentDialog.setMessage("您有未还车辆"+stringC(numberLock)+"确定取消吗？");
            bleRentDialog.show();

        }else if(tradeStatu.equals("3")){
            bleRent = 1;
        }
    }

    private void initBleRentDialog() {
        mBleRentDialog = ActivityUtil
                .bleRentLoadingDialog(this);
        mBleRentDialog.setCancelable(false);
        initDialog();
    }

    /**
     * Sets up the header: the guide button opens a web page screen, and back closes the rent
     * dialog before finishing.
     */
    private void title(){
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
        ly_design = (Button)findViewById(R.id.ly_design);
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
                if(bleRentDialog!=null){
                    bleRentDialog.dismiss();
                }
                finish();
            }
        });
    }


    BleRentCarWindow mBleRentCarWindow;
    /**
     * Shows a pop-up under the title bar; its confirm item asks the system to turn Bluetooth on.
     */
    private void initBleRentCarWindow() {
        mBleRentCarWindow = new BleRentCarWindow(mContext, itemsOnClick);
        mBleRentCarWindow.showAsDropDown(findViewById(R.id.rl_title), 0,
                0);

    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ly_confirm:
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
                    startActivity(enableBtIntent);
                    mBleRentCarWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Parses the saved account string from the application cache to get the phone number and
     * password used in requests.
     */
    private void initUserAcount(){
        mCache = ((AppContext) getApplication()).getAppCache();
        UserAccount account = new UserAccount();
        account.stringToAccount(mCache.getFromPrefs("user_account_key"));
        phone_num = account.getPhoneNumber();
        phone_pass = account.getPassword();
    }

    /**
     * The grid starts with an adapter over the empty mNumLock; handler case 1 replaces it later.
     */
    private void initView(){
        gv_numLock = (GridView)findViewById(R.id.gv_numLock);
        gv_numLock.setAdapter(new BlueRentCarAdapter(mNumLock, mContext));
        liteOfbike = (TextView)findViewById(R.id.liteOfbike);

    }

    /**
     * Counts ticks of the fast refresh timer. It is not reset in onResume, so after the first run
     * a resumed screen moves to the slow timer on its first tick.
     */
    private int timeAdapter = 0;

    /**
     * Builds ten blank placeholder locks, gray at indices 0, 3, 4, 7 and 8 and the other drawable
     * elsewhere.
     */
    private void initAdapterS(){
        for (int i=0 ;i<10 ;i++){
            NumLock mData = new NumLock("", "", 0, 0,"","", "");
            if(i==0 ||i==3 ||i==4 ||i==7 ||i==8){
                mData.setId(R.drawable.ble_rent_gray_push);
            }else {
                mData.setId(R.drawable.ble_rent_xiwen_push);
            }
            mNumLock2.add(mData);
        }
    }


    /**
     * Rebuilds the adapter through the handler instead of directly, so the view is touched on the
     * main thread.
     */
    private void initAdapter(){
        Message msg =Message.obtain();
        msg.what=1;
        handler.sendMessage(msg);
        LOG.E(TAG,"页面再次执行了，页面进行修改了");
        STATUS_TYPE=1;
    }

    /**
     * Asks the server for this phone number's rent state; RentCmdDataCallBack handles the reply.
     * Each request builds a new AppWorker and replaces mAppWorker.
     */
    private void sendRentCmd(){
        Log.d("netWork", "wangluo："+"sendRentCmd");
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        RentCmdData mData = new RentCmdData();
        mData.setPhoneNumber(phone_num);
        RequestConfig.RentCmdConfig cConfig = new RequestConfig.RentCmdConfig();
        cConfig.addData(mData);
        mAppWorker.sendRentCm(cConfig);
        mAppWorker.setCallback(new RentCmdDataCallBack());
    }
    /**
     * Builds the rent request from the lock's key serial, the current lock name, the stored
     * credentials, the location, the lock power and device details; RentCmdDataCallBackNB handles
     * the reply. The mac parameter is not put into the request.
     */
    private void sendRentCmdNB(String keySerial,String mac){
        Log.d("netWork", "wangluo："+"sendRentCmdNB");
        long timestamp = StringUtil.getCurrentTimestamp();
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        RentCmdDataNB mData = new RentCmdDataNB();
        String androidImei = PTextUtil.getIMEI(BlueRentCarActivity.this);
        String model = Build.MODEL; // 手机型号
        PackageInfo info = ((AppContext) getApplicationContext()).getPackageInfo();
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
        mData.setAppImei(androidImei);
        mData.setDeviceName(Build.BRAND);
        mData.setDeviceType(Build.MODEL);
        Log.v("data",mData.toString());
        RequestConfig.RentCmdConfigNB cConfig = new RequestConfig.RentCmdConfigNB();
        cConfig.addData(mData);
        mAppWorker.sendRentCmNB(cConfig);
        mAppWorker.setCallback(new RentCmdDataCallBackNB());
    }
    /**
     * Reports an abandoned trade using the stored trade time and random value; callers pass "1"
     * for a user cancel and "2" for an expired countdown.
     */
    private void openFailOrCancel(String failType) {
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        OpenFailOrCancel mData = new OpenFailOrCancel();
        mData.setPhoneNumber(phone_num);
        mData.setLockCode(numberLock);
        mData.setTradeTime(String.valueOf(tradeTime));
        mData.setTradeRand(tradeRand);
        mData.setFailType(failType);
        RequestConfig.OpenFailOrCancelConfig cConfig = new RequestConfig.OpenFailOrCancelConfig();
        cConfig.addData(mData);
        mAppWorker.openFailOrCancel(cConfig);
        mAppWorker.setCallback(new OpenFailOrCancelCallBack());
    }

    /**
     * Sends a fault report for a lock; lockCop carries its power and lockPro its fault string.
     */
    private void bikeErrorReport(String lockCode,int lockCop,String lockPro){
        Log.d("netWork", "wangluo："+"bikeErrorReport");
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        BikeErrorReport mData = new BikeErrorReport();
        mData.setPhoneNumber(phone_num);
        mData.setLockCode(lockCode);
        mData.setLockLati(latitude);
        mData.setLockLngi(lontitude);
        mData.setLockElec(lockCop);
        mData.setLockPro(lockPro);
        RequestConfig.BikeErrorReportConfig cConfig = new RequestConfig.BikeErrorReportConfig();
        cConfig.addData(mData);
        mAppWorker.bikeErrorReport(cConfig);
        mAppWorker.setCallback(new BikeErrorReportCallBack());

    }

    /**
     * Uploads a record read from the lock to end a rent; trade_num is the phone number stored in
     * the lock, and the tradeTime parameter (the lock's timestamp) hides the field.
     */
    private void sendRecordCmd(String trade_num,long tradeTime,String tradeRand,int tradeIntev){
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        RentRecordCmdData mData = new RentRecordCmdData();
        mData.setUpNumber(phone_num);
        mData.setUpType(2);
        mData.setTradeNumber(trade_num);
        mData.setRecordType(1);
        mData.setLockCode(numberLock);
        mData.setLockMac(numAddress);
        mData.setTradeTime(tradeTime);
        mData.setTradeRand(tradeRand);
        mData.setLockLngi(lontitude);
        mData.setLockLati(latitude);
        mData.setLockElec(lockElec);
        mData.setTradeIntev(tradeIntev);

        RequestConfig.RentRecordCmdConfig cConfig = new RequestConfig.RentRecordCmdConfig();
        cConfig.addData(mData);
        mAppWorker.sendRecordRentCm(cConfig);
        mAppWorker.setCallback(new RentRecordCmdDataCallBack());
    }



    /**
     * If the service is already bound, scanning is resumed; otherwise permission is requested, and
     * granting it binds the service. The refresh timer is restarted either way.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(Constants.bleService!=null){
            showBleTipDialog();
        }else{
            requestLocationPermission();
        }
        initAdapterTimer();
    }
    /** On the UI thread: the locks kept since the last swap become the grid's list. */
    private final Runnable showKeptLocks = new Runnable() {
        public void run() {
            if(keepStart!=keepEnd){
                mNumLock.clear();
                mNumLock.addAll(mNumLockKeep);
                mNumLockKeep.clear();
                keepEnd = keepStart;
                initAdapter();
            }
        }
    };
    /**
     * Old timers are cancelled first so onResume does not stack them. Ticks run after 1 s and then
     * every 3 s; ticks 1 to 3 refresh and tick 4 moves to the slow timer, so refreshes come at
     * about 1, 4 and 7 s, then the switch at 10 s.
     */
    private void initAdapterTimer(){
        cancelInitAdapterTimer();
        cancelStartAdapterTimer();
        timerInit = new Timer();
         adapterInitTask = new TimerTask() {
            @Override
            public void run() {

                timeAdapter++;
                if(timeAdapter>3){
                    cancelInitAdapterTimer();
                    startTimer();
                }else{
                    // When neither list has a lock, the empty-list text replaces the grid.
                    if(mNumLockKeep.size()==0&&mNumLock.size()==0){
                        runOnUiThread(new Runnable() {
                            public void run() {
                                liteOfbike.setVisibility(View.VISIBLE);
                                gv_numLock.setVisibility(View.GONE);

                            }
                        });
                    }
                    runOnUiThread(showKeptLocks);
                }
            }
        };
        timerInit.schedule(adapterInitTask, 1000, 3000);
    }
    Timer timerInit;
    Timer timerStart;
    /**
     * Fields are cleared after cancelling, so repeated calls do nothing.
     */
    private void cancelInitAdapterTimer() {
        if(timerInit!=null){
            timerInit.cancel();
            timerInit = null;
        }
        if(adapterInitTask!=null){
            adapterInitTask.cancel();
            adapterInitTask = null;
        }
    }
    /**
     * Slow refresh: first run after 10 s, then every 30 s until cancelled.
     */
    private void startTimer(){
        timerStart = new Timer();
        adapterStartTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(showKeptLocks);
            }
        };
        timerStart.schedule(adapterStartTask, 10000, 30000);
    }

    private void cancelStartAdapterTimer() {
        if(timerStart!=null){
            timerStart.cancel();
            timerStart = null;
        }
        if(adapterStartTask!=null){
            adapterStartTask.cancel();
            adapterStartTask = null;
        }
    }
    /**
     * Requests bd09ll coordinates every 1000 ms with GPS and high accuracy; onDestroy unregisters
     * the listener and stops the client.
     */
    private void initLocation(){

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        SDKInitializer.initialize(getApplicationContext());
        //请求定位
        mLocClient.requestLocation();
        //开启定位
        mLocClient.start();

        Log.d("MyLocation", "经度是3"+lontitude);

    }

    /**
     * Coarse location is required for BLE scan results on newer Android versions; the service is
     * bound only after it is granted, and a refusal shows a toast.
     */
    private void requestLocationPermission() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
        Manifest.permission.ACCESS_COARSE_LOCATION}
                ,new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        initService();
                    }
                    @Override
                    public void onDenied(String permission) {
                        String message = String.format(Locale.getDefault(), getString(R.string.message_denied), permission);
                        UIHelper.showToast(BlueRentCarActivity.this, message);
                    }
                });
    }
    /**
     * Resets the current player and creates a new one for the sound, then vibrates for 300 ms;
     * lockError does the same with the fault sound.
     */
    private void initMedia(){
        mediaPlayer.reset();
        mediaPlayer = MediaPlayer.create(
                mContext, R.raw.composer_open_ding);
        VibratorUtil.Vibrate(BlueRentCarActivity.this,300);
        mediaPlayer.start();
    }
    private void lockError(){
        mediaPlayer.reset();
        mediaPlayer = MediaPlayer.create(
                mContext, R.raw.ble_lock_error);
        VibratorUtil.Vibrate(BlueRentCarActivity.this,300);
        mediaPlayer.start();
    }

    private boolean mBound = false;

    /**
     * startService keeps the service running beyond this binding, and mBound records whether
     * bindService succeeded so stopService unbinds only when bound.
     */
    private void initService() {
        final Intent intent = new Intent(this, BleService.class);
        startService(intent);
        mBound = bindService(intent, mConn, Context.BIND_AUTO_CREATE);
    }
    /**
     * Puts the service stub into the shared Constants.bleService, which the whole screen calls
     * through, registers mCallback, and then checks the Bluetooth state.
     */
    private ServiceConnection mConn = new ServiceConnection() {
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
    };

    /**
     * Needs Constants.bleService to be set, as both callers make sure. While Globals.BLE_INIT
     * holds, it asks to enable Bluetooth if it is off, or resumes scanning if it is on and idle.
     */
    private void showBleTipDialog() {
        try {
            if (Globals.BLE_INIT) {
                if (Constants.bleService.isBleFeature()) {
                    if (!Constants.bleService.isBleEnable()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
                        startActivity(enableBtIntent);
                    } else if (!Constants.bleService.isBleScaning()) {
                        Constants.bleService.resumeBle();
                        BLE_ADAPTER = 0;
                        STATUS_TYPE = 0;
                        LOG.E(TAG, "resumeBle :" );
                     }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    DialogInterface.OnClickListener bleListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialogInterface, int i) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent);
            dialogInterface.cancel();
        }
    };
    /**
     * Clearing Globals.BLE_INIT makes showBleTipDialog do nothing afterwards.
     */
    DialogInterface.OnClickListener bleNeverListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Globals.BLE_INIT = false;
            dialog.cancel();
        }
    };

    /**
     * These methods run on a binder thread, so each hands its data to the main thread before
     * touching views or flow state.
     */
    IRemoteCallback.Stub mCallback = new IRemoteCallback.Stub() {
        @Override
        public void bleScanResult(final String bikeName,String bikeId, final String address,
                                  final int rssi,final int bikePower, final String bikeStatu,
                                  final String bikeTime, final String bikeFault, final String bikeVersion, final String uuid) throws RemoteException {
            // Characters 2–5 of the name select this screen's locks; a name shorter than six
            // characters throws.
            nameA = bikeName.substring(2, 6);

            // With a matching UUID too, the result is stored in the snapshot fields and sent as
            // code 100 to handler case 3 for the grid.
            if(uuid.trim().equals("5957")&&nameA.equals("0579")){

                nameB = bikeName ;
                addressA = address;
                rssiA = rssi;
                bikePowerA = bikePower;
                bikeFaultA = bikeFault;
                broadStatusA = bikeStatu;
                BleReply mData = new BleReply(100);
                sendMsg(mData);

            }
            // Results with a matching name go to bikeStatusNum on the UI thread whatever their
            // UUID.
            if(nameA.equals("0579")){
                runOnUiThread(new Runnable() {
                    public void run() {
                        bikeStatusNum(address, rssi, bikeName,bikeStatu,bikePower ,bikeTime, uuid,bikeFault,bikeVersion);
                    }
                });
            }

        }

        @Override
        public void bleName(boolean changeStatus) throws RemoteException {
        }

        @Override
        public void bleStatus(boolean status,String address) throws RemoteException {
            LOG.E(TAG,"bleStatus :"+status+"address"+address);
            sendMsg2(status);
        }


        @Override
        public void bleGetRecord(String phone, long timestamp,String tradeRadm, int tradeIntev) throws RemoteException {
            LOG.E(TAG,"bleGetRecord");
            // 处理还车流程
            final BleGetRecord bleGetRecord = new BleGetRecord(phone,timestamp,tradeRadm,tradeIntev);
            sendMsg2(bleGetRecord);
        }

        @Override
        public void bleGetBike(String bikeWord)throws RemoteException{
            // isRentBike lets only one key start a rent request until a dialog button clears it.
            LOG.E(TAG,"bleGetBike  keySerial:"+bikeWord+" mac:"+numberLock);
            //是否正在租车
            if(!isRentBike){
                isRentBike = true;
                BleGetBike bleGetBike = new BleGetBike(bikeWord,numberLock);
                String keySerial = bleGetBike.getKeySerial();
                sendMsg2(bleGetBike);
            }
        }


        @Override
        public void bleCmdReply(int cmd)throws RemoteException{
            LOG.E(TAG,"bleCmdReply :"+cmd);

            BleReply bleRe =new BleReply(cmd);
            sendMsg2(bleRe);

        }

        @Override
        public void bleCmdError(int cmd, String errorMsg) throws RemoteException {
            LOG.E(TAG,"bleCmdError :"+cmd+" msg:"+errorMsg);


            BleErrorData errorData = new BleErrorData(cmd,errorMsg);
            sendMsg2(errorData);

        }
    };
    private int sendRe = 0;

    /**
     * Otto bus handlers; both only log.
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
     * Clears the shared service reference even if unregistering fails; unbinding does not stop the
     * service, because initService also started it.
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
     * Set to 1 when the lock confirms the check word; after that, the confirm button opens the
     * lock directly.
     */
    private int isCheckWord = 0;

    /**
     * synchronized on the activity, so binder-thread callers queue their payloads one at a time
     * for handler case 2.
     */
    private synchronized void sendMsg2(Object data) {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    private synchronized void sendMsg(Object data) {
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.obj = data;
        handler.sendMessage(msg);
    }
    private synchronized void sendMsg4(Object data) {
        Message msg = handler.obtainMessage();
        msg.what = 4;
        msg.obj = data;
        handler.sendMessage(msg);
    }
    /**
     * Passes each non-null payload to the state returned by getState(), when there is one.
     */
    private class BleHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Object data = msg.obj;
            if (data != null && getState() != null) {
                getState().notifyBleCallback(data);
            }
        }
    }

    /**
     * 16 s confirm countdown updated each second; 9500 ms left shows 9. On expiry the buttons just
     * close the dialog, and an approved trade is reported with fail type "2".
     */
    private CountDownTimer timerDown = new CountDownTimer(16000, 1000) {
        public void onTick(long millisUntilFinished) {
            bleRentDialog.setTitle(stringC(numberLock));
            bleRentDialog.setMessage("请在倒计时内点击确定开锁:\t\t" + millisUntilFinished / 1000 + "秒");

        }

        public void onFinish() {
            dialogStatus = 4;
            isCancel = true;
            isClick = true;
            bleRentDialog.setMessage("此次租车超时,请重新租车!");
            if (isRent) {
                openFailOrCancel("2");
            }
        }
    };
    /**
     * 15 s connect timeout, cancelled by any lock reply. On expiry it shows a failure, makes the
     * buttons close the screen, re-enables connecting and resumes scanning.
     */
    private CountDownTimer timerConnect = new CountDownTimer(15000, 1000) {
        public void onTick(long millisUntilFinished) {
        }
        public void onFinish() {
            if (mConnectDialog != null) {
                mConnectDialog.dismiss();
            }
            dialogStatus = 5;
            bleRentDialog.show();
            bleRentDialog.setMessage("蓝牙连接失败！");
            bleRent = 1;
            time = 0;
            try {
                if(Constants.bleService!=null){
                    Constants.bleService.resumeBle();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Stops both refresh timers, unbinds the service, stops and releases the player, cancels the
     * connect timeout and stops location updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelInitAdapterTimer();
        cancelStartAdapterTimer();

        stopService();
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        if(timerConnect!=null){
        timerConnect.cancel();}
        mediaPlayer.release();
        if(mLocClient!=null){
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        LOG.E(TAG,"BlueRentCarActivity+onDestroy执行了");
    }

    @Override
    public void onPause() {
        super.onPause();
    }




    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    /**
     * Back cancels both countdowns and closes both dialogs before finishing, and returns true so
     * the default back handling is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(timerDown!=null){
                timerDown.cancel();
            }
            if(bleRentDialog!=null){
                bleRentDialog.dismiss();
            }
            if(timerConnect!=null){
                timerConnect.cancel();
            }
            if(mConnectDialog!=null){
                mConnectDialog.dismiss();
            }
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }


    }

    private int bikeT = 0;

    private boolean tempStation = false;

    /**
     * Gate for bleGetBike, set on the binder thread and cleared by either dialog button.
     */
    private boolean isRentBike = false;

    /**
     * Set to 1 after the success screen is started from a "02" broadcast, so it is not started
     * twice.
     */
    private int startActivity = 0;

    /**
     * Handles the rent reply. Code 1 approves the rent and starts the lock check word with the
     * returned lock source. Any other code except -1 stops the countdown and shows the server's
     * message, with buttons that close the screen.
     */
    public class RentCmdDataCallBackNB implements AppWorker.RequestCallback {

        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else if (result.isDataEmpty()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else {
                AppWorker.SendRentCmResultNB mResult = (AppWorker.SendRentCmResultNB) result;
                // Stored before the code is checked, because the handler's check-bike and open
                // steps read it later.
                resultBean =mResult.getRsObj();
                if (mResult.getCode() == -1) {
                    ActivityUtil.showToast(mContext,"系统解析错误！");
                } else if (mResult.getCode() == 1) {
                        //可以取车
                    isRent = true;
                        // The trade time arrives as a wider number and is cut to an int, matching
                        // the int openLock takes.
                        tradeRand = resultBean.getTradeRand();
                        tradeTime = resultBean.getTradeTime().intValue();
                        lockSource = resultBean.getLockSource();
                    try {
                        if(Constants.bleService!=null){

                            Constants.bleService.getCheckWord(lockSource);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }else{
                    //不可以取车

                    if(timerDown!=null){
                        timerDown.cancel();
                    }
                    dialogStatus = 5;
                    isCancel = true;
                    isClick = true;
                    bleRentDialog.setMessage(mResult.getName());
                }
            }
        }

        @Override
        public void onProgressUpdate(ResultBase update) {
        }
    }
    /**
     * Handles the reply from sendRentCmd. Code 1 with status "0" blocks connecting and asks
     * whether to cancel the unreturned trade, code 2 allows connecting, and any other code blocks
     * it.
     */
    public class RentCmdDataCallBack implements AppWorker.RequestCallback {

        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else if (result.isDataEmpty()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else {
                AppWorker.SendRentCmResult mResult = (AppWorker.SendRentCmResult) result;

                if (mResult.getCode() == 1) {
                    String tradeStatu = mResult.getRsObj().getTradeStatu();
                    String tradeTimeS = mResult.getRsObj().getTradeTime();
                    tradeRand  = mResult.getRsObj().getTradeRand();
                    numberLock = mResult.getRsObj().getLockCode();
                    // The trade time string is converted with Decoder.stringToInt before it is
                    // stored in the long field.
                    tradeTime = Decoder.stringToInt(tradeTimeS);
                    if(tradeStatu.equals("0")){
                        bleRent = 2;

                        ActivityUtil.showToast(mContext, "存在租车未还车辆！");
                        dialogStatus = 1;
                        bleRentDialog.setMessage("您有未还车辆"+stringC(numberLock)+"确定取消吗？");
                        bleRentDialog.show();

                    }else if(tradeStatu.equals("1")){
                    }


                }else if(mResult.getCode() == 2){
                    bleRent = 1;
                }else if(mResult.getCode()==3){
                    bleRent = 2;
                    ActivityUtil.showToast(mContext, "账号不存在！");
                }else {
                    bleRent = 2;
                }
            }
        }


        @Override
        public void onProgressUpdate(ResultBase update) {
        }
    }
    /**
     * Only shows a toast on failure; a successful fault report leads to no action.
     */
    public class BikeErrorReportCallBack implements AppWorker.RequestCallback {

        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else if (result.isDataEmpty()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else {
                AppWorker.BikeErrorReportResult mResult = (AppWorker.BikeErrorReportResult) result;
            }
        }

        @Override
        public void onProgressUpdate(ResultBase update) {
        }
    }
    /**
     * Handles the cancel reply. Code 1 ends the trade and allows connecting again. Codes 2 and 3
     * block connecting, and code 4 blocks it only when isCancel is set. Codes 1 to 4 resume
     * scanning when isCancel is set; code 5 only shows a toast.
     */
    public class OpenFailOrCancelCallBack implements AppWorker.RequestCallback {

        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else if (result.isDataEmpty()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else {
                AppWorker.OpenFailOrCancelResult mResult = (AppWorker.OpenFailOrCancelResult) result;
                if(mResult.getCode()==1){
                    isRent = false;
                    bleRent = 1;
                    if(isCancel){

                        try {
                            if(Constants.bleService!=null){
                                Constants.bleService.resumeBle();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }else if(mResult.getCode()==2){
                    bleRent = 2;
                    if(isCancel){
                        try {
                            if(Constants.bleService!=null){
                                Constants.bleService.resumeBle();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    ActivityUtil.showToast(mContext, "用户不存在！");
                }else if(mResult.getCode()==3){
                    bleRent = 2;
                    if(isCancel){
                        try {
                            if(Constants.bleService!=null){
                                Constants.bleService.resumeBle();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    ActivityUtil.showToast(mContext, "交易已结束！");
                }else if(mResult.getCode()==4){
                    if(isCancel){
                        bleRent = 2;

                        try {
                            if(Constants.bleService!=null){
                                Constants.bleService.resumeBle();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    ActivityUtil.showToast(mContext, "处理失败，重新提交！");
                }else if(mResult.getCode()==5){
                    ActivityUtil.showToast(mContext, "已租用，无法撤销！");
                }
            }
        }


        @Override
        public void onProgressUpdate(ResultBase update) {
        }
    }

    /**
     * Handles the return-record upload. Codes 1 and 2 both close the lock with the stored random
     * value and start the countdown. Codes 3 and 4 only show a toast.
     */
    public class RentRecordCmdDataCallBack implements AppWorker.RequestCallback {

        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else if (result.isDataEmpty()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else {
                AppWorker.SendRentRecordCmResult mResult = (AppWorker.SendRentRecordCmResult) result;

                if (mResult.getCode() == -1) {
                    ActivityUtil.showToast(mContext, "系统解析错误！");
                } else if (mResult.getCode() == 1) {
                    //成功
                    dealTime = 1;
                    // dealTime, set just above, makes the next connection query status; the sound
                    // and car number show the return was accepted before the lock closes.
                    initMedia();
                    bleRentDialog.setMessage("车号:"+stringC(numberLock));
                    bleRentDialog.show();

                    timerDown.start();
                    try {
                       if(Constants.bleService!=null){
                           Constants.bleService.closeLock(1,0L,tradeRand);

                       }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    ActivityUtil.showToast(mContext, "还车成功！");
                } else if (mResult.getCode() == 2) {
                    dealTime = 1;
                    initMedia();
                    bleRentDialog.setMessage("车号:"+stringC(numberLock));
                    bleRentDialog.show();

                    timerDown.start();
                    try {
                       if(Constants.bleService!=null){
                           Constants.bleService.closeLock(1,0L,tradeRand);
                       }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    ActivityUtil.showToast(mContext, "交易已完结3！");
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

}
