/*
 * Counts steps in a sticky foreground service and keeps saving the day's total. On creation it
 * registers screen, power and per-minute receivers, schedules a repeating broadcast to
 * StepReceiver, and starts step sensing on a background thread. It also loads today's stored count
 * and starts a countdown timer whose finish calls save(). The live totals are the static
 * StepDcretor.CURRENT_SETP and CURRENT_SETP2 fields, which the sensor callback, the Messenger
 * handler for bound clients and the save path all read and write. save() stores the total in the
 * DbUtils store keyed by date, then in the walk_data_seven table through initSqliteData, where a
 * new day overwrites the oldest row once fifteen rows exist for the phone number. The service also
 * binds LocalService and rebinds it when the link drops, and restarts ServiceTwo each second when
 * it is not running.
 */
package app.step.info;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import app.db.DBOpenHelper;
import app.service.BatteryBroadcastReciver;
import app.service.BootCompleteReceiver;
import app.service.ServiceTwo;
import app.service.StepReceiver;
import app.service.StepReceiverService;
import app.service.protect.GuardAidl;
import app.ui.activity.AccomplishActivity;
import app.ui.activity.StepCounterActivityBase;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 后台服务收集与存储数据
 */
public class StepService extends Service implements SensorEventListener {

    /**
     * Equals this class's fully qualified name, so isStopService can match it against the class
     * names of running services.
     */
    public static final String TAG = "app.step.info.StepService";
    /**
     * Countdown length in ms that startTimeCount reads when it creates each TimeCount: 30000 after
     * unlock, 60000 after screen off. A change only affects the next countdown.
     */
    private static int duration = 30000;
    /**
     * Today's date as yyyy-MM-dd, refreshed in onCreate and at the start of every save(), and used
     * as the DbUtils lookup key.
     */
    private static String CURRENTDATE = "";
    public static String strs;
    private static int stepIndex = 0;
    /**
     * Selects the branch in onSensorChanged: -1 before registration, 0 for the cumulative step
     * counter, 1 for the per-step detector.
     */
    private static int stepSensor = -1;
    /**
     * Set true only when the accelerometer fallback is registered, and cleared in onDestroy.
     */
    public static Boolean FLAG = false;// 表明Service是否还在运行的标志位的判断
    private static PowerManager.WakeLock mWakeLock2;
    private KeyguardManager.KeyguardLock mKeyguardLock;

    //电池广播
    BatteryBroadcastReciver bReceiver;
    BootCompleteReceiver receiver;
    // 本地电话号码持久化
    private SharedPreferences sharedPreferences;
    //从sqlite获取当天的数据
    private DBOpenHelper myDBHelper;
    // 屏幕状态广播
    private BroadcastReceiver mBatInfoReceiver;
    /**
     * Snapshot of CURRENT_SETP taken in initSqliteData and written to walk_data_seven;
     * onTaskRemoved persists this snapshot, not the live count.
     */
    private int stepCount;//步数记录
    private Messenger messenger = new Messenger(new MessenerHandler());//进行通信
    private TimeCount time;// 计时器
    private NotificationManager nm;// 通知管理器
    private SQLiteDatabase db;
    private AppCache mCache;
    private Notification notification;
    private NotificationCompat.Builder builder;
    private SensorManager sensorManager;
    Timer timer;
    boolean isServiceRunning = false;
    //手机号码
    private String phone_num = "123";
    private int year;
    private int month;
    private int day;
    /**
     * Date read from walk_data_seven, either the newest date or, just before an overwrite, the
     * oldest. It is never reset, so it keeps its last value when a query finds no rows.
     */
    private String date;
    private String walkDate;
    private int count;
    /**
     * Baseline of the cumulative counter; together with lastSensorValue it turns the sensor's
     * running total into per-event increments, and flag marks that no baseline exists yet.
     */
    Float lastPoint = 0.0f;
    //步数计算
    boolean flag = true;
    int lastSensorValue;
    private String stepDate;
    private String stepDate2;
    private Calendar mCalendar;
    private SensorManager mSensorManager;
    private StepDcretor stepDetector;

    public StepService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The keyguard stays disabled until onDestroy re-enables it.
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        mKeyguardLock = mKeyguardManager.newKeyguardLock("KeyguardLock");
        mKeyguardLock.disableKeyguard();// 解除锁屏

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock2 = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE
                | PowerManager.SCREEN_DIM_WAKE_LOCK, "SimpleTimer");
        mServiceBinder = new ServiceBinder();
        // One connection object is kept and reused by onStart and by the rebind in
        // onServiceDisconnected.
        if (mRemoteServiceConn == null) {
            mRemoteServiceConn = new RemoteServiceConnection();
        }
        Log.i("mServiceBinder", TAG + " onCreate" + phone_num);
        //每次初始化step service 就将当前时间记录下来
        CURRENTDATE = getTodayDate();
        initBroadcastReceiver();
        initBCReceiver();
        initAlarmSqliteKeepData();
        //启动步数监听
        new Thread(new Runnable() {
            @Override
            public void run() {
                startStepDetector();
            }
        }).start();
        //读取当天已保存的步数
        initTodayData();
        // 初始化计时器
        startTimeCount();
        // 初始化通知栏配置
        StepDcretor.CURRENT_SETP2 = 0;
        updateNotification("今日步数：" + StepDcretor.CURRENT_SETP + " 步");

    }

    /**
     * Returns null when no "stepPhone" is stored; save() then keeps the previous phone_num.
     */
    private String getPhone() {
        sharedPreferences = this.getSharedPreferences("stepCounter", Context.MODE_MULTI_PROCESS);
        String mBluetoothMAC = sharedPreferences.getString("stepPhone", null);
        return mBluetoothMAC;
    }

    /**
     * ACTION_TIME_TICK arrives once a minute and reaches only receivers registered at runtime,
     * which is why both receivers are registered here. Both are unregistered in onDestroy.
     */
    private void initBCReceiver() {
        IntentFilter filter2 = new IntentFilter(Intent.ACTION_TIME_TICK);
        receiver = new BootCompleteReceiver();
        this.registerReceiver(receiver, filter2);

        IntentFilter filter3 = new IntentFilter(Intent.ACTION_TIME_TICK);
        bReceiver = new BatteryBroadcastReciver();
        this.registerReceiver(bReceiver, filter3);
    }

    /**
     * 设置每天23:59触发的重复闹钟，通过广播StepReceiver处理
     */
    private void initAlarm() {


        // Uses the same intent and request code 0 as initAlarmSqliteKeepData, so both produce a
        // matching PendingIntent and the later setRepeating replaces the earlier alarm.
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Service.ALARM_SERVICE);
        Intent i = new Intent(this, StepReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, i, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 0);

        Calendar c = Calendar.getInstance();
        if (SystemClock.elapsedRealtime() > c.getTimeInMillis()) {
            calendar.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
        }

        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 00);
        c.set(Calendar.SECOND, 00);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                c.getTimeInMillis(), sender);

        Log.d("Calendar", "Calendar" + calendar.getTimeInMillis());


    }

    /**
     * Schedules a repeating broadcast to StepReceiver every 5000 ms. Because the PendingIntent
     * matches on each call, re-creating the service replaces the alarm rather than adding another.
     * From API 19 repeating alarms are delivered inexactly.
     */
    private void initAlarmSqliteKeepData() {
        AlarmManager manager = (AlarmManager) this.getSystemService(this.ALARM_SERVICE);
        //系统启动多长时间后，闹钟才执行
        long timeSystem = SystemClock.elapsedRealtime();

        Intent i = new Intent(this, StepReceiver.class);
        // 此处使用PendingIntent来对intent进行包装，准备使用Alarmmanger进行发送
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, i, 0);

        // 定时任务间隔5秒
        manager.setRepeating(AlarmManager.RTC_WAKEUP, timeSystem,
                5000, pendingIntent);
    }

    /**
     * Same schedule, but the intent names StepReceiverService, so its PendingIntent is distinct
     * from the StepReceiver one and does not replace it.
     */
    private void initAlarmSqliteKeepData2() {
        AlarmManager manager = (AlarmManager) this.getSystemService(this.ALARM_SERVICE);
        //系统启动多长时间后，闹钟才执行
        long timeSystem = SystemClock.elapsedRealtime();

        Intent i = new Intent(this, StepReceiverService.class);
        // 此处使用PendingIntent来对intent进行包装，准备使用Alarmmanger进行发送
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, i, 0);

        // 定时任务间隔5秒
        manager.setRepeating(AlarmManager.RTC_WAKEUP, timeSystem,
                5000, pendingIntent);


    }

    /**
     * Zero-padded year-month-day, so string order equals date order; queryDate and queryMinDate
     * rely on this when sorting walk_date.
     */
    private String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        //Date 类型转String类型
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    private void initTodayData() {
        // 打开计步数据库
        DbUtils.createDb(this, "stepCounterBase");
        // 获取当天的数据，用于展示
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class,
                "walk_date", new String[]{CURRENTDATE});

        // No row means a new day starting at 0. Exactly one row restores its count, and parseInt
        // throws if the stored text is not a number. More than one row only logs, leaving
        // CURRENT_SETP as it was.
        if ((list.size() == 0) || (list.isEmpty())) {
            StepDcretor.CURRENT_SETP = 0;
        } else if (list.size() == 1) {
            StepDcretor.CURRENT_SETP = Integer.parseInt(list.get(0).getWalk_counts());
            Log.d("StepDcretor123", StepDcretor.CURRENT_SETP + "");
        } else {
            Log.v("xf", "出错了！");
        }
    }

    /**
     * 初始化广播
     */
    private void initBroadcastReceiver() {
        final IntentFilter filter = new IntentFilter();
        //屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        //关机广播
        filter.addAction(Intent.ACTION_SHUTDOWN);
        //屏幕亮屏广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        //屏幕解锁广播
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // 当长按电源键弹出“关机”对话或者锁屏时系统会发出这个广播
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    Log.d("xf", "screen on");
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.d("xf", "screen off");
                    // Saves before the screen goes off and lengthens the next countdown.
                    save();
                    // 改变灭屏计时器时长
                    duration = 60000;
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    save();
                    // 改变亮屏计时器时长
                    duration = 30000;
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    Log.i("xf", " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
                    //保存一次
                    save();
                } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                    Log.i("xf", " receive ACTION_SHUTDOWN");
                    // 保存一次
                    save();
                }
            }
        };
        registerReceiver(mBatInfoReceiver, filter);
    }

    /**
     * 收集步数计时器
     */
    private void startTimeCount() {
        // The 1000 ms tick interval has no effect because onTick does nothing; only onFinish,
        // after `duration` ms, matters.
        time = new TimeCount(duration, 1000);
        time.start();
    }

    /**
     * 检查服务是否已经被停止
     */
    private void isStopService() {
        // Reset before scanning, so the flag reflects only this scan.
        isServiceRunning = false;
        //获得ActivityManager 服务对象
        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        //获得ActivityManager 服务的队列
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        //判断是否正在运行
        for (int i = 0; i < serviceList.size(); i++) {
            if (TAG.equals(serviceList.get(i).service.getClassName())) {
                isServiceRunning = true;
                Log.d("isRunning", "检测到服务运行的广播执行了");
            }
        }
        //经过服务队列判断后 发现服务已经停止则重新启动
        if (!isServiceRunning) {
            Intent i = new Intent(StepService.this, StepService.class);
            startService(i);
            Log.d("isRunning", "检测到服务停止的广播执行了");
        }
    }

    /**
     * Called from every sensor event, so each counted step rebuilds and reposts the notification
     * under the fixed id app_name, replacing the previous one. startForeground with the same id
     * updates the foreground notification in place.
     */
    public void updateNotification(String content) {
        // 将Notification 变为前台服务
        builder = new NotificationCompat.Builder(this);
        builder.setPriority(Notification.PRIORITY_MIN);
        builder.setSmallIcon(R.drawable.app_logo);
        builder.setTicker("步行健身");
        builder.setContentTitle("正在计步中，请勿关闭");
        //因为是前台服务，所以必须添加“持续通知”
        builder.setOngoing(true);
        builder.setContentText(content);
        Intent intent = new Intent(this, AccomplishActivity.class);
        PendingIntent pi = PendingIntent.getActivity(this,
                0, intent, 0);
        builder.setContentIntent(pi);
        notification = builder.build();
        startForeground(R.string.app_name, notification);
        nm = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);
        nm.notify(R.string.app_name, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients talk to the service through MessenerHandler; the GuardAidl binder mServiceBinder
        // is not the one returned here.
        return messenger.getBinder();
    }

    // 与LocalService相互绑定的连接
    private RemoteServiceConnection mRemoteServiceConn;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // 与LocalService绑定，断开时在连接回调中重新启动并绑定
        Intent redIntent = new Intent(StepService.this, LocalService.class);
        bindService(redIntent, mRemoteServiceConn,
                StepService.BIND_ABOVE_CLIENT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("mServiceBinder", TAG + " onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // Every start command starts another watcher thread with its own Timer. START_STICKY asks
        // the system to recreate the service after it is killed.
        new Thread(DownloadRunnable).start();
        return START_STICKY;
    }

    Runnable DownloadRunnable = new Runnable() {

        // The thread only schedules the task and then ends; the Timer runs the check every 1000 ms
        // on its own thread, starting at once.
        public void run() {
            //每秒检测ServiceTwo是否正在运行，如果没有运行则重新启动
            Timer mTimer = new Timer();
            TimerTask mTimerTask = new TimerTask() {
                public void run() {
                    boolean isServiceRunning = false;
                    isServiceRunning = StepCounterActivityBase.isServiceWorked(StepService.this, "app.service.ServiceTwo");
                    if (isServiceRunning == false) {
                        Intent intent = new Intent(StepService.this, ServiceTwo.class);
                        startService(intent);
                    }
                }
            };
            mTimer.schedule(mTimerTask, 0, 1000);
        }

    };

    private void startStepDetector() {
        // Removes a previous accelerometer detector so that steps are not counted twice when
        // detection is restarted.
        if (sensorManager != null && stepDetector != null) {
            sensorManager.unregisterListener(stepDetector);
            sensorManager = null;
            stepDetector = null;
        }
        //通过LOCK保证service锁定?
        getLock(this);
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        // The hardware step counter and detector sensor types exist only from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            addCountStepListener();
        } else {
            addBasePedoListener();
        }
    }

    /**
     * 获取传感器实例
     */
    private void addCountStepListener() {
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Prefers the cumulative counter over the detector and falls back to the accelerometer
        // when neither exists.
        if (countSensor != null) {
            stepSensor = 0;
            Log.v("base", "countSensor");
            sensorManager.registerListener(StepService.this, countSensor, SensorManager.SENSOR_DELAY_UI);
        } else if (detectorSensor != null) {
            stepSensor = 1;
            Log.v("base", "detector");
            sensorManager.registerListener(StepService.this, detectorSensor, SensorManager.SENSOR_DELAY_UI);
        } else {
            Log.v("xf", "Count sensor not available!");
            addBasePedoListener();
        }
    }

    /**
     * 添加基础计步器
     */
    private void addBasePedoListener() {
        FLAG = true;
        stepDetector = new StepDcretor(this);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The accelerometer runs at the fastest rate, and StepDcretor updates CURRENT_SETP itself;
        // its callback only refreshes the notification.
        mSensorManager.registerListener(stepDetector,
                mSensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST);
        //实现接口
        stepDetector
                .setOnSensorChangeListener(new StepDcretor.OnSensorChangeListener() {

                    @Override
                    public void onChange() {
                        updateNotification("今日步数：" + StepDcretor.CURRENT_SETP + " 步");
                    }
                });
        Log.d("Test6Counter", "其他计步方法执行了");
    }

    private void initTimer2() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                updateNotification("今日步数：" + StepDcretor.CURRENT_SETP + " 步");
            }
        };
        // Refreshes the notification every 800 ms after an initial 800 ms delay.
        timer.schedule(timerTask, 800, 800);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (stepSensor == 0) {
            // The first counter event only sets the baseline. Example: first value 1200 sets both
            // baselines to 1200 and adds nothing.
            if (flag) {
                lastPoint = event.values[0];
                lastSensorValue = (int) event.values[0];
                flag = false;
            }
            //当装上设备移动时
            if (Math.abs((event.values[0]) - lastPoint) >= 1) {
                lastPoint = event.values[0];
                StepDcretor.CURRENT_SETP = StepDcretor.CURRENT_SETP + (int) event.values[0] - lastSensorValue;
                StepDcretor.CURRENT_SETP2 = StepDcretor.CURRENT_SETP2 + (int) event.values[0] - lastSensorValue;
                lastSensorValue = (int) event.values[0];
            }
        } else if (stepSensor == 1) {
            // Each detector event stands for one step.
            StepDcretor.CURRENT_SETP++;
            StepDcretor.CURRENT_SETP2++;
            Log.d("Test6Counter", StepDcretor.CURRENT_SETP + "");
        }
        updateNotification("今日步数：" + StepDcretor.CURRENT_SETP + " 步");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 保存计步数据提供给UI界面
     */
    private void save() {
        // Refreshed first, so a save after midnight writes to the new day's key.
        CURRENTDATE = getTodayDate();
        int tempStep = StepDcretor.CURRENT_SETP;
        // 打开计步数据库
        DbUtils.createDb(this, "stepCounterBase");
        // 查询是否存在今天的天数
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class,
                "walk_date", new String[]{CURRENTDATE});
        // Insert-or-update keyed by date. When more than one row matches, nothing is written.
        if ((list.size() == 0) || (list.isEmpty())) {
            StepData data = new StepData();
            data.setWalk_date(CURRENTDATE);
            data.setWalk_counts("" + tempStep);
            data.setWalk_numb(phone_num);
            DbUtils.insert(data);
        } else if (list.size() == 1) {
            StepData data = list.get(0);
            data.setWalk_counts("" + tempStep);
            DbUtils.update(data);
        }
        // The phone is read after the DbUtils write, so a newly stored number reaches that store
        // only on the next insert, but it does reach walk_data_seven below.
        String phone = getPhone();
        if (phone != null) {
            phone_num = phone;
        }
        walkDate = CURRENTDATE;
        initSqliteData();
        Log.d("sum", "共有几条");
    }

    private void saveBefore() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("stopForeground", "unbindservice2取消了");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: sensors, timers, keyguard, foreground state, DbUtils and all
        // three receivers.
        if (db != null) {
            db.close();
        }
        FLAG = false;


        //取消对传感器的监听
        if (stepDetector != null) {
            // mSensorManager is set only by addBasePedoListener, which also creates stepDetector,
            // so it is non-null whenever this branch runs.
            mSensorManager.unregisterListener(stepDetector);
        }

        if (timer != null) {
            timer.cancel();
        }
        if (time != null) {
            time.cancel();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }

        stopForeground(true);
        DbUtils.closeDb();
        unregisterReceiver(mBatInfoReceiver);
        this.unregisterReceiver(receiver);
        this.unregisterReceiver(bReceiver);
        Log.d("stopForeground", "unbindservice取消了");
    }


    /**
     * 任务被移除时在sharedpreferences中保存步数和日期
     *
     * @param rootIntent 总是存在
     */
    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Persists the last snapshot when the app's task is swiped away.
        sharedPreferences();
    }

    private void sharedPreferences() {
        mCalendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded, unlike
        // getTodayDate.
        month = mCalendar.get(Calendar.MONTH) + 1;
        day = mCalendar.get(Calendar.DAY_OF_MONTH);
        stepDate = year + "-" + month + "-" + day;
        // Same "stepCounter" file that getPhone reads, opened here with MODE_PRIVATE.
        sharedPreferences = this.getSharedPreferences("stepCounter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("stepCount", stepCount);
        editor.putString("stepDate", stepDate);
        editor.commit();
        Log.d("StepCounterService", "onTaskRemoved");
        Log.d("onTaskRemoved", "stepCount" + stepCount);
    }

    /**
     * 通过LOCK保证service锁定?
     *
     * @param context 总是存在
     */
    private synchronized PowerManager.WakeLock getLock(Context context) {
        // Any earlier lock is released and dropped, so this service holds at most one lock from
        // here.
        if (mWakeLock != null) {
            if (mWakeLock.isHeld())
                mWakeLock.release();
            mWakeLock = null;
        }
        if (mWakeLock == null) {
            PowerManager mgr = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    StepService.class.getName());
            mWakeLock.setReferenceCounted(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // Hours 7 to 22 hold the CPU for 300000 ms, all other hours for 5000 ms. Example: hour
            // 6 gives 5 s and hour 7 gives 5 min. A timed acquire releases itself when the time
            // runs out.
            if (hour < 23 && hour > 6) {
                mWakeLock.acquire(300000);
            } else {
                mWakeLock.acquire(5000);
            }
        }
        return (mWakeLock);
    }

    private PowerManager.WakeLock mWakeLock;

    private ServiceBinder mServiceBinder;

    public void initSqliteData() {

        // The helper is created once and reused; a writable handle is fetched on each save.
        if (myDBHelper == null) {
            myDBHelper = new DBOpenHelper(this, "my.db",
                    null, 1);
        }
        db = myDBHelper.getWritableDatabase();
        stepCount = StepDcretor.CURRENT_SETP;
        queryCount();
        queryDate();

        // A null date means no walk_data_seven row has been read yet for any number, so today's
        // row is inserted.
        if (date == null) {
            add();
        } else if (date.equals(walkDate)) {
            updateSameDay();
        } else {
            // A different newest date means a new day. The count is zeroed and that zero is stored
            // for walkDate, while the DbUtils row written just before by save() keeps the
            // pre-reset value.
            StepDcretor.CURRENT_SETP = 0;

            stepCount = StepDcretor.CURRENT_SETP;
            // Example: with 14 rows a new day is inserted, making 15; with 15 rows queryMinDate
            // finds the oldest date and update rewrites that row as today's.
            if (count < 15) {
                add();
            } else {
                queryMinDate();
                update();
            }
        }
    }

    /**
     * 添加功能
     */
    private void add() {
        ContentValues values1 = new ContentValues();
        values1.put("walk_numb", phone_num);
        values1.put("walk_date", walkDate);
        values1.put("walk_counts", stepCount);
        db.insert("walk_data_seven", null, values1);
        Log.d("walk_numb", "walk_numb" + phone_num + walkDate);
    }


    /**
     * 查询当前存在多少条数据
     */
    private void queryCount() {
        // Counts only rows for the current phone number.
        Cursor cursor = db.query("walk_data_seven", null, "walk_numb=?", new String[]{phone_num}, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
        }
        Log.d("dbsqlqueryCount", "countaaaaaaaaaa" + count);
        cursor.close();
    }

    /**
     * 查询最近一条数据的日期
     */
    private void queryDate() {
        // Rows are sorted by walk_date ascending, so the last row holds the newest date. This runs
        // only when count is positive; otherwise date keeps its previous value.
        Cursor cursor = db.query("walk_data_seven", new String[]{"walk_date"}, "walk_numb=?", new String[]{phone_num}, null, null, "walk_date");
        if ((cursor != null) && (count > 0)) {
            cursor.moveToLast();
            date = cursor.getString(cursor.getColumnIndex("walk_date"));
        }
        Log.d("sqlqueryDate", "queryDate" + date);
        cursor.close();
    }


    /**
     * 更新当天的数据
     */
    private void updateSameDay() {
        ContentValues values2 = new ContentValues();
        values2.put("walk_counts", stepCount);
        // Overwrites the count in the row for the newest date, which equals walkDate on this path.
        db.update("walk_data_seven", values2, "walk_date = ? AND walk_numb=?",
                new String[]{date, phone_num});
    }


    /**
     * 找出最小的日期
     */

    private void queryMinDate() {
        // The first row in ascending order is the oldest date; this is reached only when count is
        // at least 15, so a row exists.
        Cursor cursor = db.query("walk_data_seven", new String[]{"walk_date"}, "walk_numb=?", new String[]{phone_num}, null, null, "walk_date ASC");
        cursor.moveToFirst();
        date = cursor.getString(cursor.getColumnIndex("walk_date"));
        Log.d("querMinDate", "queryDate" + date);
        cursor.close();
    }

    /**
     * 覆盖数据库中最早日期的数据，添加当天的数据
     */

    private void update() {
        ContentValues values2 = new ContentValues();
        values2.put("walk_numb", phone_num);
        values2.put("walk_date", walkDate);
        values2.put("walk_counts", stepCount);
        // Reuses the oldest row by changing its date to walkDate and its count to stepCount, so
        // the row total stays the same.
        db.update("walk_data_seven", values2, "walk_date = ? AND walk_numb=?",
                new String[]{date, phone_num});
    }

    /**
     * 收集数据计时器
     */
    class TimeCount extends CountDownTimer {
        /**
         * Each instance runs once; the repeat comes from onFinish starting a new one.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 计时结束后保存数据并重新开始计时
            time.cancel();
            // Saves, then starts a new countdown that reads the current duration, forming a save
            // loop at 30 s or 60 s intervals.
            save();
            startTimeCount();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            return;

        }

    }

    /**
     * 处理客户端的步数查询与设置消息
     */
    private static class MessenerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        Messenger messenger = msg.replyTo;
                        // Reply code 1 carries CURRENT_SETP under "step".
                        Message replyMsg = Message.obtain(null, 1);
                        Bundle bundle = new Bundle();
                        bundle.putInt("step", StepDcretor.CURRENT_SETP);
                        replyMsg.setData(bundle);
                        messenger.send(replyMsg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Message.obtain(msg) copies the message, so arg1 is the sender's value.
                    Message replyMsg2 = Message.obtain(msg);
                    StepDcretor.CURRENT_SETP = replyMsg2.arg1;
                    Log.d("replyMsg2", StepDcretor.CURRENT_SETP + "");
                    break;
                case 4:
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Message replyMsg3 = Message.obtain(msg);
                    StepDcretor.CURRENT_SETP2 = replyMsg3.arg1;
                    Log.d("replyMsg2", StepDcretor.CURRENT_SETP2 + "");
                    break;
                case 6: {
                    try {
                        Messenger messenger = msg.replyTo;
                        // Reply code 7 carries CURRENT_SETP2 under "step2".
                        Message replyMsg = Message.obtain(null, 7);
                        Bundle bundle = new Bundle();
                        bundle.putInt("step2", StepDcretor.CURRENT_SETP2);
                        replyMsg.setData(bundle);
                        messenger.send(replyMsg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Implements the GuardAidl interface; doSomething only logs, and RemoteServiceConnection calls
     * it in-process once LocalService connects.
     */
    class ServiceBinder extends GuardAidl.Stub {

        @Override
        public void doSomething() throws RemoteException {
            Log.i("TAG", "绑定成功!");
        }

    }

    class RemoteServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("TAG", "LocalService链接成功!");
            try {
                if (mServiceBinder != null) {
                    mServiceBinder.doSomething();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("TAG", "LocalService被杀死了");
            // 链接远端Service的同时，开启远端Service
            Intent mIntentService = new Intent(StepService.this, LocalService.class);
            StepService.this.startService(mIntentService);
            StepService.this.bindService(new Intent(StepService.this, LocalService.class),
                    mRemoteServiceConn, StepService.BIND_ABOVE_CLIENT);
            Toast.makeText(StepService.this, "LocalService被杀死!", Toast.LENGTH_SHORT)
                    .show();
        }
    }


}
