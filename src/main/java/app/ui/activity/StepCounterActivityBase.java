/*
 * Shows the signed-in user's daily step counts and keeps a live count in step with a bound step
 * service. On resume it builds a seven-page pager, binds and starts StepService, reads this phone
 * number's rows from the local walk_data_seven table and uploads them through AppWorker. A success
 * code from that upload triggers a second request whose reply fills the star rating, ranking texts
 * and the parallel date/count arrays, then builds the bar chart, which also raises
 * StepDcretor.CURRENT_SETP to the server's count for today when that is higher. Separately, a
 * Messenger loop asks the service for the current count and shows each reply on the last page,
 * then asks again after a short delay while connected. Flags in the "exercise" preferences file
 * ("startSelf", "stepRule", "stepExit") decide which pop-up windows appear and whether the live
 * count is reset.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.db.DBOpenHelper;
import app.service.ServiceTwo;
import app.service.StepReceiver;
import app.step.info.StepDcretor;
import app.step.info.StepService;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.mpandroidchat.BarChartItem;
import com.mpandroidchat.ChartItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draraTia.adapter.StepFragmentAdapter;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.JurisdictActivity;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import geoffery.uploadpic.CircleImg;

/**
 * Implements Handler.Callback so that both the reply Messenger and delayHandler deliver into the
 * same handleMessage on the thread that created the activity.
 */
@SuppressLint("HandlerLeak")
public class StepCounterActivityBase extends Activity implements Handler.Callback {

    /**
     * Pager positions 0 to 6; the page at position p shows walkerCountResult[6 - p], so PAGE_SEVEN
     * shows index 0, the entry generateDataBar compares against today.
     */
    public final static int PAGE_ONE = 0;
    public final static int PAGE_TWO = 1;
    public final static int PAGE_THREE = 2;
    public final static int PAGE_FOUR = 3;
    public final static int PAGE_FIVE = 4;
    public final static int PAGE_SIX = 5;
    public final static int PAGE_SEVEN = 6;

    private ViewPager mViewPaper;
    RelativeLayout rl_step_counter;
    /**
     * Step count read back from the saved-state bundle in onCreate.
     */
    int savedStep;
    private DBOpenHelper myDBHelper;
    private SharedPreferences sp;
    private SharedPreferences.Editor et;

    private TextView tv_week_day, tv_date;
    private TextView tv_ranking;
    private TextView tv_distance;
    private TextView text_step;
    private Double distance = 0.0;
    private int weekDay;//星期
    private int stepYear;//年
    private int stepMonth;//月
    private int stepDay;//日

    private Thread thread;
    private AlarmManager alarmManager;
    private PendingIntent pi;
    private Button btn_start;
    private Button btn_stop;
    private int pn;

    private int step_length = 70;
    private int weight = 50;
    /**
     * Today's count as this activity sees it: copied from CURRENT_SETP in init, raised to the
     * server count in generateDataBar, and passed to AccomplishActivity.
     */
    private int total_step = 0;
    private int total_step_after = 0;
    private int total_step2 = 0;
    private int totalDiff = 0;
    /**
     * Rows sent to the server by initSaveWalkCounts; rebuilt by every queryStep call.
     */
    private List<RequestData.WalkerData> waker_list = null;
    /**
     * Logged-in phone number from initUserAcount; every walk_data_seven query filters on it
     * through walk_numb.
     */
    private String phone_num = "";

    /**
     * Today's date as yyyy-MM-dd, the same text format used for the database and server dates it
     * is compared with.
     */
    private String stepDate2;
    /**
     * Optional yyyy-MM-dd intent extra; when present, queryStep uploads only rows on or after this
     * date.
     */
    private String recentDate;

    private SQLiteDatabase db;
    private AppCache mCache;

    private String week_day_str;

    private AppWorker mAppWorker;

    private ArrayList<View> aList;
    private StepFragmentAdapter mAdapter;
    private TextView[] tv_show_step;
    private RatingBar rb_normal;
    private String area;
    private TextView rankNum;
    private TextView rankZone;
    private List<AppWorker.Display> displayList;

    /**
     * Parallel arrays filled from the same display list in SaveDisplayCallback, so index i of each
     * refers to the same day.
     */
    private String[] walkerDateResult;
    private String[] walkerCountResult;
    private String rowWalkerNum;
    private StartSelfWindow mStartSelfWindow;
    private Context mContext;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Float ratingBar;
    private int areaCount;
    private ImageButton ib_left;
    private ImageButton ib_right;
    private String star;
    private PromptWindow promptWindow;
    private ImageView iv_titleImage;
    private String titleImage;
    private ImageButton ibBack;
    private TextView rightBackHeader;
    private TextView tvHeaderTitle;

    /**
     * Delay in milliseconds between receiving a step reply and asking the service again.
     */
    private long TIME_INTERVAL = 500;

    /*bargraph*/
    BarChartItem chart;
    BarChart mChart;
    private ImageView dottedLine3;

    private String maskNumber;
    private Date dt1;
    private Date dt2;
    private TextView statement;
    private ArrayList<BarEntry> entries;
    /**
     * Newest walk_date stored for this phone number; stays null while no rows exist, which
     * generateDataBar treats as the first run.
     */
    private String date;
    private List<String> data_list;
    /**
     * True from onServiceConnected until the service disconnects or the activity is destroyed;
     * every send and every re-poll checks it first.
     */
    private boolean isConn;
    private Messenger messenger;
    /**
     * Replies from the service arrive here and are handled by handleMessage.
     */
    private Messenger mGetReplyMessenger = new Messenger(new Handler(this));
    private Handler delayHandler;
    private String walkHeight;

    private static long start = 0;
    private static long end = 0;
    private static long start2 = 0;
    private static String CURRENTDATE = "";

    /**
     * Binding starts the polling loop: the first what=0 request carries replyTo, so the service
     * answers with what=1, which handleMessage turns into the next request. isConn is set even
     * when that first send throws.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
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
            isConn = false;
        }
    };

    /**
     * tv_startSelf opens JurisdictActivity without storing a flag, so the window can show again on
     * the next display result; tv_cancel stores startSelf=1, which SaveDisplayCallback checks to
     * stop showing it.
     */
    private View.OnClickListener itemsOnClick3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_startSelf:
                    startActivity(new Intent(mContext, JurisdictActivity.class));
                    mStartSelfWindow.dismiss();
                    break;
                case R.id.tv_cancel:
                    editor.putInt("startSelf", 1).commit();//非第一次启动
                    mStartSelfWindow.dismiss();
                default:
                    break;
            }
        }
    };

    /**
     * Both buttons of the rule prompt only dismiss it; whether it shows again depends on the
     * "stepRule" flag written in onPause.
     */
    private View.OnClickListener itemsOnClick2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_confirm:
                    promptWindow.dismiss();
                    break;
                case R.id.ib_midiss:
                    promptWindow.dismiss();
                default:

                    break;
            }
        }
    };

    /**
     * Reads the account before anything else because the masked number and every database query
     * need phone_num. It then sets up preferences and the layout, restores a saved step count, and
     * binds views; data loading waits for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUserAcount();
        // The same "exercise" file and editor are later used for the "startSelf", "stepRule" and
        // "stepExit" flags.
        sharedPreferences = getSharedPreferences("exercise", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Writes 2 under "exercise" on every create; nothing in this activity reads that key back.
        editor.putInt("exercise", 2);
        editor.commit();

        this.setContentView(R.layout.step_counter_activity2);
        // Logs the heap limit in kilobytes (bytes divided by 1024).
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        Log.d("maxMemory_Step", "Max memory is " + maxMemory + "KB");

        mContext = this;
        AppContext message = (AppContext) getApplication();
        titleImage = message.getHeadImage();


        recentDate = getIntent().getStringExtra("recentDate");
        Date cDate = new Date();
        stepDate2 = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        /*记录是否为同一天，跳转的事件*/
        if (savedInstanceState != null) {
            String stepDateS = savedInstanceState.getString("isStepDate");
            if (stepDateS != stepDate2) { //不相等
                // Falls back to the live StepDcretor.CURRENT_SETP when the bundle has no "isStep"
                // entry.
                String step = String.valueOf(savedInstanceState.getInt("isStep", StepDcretor.CURRENT_SETP));
                try {
                    savedStep = Integer.parseInt(step);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Puts the restored count into the shared static so init in onStart copies it into
                // total_step.
                StepDcretor.CURRENT_SETP = savedStep;

            }
        }

        // Must run after setContentView; addView binds tv_week_day and tv_date, which setDate
        // writes to in onStart.
        title();
        addView();

    }


    /**
     * Scans every running service the system reports and compares class names exactly, so
     * serviceName must be the fully qualified class name; returns on the first match, false if
     * none match.
     */
    public static boolean isServiceWorked(Context context, String serviceName) {
        boolean result;
        ActivityManager myManager = (ActivityManager) context.getSystemService
                (ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(Integer
                .MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(serviceName)) {
                result = true;
                return result;
            }
        }
        result = false;
        return result;
    }

    private void intStartSelf() {
        // The window is placed at the bottom centre of the window that holds lv_checkAchieve.
        mStartSelfWindow = new StartSelfWindow(mContext, itemsOnClick3);
        mStartSelfWindow.showAtLocation((View) findViewById(R.id.lv_checkAchieve), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.putInt("isStep", StepDcretor.CURRENT_SETP);
        savedInstanceState.putString("isStepDate", stepDate2);


    }

    /**
     * Stores the live count and today's date under the keys that onCreate reads back after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("isStep", StepDcretor.CURRENT_SETP);
        outState.putString("isStepDate", stepDate2);
        super.onSaveInstanceState(outState);
    }

    private void initSqliteData() {

        // Database "my.db" version 1 stays open in db until onDestroy closes it.
        myDBHelper = new DBOpenHelper(this, "my.db", null, 1);
        db = myDBHelper.getWritableDatabase();
        // queryCount must run first: queryMaxDate and queryStep only read rows when count is above
        // zero.
        queryCount();
        queryMaxDate();//查询日期
        queryStep(); //查询步数


    }


    String phoneNumberSql;

    /*查询最近一条记录的手机号*/
    private void queryPhoneNumber() {
        // Sorting walk_date DESC as text works because yyyy-MM-dd strings sort in date order; on
        // an empty table phoneNumberSql keeps its earlier value.
        Cursor cursor = db.query("walk_data_seven", null, null, null, null, null, "walk_date DESC");//按照日期降序

        if (cursor.moveToFirst()) {
            phoneNumberSql = cursor.getString(cursor.getColumnIndex("walk_numb"));

        }
        cursor.close();
    }

    /*查询总条数，是否为同一个手机号*/
    private int count = 0;

    /**
     * Counts every row for the current phone number; the result gates row reading in the next two
     * queries.
     */
    private void queryCount() {

        Cursor cursor = db.query("walk_data_seven", null, "walk_numb=?", new String[]{phone_num}, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();//所有数据
        }
        cursor.close();
    }

    /*最近的一次日期*/
    private void queryMaxDate() {

        // Takes the newest date for this phone number; when count is zero, date is left as it was,
        // null on the first run.
        Cursor cursor = db.query("walk_data_seven", new String[]{"walk_date"}, "walk_numb=?", new String[]{phone_num}, null, null, "walk_date DESC");
        if (cursor != null && count > 0) {

            // A new cursor sits before the first row, so it must move first; the count check
            // guarantees there is a row to move to.
            cursor.moveToFirst();//没有数据，不能指向首行
            date = cursor.getString(cursor.getColumnIndex("walk_date"));
        }

        Log.d("querMinDate", "queryDate" + date);
        cursor.close();

    }


    /*更新同一天数据*/

    private void updateSameDay() {
        // Writes total_step into every row whose walk_date equals date; the match uses the date
        // only, not the phone number.
        ContentValues values2 = new ContentValues();
        values2.put("walk_counts", total_step);
        db.update("walk_data_seven", values2, "walk_date = ?", new String[]{date});

    }


    /*查询数据库步数*/
    private StringBuilder sb;

    /**
     * Turns this phone number's rows into upload entries. Without recentDate every row is added;
     * with it, a row is added only when its date parses and is the same day or later, so a row
     * dated exactly recentDate is kept and one a day earlier is dropped. An unparsable date skips
     * only that row. With no rows, one entry for today with count "0" is sent, so the upload is
     * never empty.
     */
    private void queryStep() {

        sb = new StringBuilder();
        Cursor cursor = db.query("walk_data_seven", null, "walk_numb=?", new String[]{phone_num}, null, null, null);
        waker_list = new ArrayList<RequestData.WalkerData>();
        /*将查询的数据集合再次返回到服务器*/

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        if (cursor != null && count > 0) {

            if (cursor.moveToFirst()) {

                do {
                    cursor.getCount();
                    String walk_date = cursor.getString(cursor.getColumnIndex("walk_date"));
                    String walk_counts = cursor.getString(cursor.getColumnIndex("walk_counts"));
                    RequestData.WalkerData mWalkerData = new RequestData.WalkerData();
                    mWalkerData.setPhoneNumber(phone_num);
                    mWalkerData.setWalkDate(walk_date);
                    mWalkerData.setWalkCount(walk_counts);
                    if (recentDate == null) {
                        waker_list.add(mWalkerData);
                    } else {
                        Date finalStartTime;
                        Date finalEndTime = null;
                        try {
                            finalStartTime = format.parse(recentDate);
                            finalEndTime = format.parse(walk_date);
                            // Inclusive lower bound: equals keeps the row whose date matches
                            // recentDate.
                            if (finalEndTime.after(finalStartTime) || finalEndTime.equals(finalStartTime)) {
                                waker_list.add(mWalkerData);
                            }
                        } catch (ParseException e) {

                        }
                    }
                    // Collects a readable line for every row, including rows left out of the
                    // upload.
                    sb.append("walk_date：" + walk_date + "：" + walk_counts + "\n");
                } while (cursor.moveToNext());//对应while

            }
        } else { //第一次步数为0的时候
            // Reached when count is zero, before any step has been stored for this number.
            Date cDate = new Date();
            String stepDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
            RequestData.WalkerData mWalkerData = new RequestData.WalkerData();
            mWalkerData.setPhoneNumber(phone_num);
            mWalkerData.setWalkDate(stepDate);
            mWalkerData.setWalkCount("0");
            waker_list.add(mWalkerData);
        }

        cursor.close();
    }

    /*获取手机登录号*/
    private void initUserAcount() {
        // The account is rebuilt from the cached "user_account_key" preference string.
        mCache = ((AppContext) getApplication()).getAppCache();
        UserAccount account = new UserAccount();
        account.stringToAccount(mCache.getFromPrefs("user_account_key"));
        phone_num = account.getPhoneNumber();

        // Keeps characters 0 to 2 and 7 to the end with four asterisks in between, so an
        // 11-character number shows 3 + 4 + 4 characters; the number must have at least 7
        // characters or substring throws.
        maskNumber = phone_num.substring(0, 3) + "****" + phone_num.substring(7, phone_num.length());
    }


    /*保存到云数据库*/
    private void initSaveWalkCounts() {
        // Sends waker_list to the server; SaveCountsCallback handles the result and, on code 1,
        // starts initDisplayWalkData.
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        RequestConfig.SaveCountsConfig scConfig = new RequestConfig.SaveCountsConfig();
        scConfig.addData(waker_list);
        mAppWorker.saveCounts(scConfig);
        mAppWorker.setCallback(new SaveCountsCallback());
    }

    /*实现按时间段步数的查询*/
    private void initDisplayWalkData() {
        // Asks the server for this phone number's ranking, rating and recent daily counts;
        // SaveDisplayCallback handles the reply.
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        RequestData.SaveDisplayWalkData sdData = new RequestData.SaveDisplayWalkData();
        sdData.setPhoneNumber(phone_num);
        RequestConfig.SaveDisplayConfig sdConfig = new RequestConfig.SaveDisplayConfig();
        sdConfig.addData(sdData);
        mAppWorker.saveDisplayWalker(sdConfig);
        mAppWorker.setCallback(new SaveDisplayCallback());
    }

    /**
     * Runs before onResume, so delayHandler exists before setupService binds and the first service
     * reply reaches handleMessage.
     */
    @Override
    protected void onStart() {
        super.onStart();

        init();
    }

    /**
     * Binding gives the Messenger link; also calling startService keeps the step service running
     * after this activity unbinds. Both services are started again on every resume.
     */
    private void setupService() {
        Intent intent = new Intent(this, StepService.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
        startService(intent);

        Intent serviceTwo = new Intent();
        serviceTwo.setClass(mContext, ServiceTwo.class);
        startService(serviceTwo);
    }


    /*实现屏幕滑动*/
    private void initViewPage() {
        // Inflates seven pages and keeps each page's show_step TextView in tv_show_step by
        // position; runs again on every resume.
        mViewPaper = (ViewPager) findViewById(R.id.vp_vpager);
        aList = new ArrayList<View>();
        LayoutInflater li = getLayoutInflater();
        tv_show_step = new TextView[7];
        for (int i = 0; i < 7; i++) {
            View view = li.inflate(R.layout.step_content, null, false);
            tv_show_step[i] = (TextView) view.findViewById(R.id.show_step);

            aList.add(view);
        }

        mAdapter = new StepFragmentAdapter(aList);
        mViewPaper.setAdapter(mAdapter);
        // Asks for item 7, one past the last index; ViewPager clamps it to 6, so the pager opens
        // on the last page, the one handleMessage updates.
        mViewPaper.setCurrentItem(aList.size());

        mViewPaper.setOnPageChangeListener(new PageChangeListener());
    }


    /*设置左右图片的变化*/
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * On SETTLING, page p shows entry 6 - p, and the guard skips pages whose entry does not
         * exist. With four server entries, pages 3 to 6 update (6 - 3 = 3 < 4) and pages 0 to 2
         * are left alone. Only the end pages and their neighbours change the arrow images.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            //当有滑动状态改变时，触发此方法
            if (state == ViewPager.SCROLL_STATE_SETTLING && walkerCountResult != null
                    && 6 - mViewPaper.getCurrentItem() < walkerCountResult.length) {
                switch (mViewPaper.getCurrentItem()) {

                    // Leftmost page shows the entry at index 6 and switches the left arrow to its
                    // disabled image.
                    case StepCounterActivityBase.PAGE_ONE:
                        tv_show_step[0].setText(walkerCountResult[6] + "");
                        setDate(walkerDateResult[6]);
                        ib_left.setBackgroundResource(R.drawable.step_left_no);//点击最左端，左箭头不可点击
                        break;

                    case StepCounterActivityBase.PAGE_TWO:
                        tv_show_step[1].setText(walkerCountResult[5] + "");
                        setDate(walkerDateResult[5]);
                        ib_left.setBackgroundResource(R.drawable.step_left);//点击之间的 左箭头可点击

                        break;
                    case StepCounterActivityBase.PAGE_THREE:
                        tv_show_step[2].setText(walkerCountResult[4] + "");
                        setDate(walkerDateResult[4]);
                        break;
                    case StepCounterActivityBase.PAGE_FOUR:
                        tv_show_step[3].setText(walkerCountResult[3] + "");
                        setDate(walkerDateResult[3]);
                        break;
                    case StepCounterActivityBase.PAGE_FIVE:
                        tv_show_step[4].setText(walkerCountResult[2] + "");
                        setDate(walkerDateResult[2]);
                        break;
                    case StepCounterActivityBase.PAGE_SIX:
                        tv_show_step[5].setText(walkerCountResult[1] + "");
                        setDate(walkerDateResult[1]);
                        ib_right.setBackgroundResource(R.drawable.step_right);//点击之间的 右箭头可点击
                        break;
                    // Rightmost page shows index 0, the same slot handleMessage fills with the
                    // live count.
                    case StepCounterActivityBase.PAGE_SEVEN:
                        tv_show_step[6].setText(walkerCountResult[0] + "");
                        setDate(walkerDateResult[0]);
                        ib_right.setBackgroundResource(R.drawable.step_right_no);//点击最右端，右箭头不可点击

                        break;
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

    }

    /*初始化弹出框*/
    private void initPromptWindow() {
        // The prompt drops down directly below the rl_title header.
        promptWindow = new PromptWindow(mContext, itemsOnClick2);
        promptWindow.showAsDropDown(findViewById(R.id.rl_title), 0, 0);
    }

    /*实现MpAndroidChart功能*/
    private void initMpAndroidChat() {
        /*barChart*/
        mChart = (BarChart) getLayoutInflater().inflate(R.layout.list_item_barchart, null, false).findViewById(R.id.chart);
        ListView lv = (ListView) findViewById(R.id.listView1);

        ArrayList<ChartItem> list = new ArrayList<ChartItem>();
        // Only i = 1 satisfies i % 3 == 1 in 0 to 3, so the list holds exactly one bar chart,
        // built with generateDataBar(2).
        for (int i = 0; i < 4; i++) { //对应的生成条形图
            if (i % 3 == 1) {
                chart = new BarChartItem(generateDataBar(i + 1), getApplicationContext());
                list.add(chart);
            }
        }

        // ChartDataAdapter asks each ChartItem for its own view.
        ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(), list);
        lv.setAdapter(cda);

        /*点击事件*/
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                Log.d("onValueSelected", "string" + dataSetIndex);
            }

            @Override
            public void onNothingSelected() {
                //不设置点击事件
            }
        });
    }

    private int[] walkerZ;
    int latestCount;

    /**
     * Puts entry n-1-i at x position i, so with three entries x0 = count[2], x1 = count[1], x2 =
     * count[0] and index 0 ends up rightmost. A non-numeric count stops filling at that point and
     * leaves latestCount at its earlier value. The rest brings the live count up to the server's:
     * if the live count is 120 and the server says 300 for today, CURRENT_SETP and total_step
     * become 300 and the service gets what=3 with arg1 = 300; if the live count is 500 it is left
     * as is.
     */
    private BarData generateDataBar(int cnt) {
        entries = new ArrayList<>();
        walkerZ = new int[displayList.size()];
     try {
         int i = 0;
         while (i < displayList.size()) {
             walkerZ[displayList.size() - 1 - i] = Integer.parseInt(walkerCountResult[displayList.size() - 1 - i]);
             entries.add(new BarEntry(walkerZ[displayList.size() - 1 - i], i)); //柱形图横坐标需要表示日期
             i++;
         }

         latestCount = Integer.parseInt(walkerCountResult[0]);

     }catch (NumberFormatException e){
         e.printStackTrace();
     }

     // Reads "stepExit"; onPause stores 2, and only 1 resets the live count and re-arms the alarm.
     int stepExit = sharedPreferences.getInt("stepExit", -1);
        if (date == null) {//第一次
            if (stepExit == 1) {
                StepDcretor.CURRENT_SETP = 0;
                initAlarmSqliteKeepData();
            }

            // No local rows: trust the server only when its newest entry (index 0) is dated today
            // and is not below the live count.
            if (StepDcretor.CURRENT_SETP <= latestCount) {
                if (walkerDateResult[0].equals(stepDate2)) {
                    StepDcretor.CURRENT_SETP = latestCount;
                    total_step = latestCount;
                    total_step_after = latestCount;
                    try {
                        // 3：把当前步数同步给计步服务
                        Message msgFromClient = Message.obtain(null, 3, latestCount, 0);
                        msgFromClient.replyTo = mGetReplyMessenger;
                        if (isConn) {
                            messenger.send(msgFromClient);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            }
        } else {
            if (stepExit == 1) {
                StepDcretor.CURRENT_SETP = 0;
                initAlarmSqliteKeepData();
            }
            // With local rows, sync only when the newest local date is today and both the
            // activity's and the static count are at or below the server's.
            if (date.equals(stepDate2)) {
                if (total_step <= latestCount && StepDcretor.CURRENT_SETP <= latestCount) {
                    StepDcretor.CURRENT_SETP = latestCount;
                    total_step = latestCount;
                    total_step_after = latestCount;
                    try {
                        Message msgFromClient = Message.obtain(null, 3, latestCount, 0);
                        msgFromClient.replyTo = mGetReplyMessenger;
                        if (isConn) {
                            messenger.send(msgFromClient);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        BarDataSet d = new BarDataSet(entries, null);
        // 60 percent of each slot is left as gap between bars.
        d.setBarSpacePercent(60f); //控制条形图的宽度

        d.setColors(ColorTemplate.VORDIPLOM_COLORS);

        // X labels come from getMonths, which uses the same reversed order, so each label sits
        // under its own bar.
        BarData cd = new BarData(getMonths(), d);
        return cd;
    }


    /*如果第二次启动程序，需要重新注册以此广播*/
    private void initAlarmSqliteKeepData() {
        // Sets a repeating wake-up alarm that broadcasts to StepReceiver every 5000 ms; request
        // code 0 with the same intent reuses one PendingIntent, so calling it again replaces the
        // earlier alarm.
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        long triggerAtTime = SystemClock.elapsedRealtime();
        Intent i = new Intent(StepCounterActivityBase.this, StepReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(StepCounterActivityBase.this, 0, i, 0);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, 5 * 1000, pi); //每隔5秒重新发送一次广播
    }


    /*生成x轴日期*/
    private ArrayList<String> getMonths() {
        // Reverses the dates the same way generateDataBar reverses the counts, so label i matches
        // bar i.
        ArrayList<String> m = new ArrayList<String>();
        for (int i = 0; i < displayList.size(); i++) {
            m.add(walkerDateResult[displayList.size() - 1 - i]);
        }
        return m;
    }


    /**
     * getViewTypeCount must be larger than every value ChartItem.getItemType returns, or ListView
     * rejects the view type.
     */
    private class ChartDataAdapter extends ArrayAdapter<ChartItem> {

        public ChartDataAdapter(Context context, List<ChartItem> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ChartItem item = getItem(position);

            return item.getView(position, convertView, getContext());
        }

        @Override
        public int getItemViewType(int position) {
            // return the views type
            ChartItem ci = getItem(position);
            return ci.getItemType();
        }

        @Override
        public int getViewTypeCount() {
            return 3; // we have 3 different item-types
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();


        /*滑动实现步数界面*/
        initViewPage();

        /*实现步数界面的步骤*/
        setupService();

        initSqliteData();

        /*第一页的功能*/
        initSaveWalkCounts();

    }


    /**
     * Stops polling in order: clearing isConn stops case 1 from scheduling, and removing pending
     * messages drops a queued what=2 before the service is unbound and the database closed.
     */
    @Override
    protected void onDestroy() {
        isConn = false;
        delayHandler.removeCallbacksAndMessages(null);
        unbindService(conn);
        db.close();
        super.onDestroy();
    }


    /**
     * Binds the header, ranking and avatar views and their click handlers; the values the handlers
     * send come from the latest display result, so they are null or 0 until one arrives.
     */
    private void addView() {
        tv_week_day = (TextView) findViewById(R.id.week_day);//星期
        tv_date = (TextView) findViewById(R.id.date);

        LinearLayout layout = (LinearLayout) findViewById(R.id.lv_checkranking); //查看排名添加
        LinearLayout checkRank = (LinearLayout) findViewById(R.id.lv_checkRank);//查看赛区排名
        LinearLayout checkAchieve = (LinearLayout) findViewById(R.id.lv_checkAchieve);//查看成就

        tv_ranking = (TextView) findViewById(R.id.tv_ranking);
        ib_right = (ImageButton) findViewById(R.id.ib_right);
        ib_left = (ImageButton) findViewById(R.id.ib_left);

        rankNum = (TextView) findViewById(R.id.tv_rankNum);
        rankZone = (TextView) findViewById(R.id.tv_rankZone);
        iv_titleImage = (CircleImg) findViewById(R.id.iv_titleImage);
        rb_normal = (RatingBar) findViewById(R.id.rb_normal);

        rb_normal.setIsIndicator(true); //禁止点击星星变化

        /*实现头像的显示*/
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.tou) // resource or drawable设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.tou)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.tou)// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .build();
        // The avatar URL comes from the application object in onCreate; the tou drawable stands in
        // while loading and on a missing or failed image.
        ImageLoader.getInstance().displayImage(titleImage, iv_titleImage, options);

        Log.d("StepCounterActivity", "addView" + String.valueOf(total_step));

        checkRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StepCounterActivityBase.this, BillBoardActivity.class);
                // Appends "赛区" to the area name from the display result.
                intent.putExtra("area", area + "赛区");
                intent.putExtra("rowNum", rowWalkerNum);
                intent.putExtra("areaCount", areaCount);
                startActivity(intent);


            }
        });

        checkAchieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StepCounterActivityBase.this, AccomplishActivity.class);
                intent.putExtra("walkCount", total_step);
                intent.putExtra("ratingBar", ratingBar);
                startActivity(intent);
            }
        });

        statement = (TextView) findViewById(R.id.tv_statement);
        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPromptWindow();
            }
        });
    }


    /*初始化当前步数和日期显示*/
    private void init() {
        // Copies the shared static count, possibly restored in onCreate, into total_step, and
        // creates the handler that times re-polls.
        total_step = StepDcretor.CURRENT_SETP;

        delayHandler = new Handler(this);

        setDate(stepDate2);
    }

    /*设置时间*/
    private void setDate(String strDate) {

        // Expects yyyy-MM-dd: characters 0-4, 5-7 and 8-10 are year, month and day. Month 03 day
        // 07 gives Calendar.MONTH 2, since Calendar counts months from 0, and the label "3月7日",
        // because parseInt drops the leading zeros. The day of week picks the matching string
        // resource.
        Calendar mCalendar = Calendar.getInstance();

        stepYear = Integer.parseInt(strDate.substring(0, 4));
        stepMonth = Integer.parseInt(strDate.substring(5, 7));
        stepDay = Integer.parseInt(strDate.substring(8, 10));

        mCalendar.set(Calendar.YEAR, stepYear);
        mCalendar.set(Calendar.MONTH, stepMonth - 1);
        mCalendar.set(Calendar.DATE, stepDay);

        week_day_str = new String();
        weekDay = mCalendar.get(Calendar.DAY_OF_WEEK);
        switch (weekDay) {
            case Calendar.SUNDAY:
                week_day_str = getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                week_day_str = getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                week_day_str = getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                week_day_str = getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                week_day_str = getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                week_day_str = getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                week_day_str = getString(R.string.saturday);
                break;
            default:
                break;
        }
        tv_week_day.setText(week_day_str);
        tv_date.setText(stepMonth + "月" + stepDay + "日");
    }

    /*将distance保留为0.00格式*/
    private String formatDouble(Double doubles) {
        // Keeps up to two decimals and drops trailing zeros, so 1.5 gives "1.5" and 2.0 gives "2";
        // a result equal to the zero string resource is replaced by the double_zero resource.
        DecimalFormat format = new DecimalFormat("####.##");
        String distanceStr = format.format(doubles);
        if (distanceStr.equals(getString(R.string.zero))) {
            distanceStr = getString(R.string.double_zero);
        }
        return distanceStr;
    }

    /*标题*/

    private void title() {
        // Sets the header texts; the back button returns to MainActivity and finishes this
        // activity, and ly_design opens JurisdictActivity.
        ibBack = (ImageButton) this.findViewById(R.id.ib_back_header);
        rightBackHeader = (TextView) this.findViewById(R.id.right_back_header_title);
        tvHeaderTitle = (TextView) this.findViewById(R.id.tv_back_header_title);

        LinearLayout ly_design = (LinearLayout) this.findViewById(R.id.ly_design);

        tvHeaderTitle.setText("步行健身");
        rightBackHeader.setText("权限");

        ibBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(StepCounterActivityBase.this, com.ixvelin.pbicycle.activity.MainActivity.class));
                StepCounterActivityBase.this.finish();

            }
        });

        ly_design.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, JurisdictActivity.class));
            }
        });

        rightBackHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity, clears start2 and finishes; the event still goes to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, com.ixvelin.pbicycle.activity.MainActivity.class));
            start2 = 0;
            StepCounterActivityBase.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 服务返回的当前步数
                StepDcretor.CURRENT_SETP = msg.getData().getInt("step");

                tv_show_step[6].setText(msg.getData().getInt("step") + "");

                if (isConn) {
                    delayHandler.sendEmptyMessageDelayed(2, TIME_INTERVAL); //间隔时间
                }
                break;
            case 2: // 再次向服务请求步数
                try {
                    Message msg1 = Message.obtain(null, 0);
                    msg1.replyTo = mGetReplyMessenger;
                    messenger.send(msg1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return false;
    }


    /*将系统里的home返回到桌面*/
    @Override
    public void onBackPressed() {
        // Sends the task to the background and finishes this activity before the default back
        // handling.
        moveTaskToBack(true);
        finish();
        super.onBackPressed();
    }


    @Override
    protected void onPause() {

        // stepExit=2 keeps the reset branch in generateDataBar from running, and stepRule=2 stops
        // SaveDisplayCallback from showing the rule prompt after the first pause.
        editor.putInt("stepExit", 2);
        editor.putInt("stepRule", 2);
        editor.commit();

        super.onPause();
    }

    public class SaveCountsCallback implements AppWorker.RequestCallback {
        @Override
        public void onProgressUpdate(ResultBase update) {

        }

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // An exception or empty result shows the server message; otherwise the code decides,
            // and only code 1 goes on to the display request.
            if (result.isException()) {
                ActivityUtil.showToast(mContext, result.getExMsg());
            } else if (result.isDataEmpty()) {
                ActivityUtil.showToast(mContext, result.getExMsg());
            } else {
                AppWorker.SaveCountsResult code = (AppWorker.SaveCountsResult) result;
                if (-1 == code.getCode()) {
                    ActivityUtil.showToast(mContext, R.string.saveCounts_system);
                } else if (1 == code.getCode()) {
                    /*go to the displaywalker page*/
                    initDisplayWalkData();
                } else if (2 == code.getCode()) {
                    ActivityUtil.showToast(mContext, R.string.saveCounts_keep_no_cuccess);
                } else if (3 == code.getCode()) {
                    ActivityUtil.showToast(mContext, R.string.saveCounts_keep_not_already_registered);
                } else if (4 == code.getCode()) {
                    ActivityUtil.showToast(mContext, R.string.saveCounts_keep_no_commit_data);
                }

            }
        }
    }

    /*查看个人步行百分比排名*/

    public class SaveDisplayCallback implements AppWorker.RequestCallback {

        @Override
        public void onProgressUpdate(ResultBase update) {
        }

        @Override
        public void onPreUpdate() {
        }

        /**
         * Applies the display reply: the walk percentage becomes a star rating, the list fills the
         * parallel arrays and the chart, and the rank and area are saved for the ranking screen.
         * The one-time windows are opened last, after the chart.
         */
        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                ActivityUtil.showToast(mContext, result.getExMsg());
            } else if (result.isDataEmpty()) {
                ActivityUtil.showToast(mContext, result.getExMsg());
            } else {
                AppWorker.SaveDisplayResult code = (AppWorker.SaveDisplayResult) result;
                if (-1 == code.getCode()) {
                    ActivityUtil.showToast(mContext, R.string.saveDisplay_system);
                } else if (1 == code.getCode()) {

                    AppWorker.SaveDisplayResult displayResult = (AppWorker.SaveDisplayResult) result;
                    star = displayResult.getWalkPer();
                    // The percentage maps to half-star bands: 0 gives 0 stars, 50 falls in (42.5,
                    // 55] and gives 2.0, and 100 gives 5.0. A value below 0 or above 100 matches
                    // no band and ratingBar keeps its earlier value.
                    Float stars = Float.parseFloat(star);
                    //判断星级
                    if (stars == 0) {
                        ratingBar = 0f;
                    } else if (0 < stars && stars <= 15) {
                        ratingBar = 0.5f;
                    } else if (15 < stars && stars <= 30) {
                        ratingBar = 1.0f;
                    } else if (30 < stars && stars <= 42.5) {
                        ratingBar = 1.5f;
                    } else if (42.5 < stars && stars <= 55) {
                        ratingBar = 2.0f;
                    } else if (55 < stars && stars <= 65) {
                        ratingBar = 2.5f;
                    } else if (65 < stars && stars <= 75) {
                        ratingBar = 3.0f;
                    } else if (75 < stars && stars <= 82.5) {
                        ratingBar = 3.5f;
                    } else if (82.5 < stars && stars <= 90) {
                        ratingBar = 4.0f;
                    } else if (90 < stars && stars <= 95) {
                        ratingBar = 4.5f;
                    } else if (95 < stars && stars <= 100) {
                        ratingBar = 5.0f;
                    }


                    rb_normal.setRating(ratingBar);

                    displayList = displayResult.getList();

                    // Both arrays take the server list's order, so index 0 is whatever entry the
                    // server puts first.
                    walkerCountResult = new String[displayList.size()];
                    walkerDateResult = new String[displayList.size()];

                    for (int i = 0; i < displayList.size(); i++) {
                        walkerCountResult[i] = displayList.get(i).getWalkCount();
                        walkerDateResult[i] = displayList.get(i).getWalkDate();
                    }

                    rowWalkerNum = displayResult.getRowNum();
                    area = displayResult.getAreaName();

                    String name = displayResult.getShowName();
                    rankNum.setText(name + "\t\t季度排名");
                    tv_ranking.setText("第" + rowWalkerNum + "名");

                    areaCount = displayResult.getAreaCount();

                        /*将行走的步数和里程碑集合放到第一张图*/
                    initMpAndroidChat();

            /*启动情况只判断是否第一次已经启动，即是否为进入该页面的第一个界面*/
                    if (sharedPreferences.getInt("startSelf", -1) != 1) {
                        // Shown on every display result until tv_cancel stores startSelf=1.
                        intStartSelf();
                    }

            /*首次启动任务提示窗*/
                    if (sharedPreferences.getInt("stepRule", -1) != 2) {
                        // Shown until onPause has stored stepRule=2.
                        initPromptWindow();
                    }


                } else if (2 == code.getCode()) {
                    ActivityUtil.showToast(mContext, R.string.saveDisplay_no_user);
                }

            }
        }

    }
}
