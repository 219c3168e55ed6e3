/*
 * Tracks a single bicycle ride on screen and reports it to a server. Starting a ride (by button,
 * or at once when launched with the "isBle" extra) inserts a zero-distance DistanceInfo row,
 * starts a one-second tick through startTime and mHandler, and sends the opening request in
 * kaishiqiche. A 30-second daemon timer makes refreshHandler reload that row's distance, while
 * each tick updates duration and calories and may call jieshuqiche, which sends the ride data
 * through MyAsyctask. Server replies reach GoqicheCall and ShuaxinCall, which set the prompt text
 * and points. Ending goes through the jieshu confirmation dialog, which deletes the row.
 */
package app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.db.DistanceInfoDao;
import app.model.DistanceInfo;
import app.service.LocationService;
import app.ui.ConfirmDialog;
import app.ui.MyApplication;
import app.utils.Utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.BleRentSuccess;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DistanceComputeActivity extends MainActivity {
    private CircleBar circleBar;
    private RequestConfig.FenxiangConfig fConfig;
    private RequestData.fenxiangData fData;
    private RequestConfig.GengxinConfig aConfig;
    private RequestData.shuaxinData aData;
    private RequestConfig.QicheConfig mConfig;
    private RequestData.goqicheData mData;
    private AppWorker mAppWorker;
    private DistanceInfoDao mDistanceInfoDao;
    private TextView mTvDistance, distanceValueView, shij, jifen, calorieLabel,
            kalul, mLng_lat;

    private String ride_intvl, ride_speed, ride_cali, ride_fraud, ride_credit,
            ride_distc, ride_weight, phone_num, rideid, ridePrompt;
    private Button mButton, ting, fenaa;
    private TextView promptView;
    private LinearLayout fenxiang;
    private boolean isStart = true;
    /**
     * kaiguan is "0" while the ride clock runs and "1" while it is paused; the pause button and
     * the dialog toggle it.
     */
    String isBleA, kaiguan = "0";
    /**
     * Written by refreshHandler from the stored row and read by mHandler for calories and speed,
     * so calories and speed use a distance that can be up to 30 seconds old.
     */
    private double distanceKm = 0;
    private ImageButton ibBack;
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Elapsed ride seconds. It is incremented on the Timer thread and only passed to the UI thread
     * as message.arg1.
     */
    private int n = 0;
    private ImageView imageView2;
    private double userWeight;
    private int riderWeight;
    private AppCache mCache;
    /**
     * "kong" means no tick has run yet; jieshuqiche sends nothing until the first tick replaces it
     * with the seconds count.
     */
    private String durationText = "kong";
    String accountPhone = "", tt = "", responseText = "";
    private String kalu = "0";
    /**
     * volatile because refreshTask reads it on the Timer thread while UI handlers write it.
     */
    private volatile boolean isRefreshUI = true; //是否刷新UI
    public Boolean isRent = true; //是否租车
    private static final int REFRESH_TIME = 1000 * 30;//1000ms = 1s
    private Handler refreshHandler = new Handler() {

        @SuppressWarnings("deprecation")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    // Each message reloads the row whose id was saved in
                    // MyApplication.orderDealInfoId when the ride started. A missing row leaves
                    // the views unchanged.
                    if (isRefreshUI) {
                        DistanceInfo mDistanceInfo = mDistanceInfoDao
                                .getById(MyApplication.orderDealInfoId);
                        refreshCount++;
                        if (mDistanceInfo != null) {
                            distanceKm = Utils.getValueWith2Suffix(mDistanceInfo
                                    .getDistance());
                            mTvDistance.setText(distanceKm + "");
                            distanceValueView.setText(distanceKm + "");
                            // kalu is computed by mHandler on each tick, so this shows the latest
                            // calorie value next to the refreshed distance.
                            calorieLabel.setText(kalu);
                            kalul.setText(kalu + "");

                            mTvDistance.invalidate();
                            distanceValueView.invalidate();
                            calorieLabel.invalidate();
                            kalul.invalidate();

                            Log.d("测试", refreshCount + "");
                        }
                    }
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };
    private int refreshCount = 0;//刷新UI次数
    /**
     * Daemon timer, so it does not keep the process alive; onDestroy cancels it.
     */
    private Timer refreshTimer = new Timer(true);
    /**
     * Runs on the Timer thread and only posts message 2, because views may be touched only by
     * refreshHandler on the main thread.
     */
    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            if (isRefreshUI) {
                android.os.Message msg = refreshHandler.obtainMessage();
                msg.what = 2;
                refreshHandler.sendMessage(msg);
            }
        }

    };

    private double speedKmh = 0;
    /**
     * Cancels any pending tick and schedules one new tick after one second. mHandler calls
     * startTime again after each tick, which gives a repeating one-second clock that stopTime
     * halts. A cancelled Timer cannot be reused, so a new one is built each time.
     */
    public void startTime() {
        stopTime();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                n++;
                if (Math.round(n) == n) {

                }
                // n is at least 1 here because it is incremented first, so the division by
                // msg.arg1 in mHandler never divides by zero.
                android.os.Message message = mHandler.obtainMessage();
                message.arg1 = n;
                mHandler.sendMessage(message);
            }
        };
        timer.schedule(task, 1000);
    }

    public void stopTime() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Runs on the main thread once per tick with the elapsed seconds in arg1.
            DecimalFormat df = new DecimalFormat("0.00");
            shij.setText(getDuration(msg.arg1) + "");
            durationText = msg.arg1 + "";
            // Calories = 9.7 × km × kg / 15; for example, 3 km at 55 kg gives 9.7×3×55/15 = 106.7,
            // formatted "106.70".
            kalu = df.format(9.7 * distanceKm * riderWeight / 15);
            // Average speed in km/h since the start; for example, 2 km after 240 s gives
            // 2×3600/240 = 30, which is above 25 and triggers an upload.
            speedKmh = distanceKm * 3600 / msg.arg1;
            // jia is 0 at 180, 360, 540 … seconds, which gives the periodic upload.
            int jia = msg.arg1 % 180;
            Log.d("dd", msg.arg1 + "" + "miao");
            // 速度超过25km/h或每满180秒时上传骑行数据
            if (speedKmh > 25 || jia == 0) {

                jieshuqiche();
            }

            // Schedules the next one-second tick, so the clock keeps running until stopTime is
            // called.
            startTime();
        }

    };

    /**
     * Formats seconds as HH:MM:SS; for example, 3725 gives hour 1, minute 2, second 5, so
     * "01:02:05". Hours over 99 print with more digits.
     */
    public static String getDuration(int seconds) {
        int hour = seconds / 3600;
        int mintue = (seconds % 3600) / 60;
        int second = (seconds % 3600) % 60;
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(addZeroPrefix(hour));
        sBuffer.append(":");
        sBuffer.append(addZeroPrefix(mintue));
        sBuffer.append(":");
        sBuffer.append(addZeroPrefix(second));
        return sBuffer.toString();
    }

    /**
     * Pads only single-digit values with a leading zero: 7 becomes "07", 12 stays "12".
     */
    public static String addZeroPrefix(int val) {
        String result;
        if (val < 10) {
            result = "0" + val;
        } else {
            result = "" + val;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for the whole ride display.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_expensecompute);
        // The location service runs for the life of this activity; onDestroy stops it.
        Intent i2 = new Intent(this, LocationService.class);
        startService(i2);
        //获取骑行用户的CACHE
        mCache = ((AppContext) this.getApplication()).getAppCache();
        //骑行用户
        UserAccount ua = new UserAccount();
        // The account is rebuilt from the string stored under "user_account_key", and only its
        // phone number is used, to identify the rider in requests.
        ua.stringToAccount(mCache.getFromPrefs("user_account_key"));
        accountPhone = ua.getPhoneNumber();

        AppContext appContext = (AppContext) this.getApplication();
        try {

            String weight = appContext.getNickWeight();
            // A null or empty weight falls back to 55 kg. A value that fails to parse is only
            // logged, so userWeight stays at 0 and calories come out as 0.
            if (weight != null && !"".equals(weight)) {
                userWeight = Double.parseDouble(weight);


            } else {
                userWeight = 55;
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The weight is truncated, not rounded: 62.8 becomes 62. This integer is used in the
        // calorie formula and in the opening request.
        riderWeight = (int) userWeight;
        // init must run before the branch below, which uses mButton, ting and mDistanceInfoDao.
        init();

        isBleA = getIntent().getStringExtra("isBle");

        // A launch carrying the "isBle" extra starts the ride without a button press, using the
        // same steps as the start button in onClick.
        if (isBleA != null && isBleA.equals("isBle")) {
            if (isStart) {
                isRefreshUI = true;
                mButton.setText("结束");
                mButton.setTextColor(getResources().getColor(R.color.white));
                isStart = false;
                DistanceInfo mDistanceInfo = new DistanceInfo();
                mDistanceInfo.setDistance(0);
                mDistanceInfo.setLongitude(MyApplication.lng);
                mDistanceInfo.setLatitude(MyApplication.lat);
                int id = mDistanceInfoDao
                        .insertAndGet(mDistanceInfo);
                // Only a successfully inserted row starts the clock and the opening request. On -1
                // a toast is shown, but isStart is already false.
                if (id != -1) {
                    MyApplication.orderDealInfoId = id;
                    ting.setEnabled(true);
                    startTime();

                    kaishiqiche();
                } else {
                    Toast.makeText(this, "id is -1,无法执行距离计算代码块",
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                jieshu();
            }
        }

        ting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ting:
                        // First press pauses: UI refresh and the clock stop, the share panel
                        // appears, and the current data is sent. A second press resumes and
                        // restores the last server prompt.
                        if (kaiguan == "0") {
                            isRefreshUI = false;
                            ting.setText("继续");
                            isStop = true;
                            stopTime();
                            kaiguan = "1";
                            fenxiang.setVisibility(View.VISIBLE);
                            jieshuqiche();
                        } else {
                            isRefreshUI = true;
                            kaiguan = "0";
                            ting.setText("暂停");
                            isStop = false;
                            promptView.setText(ridePrompt);
                            startTime();
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        fenaa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                fenxiang();
                // Sharing pauses the clock only after at least one tick. isRefreshUI is left
                // unchanged, so the distance keeps refreshing.
                if (n > 0) {
                    isStop = true;
                    ting.setText("继续");
                    stopTime();
                    kaiguan = "1";
                }
            }
        });
    }

    /**
     * Copies the current duration, distance text, calories and the server ride id into the ride_*
     * fields, then runs MyAsyctask to send them. It does nothing before the first tick.
     */
    private void jieshuqiche() {
        if (durationText != "kong") {
            ride_intvl = durationText;
            phone_num = accountPhone + "";
            ride_credit = (distanceKm * 2) + "";
            // The distance is read from the view, so it is the value from the last 30-second
            // refresh, not a fresh read from the database.
            ride_distc = distanceValueView.getText().toString();
            ride_fraud = "1";
            ride_cali = kalu;
            rideid = id;
            new MyAsyctask().execute();
        }
    }

    private void donghua() {
        // Sets the circle's maximum to 180 and updates it with 180 and 700.
        circleBar = (CircleBar) findViewById(R.id.circle);
        circleBar.setMaxstepnumber(180);
        circleBar.update(Integer.parseInt("180"), 700);
    }

    @SuppressWarnings("deprecation")
    private void fenxiang() {

        // The SDK is initialised here on each share, and onDestroy stops it.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("【骑车宝】死宅们颤抖吧！本宫今日骑行" + distanceValueView.getText() + "km,获得了" + jifen.getText() + "积分，酷炫豪礼...");
        // text是分享文本
        oks.setText("骑车宝一款方便民众出行的实用APP，用户通过本APP的扫码功能实现租赁公共自行车，而不需要办理交通卡后才能租车。");

        oks.setImageUrl("https://cdn.example/images/share_logo.png");
        // 分享链接
        oks.setUrl("http://203.0.113.10:8080/share/ride_share.htm");
        oks.setTitleUrl("http://203.0.113.10:8080/share/ride_share.htm");
        // Wechat.NAME is hidden from the share list, so that platform is not offered.
        oks.addHiddenPlatform(Wechat.NAME);//       隐藏微信好友
        // 启动分享GUI
        oks.show(this);
        // Only a completed share starts a PostThread for the rider's phone number; errors and
        // cancels do nothing.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {

            }


            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

                PostThread p = new PostThread(phone_num);
                p.start();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });

    }

    /**
     * Binds the views, sets the initial prompt, creates the DAO, and starts the 30-second refresh.
     * The first run is immediate, with no ride row yet.
     */
    private void init() {
        mTvDistance = (TextView) findViewById(R.id.tv_drive_distance);
        distanceValueView = (TextView) findViewById(R.id.liiiiii);
        shij = (TextView) findViewById(R.id.shij);
        jifen = (TextView) findViewById(R.id.jifen);
        calorieLabel = (TextView) findViewById(R.id.kaaaaa);
        fenaa = (Button) findViewById(R.id.shezhi);
        ting = (Button) findViewById(R.id.ting);
        fenxiang = (LinearLayout) findViewById(R.id.fenxiang);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        promptView = (TextView) findViewById(R.id.fen);
        imageView2.setVisibility(View.GONE);
        ridePrompt = "使用骑车宝租车后骑行可获得积分";
        promptView.setText(ridePrompt);
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        kalul = (TextView) findViewById(R.id.kalul);

        mDistanceInfoDao = new DistanceInfoDao(this);
        //每30秒执行一次refreshTask.run()
        refreshTimer.schedule(refreshTask, 0, REFRESH_TIME);
        mButton = (Button) findViewById(R.id.btn_start_drive);
        mLng_lat = (TextView) findViewById(R.id.longitude_Latitude);

        ibBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Before a ride starts, back closes the screen. During a ride it opens the
                // end-ride confirmation instead.
                if (isStart) {
                    finish();
                } else {
                    jieshu();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_start_drive:
                // Start path: creates the local distance row at the current MyApplication
                // coordinates, stores its id for refreshHandler, and starts the clock and the
                // server ride. When the ride is already started, the same button opens the end
                // confirmation.
                if (isStart) {
                    isRefreshUI = true;
                    mButton.setText("结束");
                    mButton.setTextColor(getResources().getColor(R.color.white));
                    isStart = false;
                    DistanceInfo mDistanceInfo = new DistanceInfo();
                    mDistanceInfo.setDistance(0);
                    mDistanceInfo.setLongitude(MyApplication.lng);
                    mDistanceInfo.setLatitude(MyApplication.lat);
                    int id = mDistanceInfoDao
                            .insertAndGet(mDistanceInfo);
                    if (id != -1) {
                        MyApplication.orderDealInfoId = id;
                        ting.setEnabled(true);
                        startTime();

                        kaishiqiche();
                    } else {
                        Toast.makeText(this, "id is -1,无法执行距离计算代码块",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    jieshu();
                }
                break;
            default:
                break;
        }
    }

    private void jieshu() {
        // The dialog's title hook also sends the current data and pauses the clock, so the ride is
        // frozen while the rider decides.
        ConfirmDialog dialog = new ConfirmDialog(DistanceComputeActivity.this, R.style.dialogNoFrame) {

            @Override
            public void setDialogTitle(TextView title) {
                jieshuqiche();
                title.setText("确认结束本次骑行 ？\n"+ridePrompt);
                ting.setText("继续");
                stopTime();
                kaiguan = "1";
            }

            @Override
            public void setDialogContent(TextView content) {
                content.setVisibility(View.GONE);
            }

            @Override
            public void startMission() {
                // Confirming removes the local row and sets the shared id to -1. It then leaves
                // the screen only if the "isBle" extra is missing or equals "isBle". The BLE case
                // first opens BleRentSuccess.
                mDistanceInfoDao.delete(MyApplication.orderDealInfoId);
                MyApplication.orderDealInfoId = -1;
                if (isBleA != null) {
                    if (isBleA.equals("isBle")) {
                        startActivity(new Intent(DistanceComputeActivity.this,
                                BleRentSuccess.class));
                        finish();
                    }
                } else {
                    finish();
                }
                isRefreshUI = false;
            }

            @Override
            public void stopMission() {
                // Cancelling resumes only if the rider had not paused with the pause button;
                // isStop records that choice.
                if (!isStop) {
                    isRefreshUI = true;
                    kaiguan = "0";
                    ting.setText("暂停");
                    promptView.setText(ridePrompt);
                    startTime();
                }
            }

        };
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During a ride, the first back press opens the confirmation and consumes the key. Repeats
        // from a held key are ignored.
        if (!isStart && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            jieshu();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Sends the phone number and integer weight as the opening request. Its reply goes to
     * GoqicheCall, which supplies the ride id used by later uploads. The share button becomes
     * visible at this point.
     */
    private void kaishiqiche() {
        phone_num = accountPhone;
        fenaa.setVisibility(View.VISIBLE);
        String tizhong = riderWeight + "";
        mConfig = new RequestConfig.QicheConfig();
        mData = new RequestData.goqicheData();
        mData.setPhoneNumber(phone_num);
        mData.setRideWeight(tizhong);
        mConfig.addType();
        mConfig.addData(mData);
        Log.d("体重", tizhong + "");
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        mAppWorker.qichekaoshi(mConfig);
        mAppWorker.setCallback(new GoqicheCall());
    }

    private Boolean isStop = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both timers and clears queued messages so that no handler updates views after
        // the activity is gone.
        refreshTimer.cancel();
        stopTime();
        refreshHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        ShareSDK.stopSDK(this);
        Intent i2 = new Intent(this, LocationService.class);
        stopService(i2);
    }

    public Handler eed = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Stores the text of whatever object the message carries in responseText.
            responseText = "" + msg.obj;
        }
    };

    private class GoqicheCall implements AppWorker.RequestCallback {

        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            // A failed request only changes the prompt and shows the error, so id stays unset and
            // later uploads send no ride id.
            if (result.isException()) {
                ridePrompt = "未联网，本次骑行无法更新！";
                Toast.makeText(getApplicationContext(), result.getExMsg(),
                        Toast.LENGTH_SHORT).show();
            } else if (result.isDataEmpty()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(),
                        Toast.LENGTH_SHORT).show();
            } else {
                AppWorker.GoqicheResult mQresult = (AppWorker.GoqicheResult) result;
                // This ride id is what jieshuqiche copies into rideid for each upload.
                id = mQresult.getRideId();
                int aCode = mQresult.getCode();
                if (-1 == aCode) {
                    ActivityUtil.showToast(DistanceComputeActivity.this, "系统解析错误");
                } else if (1 == aCode) {
                    ridePrompt = "正常骑行中！";
                } else if (2 == aCode) {
                    ridePrompt = "未租车，本次骑行不计分!";
                    // isRent false makes ShuaxinCall show the not-rented prompt after every later
                    // upload, whatever code the server returns.
                    isRent = false;
                } else if (3 == aCode) {
                    ridePrompt = "初始化失败，请重新进入！";
                }
            }
            promptView.setText(ridePrompt);
        }

        @Override
        public void onProgressUpdate(ResultBase update) {

        }

    }

    /**
     * Server ride id, set by GoqicheCall from the opening request's reply.
     */
    private String id;

    class MyAsyctask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }

        @Override
        protected String doInBackground(String... arg0) {
            aConfig = new RequestConfig.GengxinConfig();
            aData = new RequestData.shuaxinData();
            aData.setPhoneNumber(phone_num);
            aData.setRideId(rideid);
            aData.setRideCali(ride_cali);
            aData.setRideDistc(ride_distc);
            aData.setRideIntvl(ride_intvl);
            aData.setRideFraud(ride_fraud);
            aConfig.addType();
            aConfig.addData(aData);
            mAppWorker = new AppWorker((AppContext) getApplicationContext());
            mAppWorker.shuaxinjifen(aConfig);
            mAppWorker.setCallback(new ShuaxinCall());
            return null;
        }

    }

    private class ShuaxinCall implements AppWorker.RequestCallback {

        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                ridePrompt = "未联网，骑行数据无法更新！";
                Toast.makeText(getApplicationContext(), result.getExMsg(),
                        Toast.LENGTH_SHORT).show();
            } else if (result.isDataEmpty()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(),
                        Toast.LENGTH_SHORT).show();
            } else {
                AppWorker.ShuaxinResult mQresult = (AppWorker.ShuaxinResult) result;
                int aCode = mQresult.getCode();
                // The points view shows the server value when it is non-blank, and "0" otherwise.
                if (mQresult.getRsValue() != null && !mQresult.getRsValue().trim().equals("")) {
                    jifen.setText(mQresult.getRsValue() + "");
                } else {
                    jifen.setText("0");
                }
                if (3 == aCode) {
                    ridePrompt = "速度异常，本次骑行不计分！";
                } else if (-1 == aCode) {
                    ridePrompt = "系统解析错误！";
                } else if (1 == aCode) {
                    ridePrompt = "正常骑行中！";
                } else if (2 == aCode) {
                    ridePrompt = "更新失败，请保持网络畅通！";
                } else if (4 == aCode) {
                    ridePrompt = "本次骑行已经结束！";
                }
            }
            // Applied after the code mapping so that a ride without a rental always shows the
            // not-counted prompt.
            if (!isRent) {
                ridePrompt = "未租车，本次骑行不计分!";
            }
            promptView.setText(ridePrompt);
        }

        @Override
        public void onProgressUpdate(ResultBase update) {

        }
    }

}
