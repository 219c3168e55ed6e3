/*
 * Shows the walking screen: a seven-page pager of daily step counts, the live step count and
 * distance, a seven-day bar chart, a star rating and a monthly rank. onResume binds and starts the
 * step service, reads this user's rows from the local walk_data_seven table and uploads them. A
 * successful upload triggers a display request, and its result fills the rating, rank, page labels
 * and chart. While the service is bound, a background thread pings a main-thread handler every 300
 * ms, which copies the shared StepDcretor.CURRENT_SETP counter into total_step and recomputes
 * distance. When the server's newest day is today, its count can raise that shared counter.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import app.service.BootCompleteReceiver;
import app.service.MyBroadcastReceiver;
import app.service.StepCounterService;
import app.step.info.StepDcretor;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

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
import java.util.HashMap;
import java.util.List;

import geoffery.uploadpic.CircleImg;

/**
 * The handler below is an anonymous inner Handler subclass; this annotation silences the lint
 * warning for it.
 */
@SuppressLint("HandlerLeak")
public class StepCounterActivity2 extends DemoBase{

	private AppWorker mAppWorker;
	private AppCache mCache;
	private PromptWindow promptWindow; // 弹出框
	
	private Context mContext;
	/**
	 * Number of local rows for the current phone number; queryMaxDate and queryStep read rows only
	 * when it is above zero, so queryCount must run before them.
	 */
	private int count;	
	/**
	 * Newest walk_date in the local table for this user, or null while no query has found a row;
	 * generateDataBar uses it to decide whether the server's count for today may replace the live
	 * counter.
	 */
	private String date;
	private ImageButton ibBack;
	private TextView rightBackHeader;
	private TextView tvHeaderTitle;
	
	
	/**
	 * Kilometres walked, recomputed by countDistance from the shared counter.
	 */
	private Double distance = 0.0;
	/**
	 * Step length in centimetres: countDistance multiplies it by 0.01 and 0.001 to get kilometres.
	 */
	private int step_length = 70;
	private int weight = 50;
	/**
	 * Step count restored from the saved state bundle in onCreate.
	 */
	int savedStep;
	private SharedPreferences sharedPreferences;

	
	/**
	 * Mirror of StepDcretor.CURRENT_SETP, refreshed by countStep; it is shown on the last page,
	 * put in the share text and saved into the instance state.
	 */
	private int total_step = 0;
	private int total_step_after = 0;
	
	private int total_step2 = 0;
	private int totalDiff = 0;
	private int weekDay;
	private int areaCount;
	private String week_day_str;
	private String phone_num = "";
	private StringBuilder sb;
	
	private ArrayList<View> aList;
	/**
	 * Records queued for upload, rebuilt by queryStep on each onResume.
	 */
	private List<RequestData.WalkerData> waker_list = null;
	
	/**
	 * Pager indexes: PAGE_ONE is the leftmost and oldest day, PAGE_SEVEN the rightmost page, which
	 * shows today.
	 */
	public static final int PAGE_ONE = 0;
	public static final int PAGE_TWO = 1;
	public static final int PAGE_THREE = 2;
	public static final int PAGE_FOUR = 3;
	public static final int PAGE_FIVE = 4;
	public static final int PAGE_SIX = 5;
	public static final int PAGE_SEVEN = 6;
	private StepFragmentAdapter mAdapter;
	private ViewPager mViewPaper;
	
	private Button btn_start;
	private Button btn_stop;
	
	private AlarmManager alarmManager;
	private PendingIntent pi;
	
	private static long start = 0;
	private static long end = 0;
	private static long start2 = 0;
	
	private TextView tv_show_step7;
	private TextView tv_show_step6;
	private TextView tv_show_step5;
	private TextView tv_show_step4;
	private TextView tv_show_step3;
	private TextView tv_show_step2;
	private TextView tv_show_step1;
	private TextView tv_distance;
	private TextView tv_date;
	private TextView tv_week_day;
	private TextView rankNum;
	private TextView rankZone;
	private TextView statement; // 数据说明
	private RatingBar rb_normal; // 评级
	private TextView tv_ranking;
	private ImageButton ib_right;
	private ImageButton ib_left;
	private ImageView iv_titleImage; // 用户头像
	
	private String stepMonth;
	private String stepDay;
	
	/**
	 * Rating percentage string from the display response.
	 */
	private String star; // 游走等级
	/**
	 * Star rating derived from star; null until a display response with code 1 arrives.
	 */
	private Float ratingBar;
	private String titleImage;
	
	
// 图标	
	BarChartItem chart;
	BarChart mChart;
	
	private ArrayList<BarEntry> entries;
	
	private List<String> data_list;
	
	/******** sqlite ********/
	private DBOpenHelper myDBHelper;
	private SQLiteDatabase db;
	
	String phoneNumberSql;
	
	/**
	 * Optional intent extra in yyyy-MM-dd form; when present, queryStep uploads only rows dated on
	 * or after it.
	 */
	private String recentDate;
	
	/**
	 * Parsed forms of walkerCounts0 to walkerCounts6, used as the chart's bar heights.
	 */
	private int walkCount0;
	private int walkCount1;
	private int walkCount2;
	private int walkCount3;
	private int walkCount4;
	private int walkCount5;
	private int walkCount6;
	
	private String rowWalkerNum;
	/**
	 * Dates of the seven days from the display request; index 0 is compared with today's date, so
	 * it is the newest and is drawn rightmost.
	 */
	private String walkerData0;
	private String walkerData1;
	private String walkerData2;
	private String walkerData3;
	private String walkerData4;
	private String walkerData5;
	private String walkerData6;
	
	/**
	 * Step counts matching walkerData0 to walkerData6, kept as the server's strings and parsed in
	 * generateDataBar.
	 */
	private String walkerCounts0;
	private String walkerCounts1;
	private String walkerCounts2;
	private String walkerCounts3;
	private String walkerCounts4;
	private String walkerCounts5;
	private String walkerCounts6;
	
	private List<AppWorker.Display> displayList;
	private String stepDate2;
	private String maskNumber;// 手机号中间四位隐藏
	private String walkHeight;
	
	private String area;
	int bDateCount;
	private Date dt1;
	private Date dt2;
	BootCompleteReceiver myReceiver;
	RelativeLayout rl_step_counter;
	
	private StepCounterService mService;
	/**
	 * Set by mServiceConnection; the polling thread posts refresh messages only while this is
	 * true.
	 */
	public boolean mBound;

	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes 2 under the key exercise in the private exercise preferences, committing
        // synchronously before the layout is set.
        sharedPreferences = getSharedPreferences("exercise", Context.MODE_PRIVATE);  
        SharedPreferences.Editor editor = sharedPreferences.edit();  
        editor.putInt("exercise", 2);  
        editor.commit();   

		setContentView(R.layout.step_counter_activity2);	
		
		// Only logged: the heap limit in kilobytes.
		int maxMemory = (int)(Runtime.getRuntime().maxMemory()/1024); 
         
		Log.d("maxMemory_Step", "Max memory is " + maxMemory + "KB");  
		
		mContext = this;
		AppContext message = (AppContext) getApplication();
		titleImage = message.getHeadImage(); // 获取头像
		
		recentDate = getIntent().getStringExtra("recentDate");

		
		Date cDate = new Date();
		// Today's date as yyyy-MM-dd; it is compared with local and server dates and saved into
		// the instance state.
		stepDate2 = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

		

		// After a recreation, restores the shared step counter from the bundle; the default passed
		// to getInt is the current counter, so a missing key leaves it unchanged.
		if(savedInstanceState != null){
			String stepDateS = savedInstanceState.getString("isStepDate");
			
			if(stepDateS != stepDate2){
				String step = String.valueOf(savedInstanceState.getInt("isStep", StepDcretor.CURRENT_SETP));
				
				try {
					savedStep = Integer.parseInt(step);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				StepDcretor.CURRENT_SETP = savedStep;
			}
		}
		
				
				
		// Order matters: initUserAcount sets phone_num before onResume queries by it, and addView
		// and initViewPage bind the views that onStart's init writes to.
		title(); // 标题		
		initUserAcount(); // 用户账户信息
		initBroadCastReceiver();	//广播	
		
		addView();	//初始化视图
		
		initViewPage();
	}
 
   
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		savedInstanceState.putInt("isStep", total_step);
		savedInstanceState.putString("isStepDate", stepDate2);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the live step count and the date it belongs to, so onCreate can restore the shared
		// counter.
		outState.putInt("isStep", total_step);
		outState.putString("isStepDate", stepDate2);
		super.onSaveInstanceState(outState);
	}

	
// 获取sqlite数据	
    private void initSqliteData(){
    	// Opens or creates my.db at schema version 1 and keeps a writable handle in db for the
    	// query helpers.
    	myDBHelper = new DBOpenHelper(this, "my.db", null, 1);
		db = myDBHelper.getWritableDatabase();
		
		// queryCount must run first, because the other two read rows only when count is above
		// zero.
		queryCount(); // 获取sqlite里count
		queryMaxDate(); // 获取sqlite里走动最后时间
		queryStep();	// 获取sqlite数据
    }
    
    /** 查找电话号码*/
	private void queryPhoneNumber(){
		// Takes walk_numb from the row with the newest walk_date across all users; yyyy-MM-dd
		// strings sort in date order as plain text.
		Cursor cursor = db.query("walk_data_seven", null, null, null, null, null, "walk_date DESC");
		if(cursor.moveToFirst()){
			phoneNumberSql = cursor.getString(cursor.getColumnIndex("walk_numb"));
		}
		cursor.close();
	}
	
	/** 统计当前用户的走动记录数**/
	private void queryCount(){
		// Counts every row for phone_num; no columns are read, only getCount is used.
		Cursor cursor = db.query("walk_data_seven", null, "walk_numb=?", new String[]{phone_num}, null, null, null);
		count = cursor.getCount();
		Log.d("queryCount", "count" + count);
		cursor.close();
	}
    
	/** 查找最新走动时间**/
	private void queryMaxDate(){
		Cursor cursor = db.query("walk_data_seven", new String[]{"walk_date"}, 
				"walk_numb=?", new String[]{phone_num}, null, null, "walk_date DESC");
		
		// With no rows for this user, date keeps its earlier value.
		if(cursor != null && count>0){
			cursor.moveToFirst();
			date = cursor.getString(cursor.getColumnIndex("walk_date"));		
		}
		
		Log.d("querMinDate", "queryDate" + date);
		
		cursor.close();
	}
	
	/** 更新走动数据**/
	private void updateSameDay(){
		ContentValues values2 = new ContentValues();
		// Overwrites walk_counts with total_step on every row whose walk_date equals the newest
		// date, whichever phone number the row holds.
		values2.put("walk_counts", total_step);
		db.update("walk_data_seven", values2, "walk_date = ?", new String[]{date});
	}
	
	/** 计算本地走动数据 */
	private void queryStep() {// 查找周数据
		// Builds waker_list for upload from this user's rows, plus a text dump of date and count
		// per row in sb.
		sb = new StringBuilder();
		Cursor cursor = db.query("walk_data_seven", null, "walk_numb=?", new String[]{phone_num}, null, null, null);
		waker_list = new ArrayList<RequestData.WalkerData>();
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		if(cursor != null && count>0){
			if (cursor.moveToFirst()) {
				do {
					int rows = cursor.getCount();
					
					String walk_date = cursor.getString(cursor.getColumnIndex("walk_date"));
					String walk_counts = cursor.getString(cursor.getColumnIndex("walk_counts"));
					
					RequestData.WalkerData mWalkerData = new RequestData.WalkerData();
					mWalkerData.setPhoneNumber(phone_num);
					mWalkerData.setWalkDate(walk_date);
					mWalkerData.setWalkCount(walk_counts);
								
					// Without a recentDate filter every row is queued; with one, a row is kept
					// when its date is on or after recentDate, and a row whose date cannot be
					// parsed is dropped without notice.
					if(recentDate == null){
						waker_list.add(mWalkerData);
					}else{
						try {
							Date finalStartTime = format.parse(recentDate);
							Date finalEndTime = format.parse(walk_date);
							
							boolean isTrue = finalEndTime.after(finalStartTime) || finalEndTime.equals(finalStartTime);
							
							if(isTrue){
								
								waker_list.add(mWalkerData);
								
							}
						} catch (ParseException e) {						
							
						}
					}
					
					sb.append("walk_date：" + walk_date + "：" + walk_counts + "\n");
				} while (cursor.moveToNext());				
			} 
		}else{
			// With no local rows, one placeholder record for today with count 0 is queued, so the
			// upload list is never empty.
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

	
	/** 注册时间广播 */
	private void initBroadCastReceiver(){
		// TIME_TICK is broadcast once a minute and is delivered only to receivers registered in
		// code, so it is registered here on this activity's context.
		IntentFilter filter = new IntentFilter("android.intent.action.TIME_TICK");
		MyBroadcastReceiver receiver = new MyBroadcastReceiver();
		registerReceiver(receiver, filter);		
	}
	
	private void initUserAcount(){		
		// Reads the stored account string from the app cache and parses it to get the phone number
		// that keys every local query and request.
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();
		// Masks the middle digits: 12345678901 becomes 123****8901. The number needs at least
		// seven characters, since substring(7) throws on shorter ones.
		maskNumber = new StringBuilder(String.valueOf(phone_num.substring(0, 3))).append("****")
			.append(phone_num.substring(7, phone_num.length())).toString();
	}
	
	/** 初始化保存走动数据*/
	private void initSaveWalkCounts(){
		// Uploads waker_list; SaveCountsCallback decides from the result whether the display
		// request follows.
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RequestConfig.SaveCountsConfig scConfig = new RequestConfig.SaveCountsConfig();
		scConfig.addData(waker_list);
		mAppWorker.saveCounts(scConfig);		
		mAppWorker.setCallback(new SaveCountsCallback());
	}
	
	/**
	 * Handles the upload response: an exception or empty data shows the server message, code 1
	 * chains to initDisplayWalkData, and codes -1, 2, 3 and 4 show fixed messages; any other code
	 * does nothing.
	 */
	public class SaveCountsCallback implements AppWorker.RequestCallback{
		
		@Override
		public void onPreUpdate() {
			
		}
		
		@Override
		public void onProgressUpdate(ResultBase update) {
			
		}
		
		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
				return;
			}
			if (result.isDataEmpty()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
				return;
			}
			
			AppWorker.SaveCountsResult code = (AppWorker.SaveCountsResult) result;
			if (-1 == code.getCode()) {
				ActivityUtil.showToast(mContext, R.string.saveCounts_system);
			} else if (1 == code.getCode()) {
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
	
// 初始化展示步行日志	
	private void initDisplayWalkData(){	
		// Requests this user's display data: rating percentage, seven days of counts, rank, area
		// and name.
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RequestData.SaveDisplayWalkData sdData = new RequestData.SaveDisplayWalkData();
		sdData.setPhoneNumber(phone_num);
		
		RequestConfig.SaveDisplayConfig sdConfig = new RequestConfig.SaveDisplayConfig();
		sdConfig.addData(sdData);
		mAppWorker.saveDisplayWalker(sdConfig);
		mAppWorker.setCallback(new SaveDisplayCallback());
	}
	
	/**
	 * Handles the display response. Only code 1 updates the views, and it needs the list to hold
	 * at least seven days, since indexes 0 to 6 are read directly.
	 */
	public class SaveDisplayCallback implements AppWorker.RequestCallback{
		
		@Override
		public void onPreUpdate() {
			
		}
		
		@Override
		public void onProgressUpdate(ResultBase update) {
			
		}
		
		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
				return;
			}
			if (result.isDataEmpty()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
				return;
			}
			
			AppWorker.SaveDisplayResult code = (AppWorker.SaveDisplayResult) result;
			if (-1 == code.getCode()) {
				ActivityUtil.showToast(mContext, R.string.saveDisplay_system);
			} else if (1 == code.getCode()) {	
				
				AppWorker.SaveDisplayResult displayResult = (AppWorker.SaveDisplayResult) result;
				
				star = displayResult.getWalkPer();
				
			
				// walkPer is read as a percentage and bucketed into star ratings; for example 50
				// falls in (42.5, 55] and gives 3 stars, and 0 gives 0. A value below 0 or above
				// 100 matches no branch and leaves ratingBar as it was; parseFloat throws on
				// non-numeric text.
				Float stars = Float.parseFloat(star);

				if(stars == 0){
					ratingBar = 0f;
				}else if(0 < stars && stars <= 15){
					ratingBar = 0.5f;
				}else if(15 < stars && stars <= 30){
					ratingBar = 1f;
				}else if(30 < stars && stars <=42.5){
					ratingBar = 1.5f;
				}else if(42.5 < stars && stars <= 55){
					ratingBar = 3f;
				}else if(55 < stars && stars <=67.5){
					ratingBar = 3.5f;
				}else if(67.5 < stars && stars <= 75){
					ratingBar = 4f;
				}else if(75 < stars && stars <=87.5){
					ratingBar = 4.5f;
				}else if(87.5 < stars && stars <= 100){
					ratingBar = 5f;
				}
				
				rb_normal.setRating(ratingBar);
				
				displayList = displayResult.getList();	
				walkerCounts0 = displayList.get(0).getWalkCount(); // 周数据
				walkerCounts1 = displayList.get(1).getWalkCount();
				walkerCounts2 = displayList.get(2).getWalkCount();
				walkerCounts3 = displayList.get(3).getWalkCount();
				walkerCounts4 = displayList.get(4).getWalkCount();
				walkerCounts5 = displayList.get(5).getWalkCount();
				walkerCounts6 = displayList.get(6).getWalkCount();
				
				walkerData0 = displayList.get(0).getWalkDate();
				walkerData1 = displayList.get(1).getWalkDate();
				walkerData2 = displayList.get(2).getWalkDate();
				walkerData3 = displayList.get(3).getWalkDate();
				walkerData4 = displayList.get(4).getWalkDate();
				walkerData5 = displayList.get(5).getWalkDate();
				walkerData6 = displayList.get(6).getWalkDate();
				
				rowWalkerNum = displayResult.getRowNum();
				area = displayResult.getAreaName();
				String name = displayResult.getShowName();

				// Shows the display name followed by the monthly-ranking label, and the rank
				// number between the 第 and 名 characters.
				rankNum.setText(new StringBuilder(String.valueOf(name)).append("\t\t本月排名").toString());
				tv_ranking.setText("第" + rowWalkerNum + "名");
				areaCount = displayResult.getAreaCount();
				
				// Drawn last, because generateDataBar reads the count and date fields set above.
				initMpAndroidChat(); // 显示图表				
			} else if (2 == code.getCode()) {					
				ActivityUtil.showToast(mContext, R.string.saveDisplay_no_user);
			} 
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Fills the step, distance and date views from the current counter before the first poll
		// arrives.
		init();
		
		if (thread == null) {
			// Only one polling thread is created per screen, and onDestroy stops it. While the
			// service is bound, it posts a message every 300 ms, and the handler refreshes the step
			// and distance views on the main thread.
			thread = new Thread() {
				@Override
				public void run() {
					while (true) {
						try {
							if (mBound) {
								handler.sendEmptyMessage(0);
							}
							Thread.sleep(300);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			thread.start();
		}
	}
	
	/** 初始化viewpage, 7个page */
	private void initViewPage() {
		mViewPaper = (ViewPager) findViewById(R.id.vp_vpager);
		
		aList = new ArrayList<View>();
		LayoutInflater li = getLayoutInflater();

		View view1 = li.inflate(R.layout.step_content, null, false); 
		View view2 = li.inflate(R.layout.step_content, null, false);
		View view3 = li.inflate(R.layout.step_content, null, false);
		View view4 = li.inflate(R.layout.step_content, null, false);
		View view5 = li.inflate(R.layout.step_content, null, false);
		View view6 = li.inflate(R.layout.step_content, null, false);
		View view7 = li.inflate(R.layout.step_content, null, false);
		
		// Pages are added in reverse, so view1 sits at index 6 (today) and view7 at index 0 (six
		// days back).
		aList.add(view7);
		aList.add(view6);
		aList.add(view5);
		aList.add(view4);
		aList.add(view3);
		aList.add(view2);
		aList.add(view1);
		
		// Only view1, the last page, supplies the distance view; tv_show_step7 and tv_distance are
		// the views the polling handler updates.
		tv_show_step7 = (TextView) view1.findViewById(R.id.show_step);
		tv_distance = (TextView) view1.findViewById(R.id.tv_distance);
		tv_show_step6 = (TextView) view2.findViewById(R.id.show_step);
		tv_show_step5 = (TextView) view3.findViewById(R.id.show_step);
		tv_show_step4 = (TextView) view4.findViewById(R.id.show_step);
		tv_show_step3 = (TextView) view5.findViewById(R.id.show_step);
		tv_show_step2 = (TextView) view6.findViewById(R.id.show_step);
		tv_show_step1 = (TextView) view7.findViewById(R.id.show_step);
		
		
		mAdapter = new StepFragmentAdapter(aList);
		
		mViewPaper.setAdapter(mAdapter);
		// aList.size() is 7, one past the last index; ViewPager clamps it to 6, so the screen
		// opens on today's page.
		mViewPaper.setCurrentItem(aList.size());
		
		mViewPaper.setOnPageChangeListener(new PageChangeListener());
	}
	/** 弹出框点击事件 */
	private View.OnClickListener itemsOnClick2 = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Both popup buttons simply close the popup.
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
	/** 显示弹出框*/
	private void initPromptWindow(){
		// The popup is anchored below the title bar, and itemsOnClick2 handles its buttons.
		promptWindow = new PromptWindow(mContext, itemsOnClick2);
		promptWindow.showAsDropDown(findViewById(R.id.rl_title), 0, 0);
	}
	
	/** 初始化MpAndroidChat*/
	private void initMpAndroidChat(){

		LayoutInflater inflater = getLayoutInflater();
		
		View barViewStep = inflater.inflate(R.layout.list_item_barchart, null, false);
		
		// mChart belongs to a freshly inflated list_item_barchart view; only this reference
		// receives the selection listener below, which just logs the data set index.
		mChart = (BarChart) barViewStep.findViewById(R.id.chart);	
		
		
		ListView lv = (ListView) findViewById(R.id.listView1);
		ArrayList<ChartItem> list = new ArrayList<ChartItem>();
		
		// 图表初始化
		for (int i = 0; i < 4; i++) {
			// For i from 0 to 3, only i = 1 satisfies i % 3 == 1, so the list gets exactly one bar
			// chart, built from generateDataBar(2).
			if (i % 3 == 1) {
				
				chart = new BarChartItem(generateDataBar(i + 1), getApplicationContext());
				list.add(chart);
			}
			
		}
		
		// Each ChartItem supplies its own row view through this adapter.
		ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(), list);
		lv.setAdapter(cda);

		mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				Log.d("onValueSelected", "string" + dataSetIndex);
			}

			@Override
			public void onNothingSelected() {
			}
		});
	}
	
	
	/**
	 * Builds the seven-bar data set. Counts are parsed in order 6 down to 0; if one fails, it and
	 * the ones after it keep their previous values.
	 */
	private BarData generateDataBar(int cnt){
		
		entries = new ArrayList<BarEntry>();
		
		try {
			walkCount6 = Integer.parseInt(walkerCounts6);
			walkCount5 = Integer.parseInt(walkerCounts5);
			walkCount4 = Integer.parseInt(walkerCounts4);
			walkCount3 = Integer.parseInt(walkerCounts3);
			walkCount2 = Integer.parseInt(walkerCounts2);
			walkCount1 = Integer.parseInt(walkerCounts1);
			walkCount0 = Integer.parseInt(walkerCounts0);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}	
		
		// x index 0 is walkerCounts6, the oldest day, and index 6 is walkerCounts0, the newest,
		// matching the labels from getMonths.
		entries.add(new BarEntry(walkCount6, 0));	
		entries.add(new BarEntry(walkCount5, 1));
		entries.add(new BarEntry(walkCount4, 2));
		entries.add(new BarEntry(walkCount3, 3));
		entries.add(new BarEntry(walkCount2, 4));
		entries.add(new BarEntry(walkCount1, 5));
		entries.add(new BarEntry(walkCount0, 6));
		
		Log.d("total_step_after", "total_step_after" + total_step_after);
		// Lets the server's count for today replace the live counter. With no local rows, it is
		// taken when the server's newest date is today; with local rows, only when the newest
		// local date is today and the server's value is not below total_step. For example, a local
		// total of 800 and a server value of 1200 for today sets the shared counter to 1200.
		if(date == null){
			if(walkerData0.equals(stepDate2)){
				StepDcretor.CURRENT_SETP = walkCount0;
				total_step = walkCount0;
				total_step_after = walkCount0;
			}
		}else{
			if(date.equals(stepDate2) && total_step <= walkCount0){
				StepDcretor.CURRENT_SETP = walkCount0;
				total_step = walkCount0;
				total_step_after = walkCount0;
			}
		}
		
		
		
		// The data set has no label; 60 percent of each bar slot is left as gap, and colours come
		// from a library template.
		BarDataSet d1 = new BarDataSet(entries, null);
		d1.setBarSpacePercent(60f);
		d1.setColors(ColorTemplate.VORDIPLOM_COLORS);

		BarData cd = new BarData(getMonths(), d1);
		return cd;
			
	}	
	/** X轴时间*/
	private ArrayList<String> getMonths() {
		// Labels run oldest to newest so they line up with the bar indexes in generateDataBar.
		ArrayList<String> m = new ArrayList<String>();
		
		m.add(walkerData6);
		m.add(walkerData5);
		m.add(walkerData4);
		m.add(walkerData3);
		m.add(walkerData2);
		m.add(walkerData1);
		m.add(walkerData0);
		
		return m;
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		
		// 解绑服务
		unbindService(mServiceConnection);	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 绑定到服务
		Intent service = new Intent(this, StepCounterService.class);
		// Binding lets the polling loop run while the screen is visible; startService keeps the
		// service running after onStop unbinds it.
		bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
		startService(service);
				
		// Each resume re-reads the local table and uploads again, and a successful upload
		// refreshes the rating, rank and chart.
		initSqliteData();
		initSaveWalkCounts();	
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Stops the polling thread by interrupting its sleep, then starts the service again so
		// counting continues after this screen is gone.
		if (thread != null) {
			thread.interrupt();
		}
		Intent localIntent = new Intent();
        localIntent.setClass(this, StepCounterService.class); // 销毁时重新启动Service
        startService(localIntent);
        super.onDestroy();
	}
	
	/** 绑定和解绑服务的回调接口 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Casts to the service's binder type; the polling loop starts posting once mBound is
			// set.
			mService = ((StepCounterService.StepCountBinder) binder).getService();
			mBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBound = false;
		}
	};
	
	private Thread thread;
	/**
	 * Runs on the main thread for each poll message: it recomputes distance and total_step from
	 * the shared counter and writes them to today's page.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			countDistance(); // 公里
			countStep(); //计步器
			
			tv_show_step7.setText(total_step + "");
			tv_distance.setText("行走" + formatDouble(distance) + "公里");
		}
	};
	
	private void addView() {
		tv_week_day = (TextView) findViewById(R.id.week_day);
		tv_date = (TextView) findViewById(R.id.date);
		LinearLayout layout = (LinearLayout) findViewById(R.id.lv_checkranking);
		
		LinearLayout checkRank = (LinearLayout) findViewById(R.id.lv_checkRank);
		LinearLayout checkAchieve = (LinearLayout) findViewById(R.id.lv_checkAchieve);
		
		tv_ranking = (TextView) findViewById(R.id.tv_ranking);
		
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		
		rankNum = (TextView) findViewById(R.id.tv_rankNum);
		rankZone = (TextView) findViewById(R.id.tv_rankZone);
		
		iv_titleImage = (CircleImg) findViewById(R.id.iv_titleImage); // 圆形头像
		
		rb_normal = (RatingBar) findViewById(R.id.rb_normal); 
		// Indicator mode makes the rating display-only, so it ignores touch.
		rb_normal.setIsIndicator(true);

		// The avatar placeholder tou is shown while loading, for an empty URI and on failure;
		// loaded images are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
		         .showImageOnLoading(R.drawable.tou) //设置图片在下载期间显示的图片  
		         .showImageForEmptyUri(R.drawable.tou)//设置图片Uri为空或是错误的时候显示的图片  
		         .showImageOnFail(R.drawable.tou)  //设置图片加载或解码过程中发生错误显示的图片    
		         .cacheInMemory(true)  //设置下载的图片是否缓存在内存中  
		         .cacheOnDisk(true)       //设置下载的图片是否缓存在SD卡中    
		         .build();   
		ImageLoader.getInstance().displayImage(titleImage, iv_titleImage, options);// 显示头像
		
		Log.d("StepCounterActivity", "addView" + String.valueOf(total_step));
		checkRank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the area with a suffix, the rank and the area count. These are set by the
				// display response, so before it arrives the area shows as the text null and the
				// rank is null.
				Intent intent = new Intent(StepCounterActivity2.this, BillBoardActivity.class);
				intent.putExtra("area", new StringBuilder(String.valueOf(area)).append("赛区").toString());
				intent.putExtra("rowNum", rowWalkerNum);
				intent.putExtra("areaCount", areaCount);
				startActivity(intent);
			}
		});

		checkAchieve.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the current step total and the rating, which stays null until a display
				// response sets it.
				Intent intent = new Intent(StepCounterActivity2.this, AccomplishActivity.class);
				intent.putExtra("walkCount", total_step);
				intent.putExtra("ratingBar", ratingBar);
				startActivity(intent);
			}
		});
		
		statement = (TextView) findViewById(R.id.tv_statement);
		statement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initPromptWindow(); // 显示弹出窗口				
			}
		});
		
		handler.removeCallbacks(thread);
	}

	private void init(){
		countDistance();
		countStep();
		
		tv_distance.setText("行走" + formatDouble(distance) + "公里");
		tv_show_step7.setText(total_step + "");
		
		setDate();
	}

	/** 设置日期*/
	private void setDate(){
		// Calendar.MONTH is zero-based, hence the + 1; DAY_OF_WEEK selects the weekday name
		// resource.
		Calendar mCalendar = Calendar.getInstance();
		weekDay = mCalendar.get(Calendar.DAY_OF_WEEK);
		int month = mCalendar.get(Calendar.MONTH) + 1;
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		tv_date.setText(month + "月" + day + "日");
		
		week_day_str = new String();
		switch (weekDay) {
		case Calendar.SUNDAY:
			week_day_str = getString(R.string.sunday);
			break;
		case Calendar.MONDAY:
			week_day_str =  getString(R.string.monday);
			break;
		case Calendar.TUESDAY:
			week_day_str =  getString(R.string.tuesday);
			break;
		case Calendar.WEDNESDAY:
			week_day_str = getString(R.string.wednesday);
			break;
		case Calendar.THURSDAY:
			week_day_str =  getString(R.string.thursday);
			break;
		case Calendar.FRIDAY:
			week_day_str =  getString(R.string.friday);
			break;
		case Calendar.SATURDAY:
			week_day_str =  getString(R.string.saturday);
			break;
		default:
			break;
	    }
		tv_week_day.setText(week_day_str);
	}
	
	/** 保留两位小数*/
	private String formatDouble(Double doubles){
		// Formats with up to two decimals and drops trailing zeros: 1.0507 gives 1.05 and 2.0
		// gives 2. A result equal to the zero resource is replaced by the double_zero resource.
		DecimalFormat format = new DecimalFormat("####.##");
		String distanceStr = format.format(doubles);
		if (distanceStr.equals(getString(R.string.zero))) {
			distanceStr = getString(R.string.double_zero);
		}
		return distanceStr;
	}

	/** 计算公里 */
	private void countDistance() {
		// Counts each pair of steps as three step lengths, plus one more for an odd step, using
		// integer division. For 1000 steps, 500 * 3 = 1500, times 70 = 105000 cm = 1.05 km; for
		// 1001 steps, 1501 * 70 = 105070 cm = 1.0507 km.
		if (StepDcretor.CURRENT_SETP % 2 == 0) {
			distance =  ((StepDcretor.CURRENT_SETP / 2) * 3) *  step_length * 0.01 * 0.001;
		} else {
			distance =  (((StepDcretor.CURRENT_SETP / 2) * 3) + 1) * step_length * 0.01 * 0.001;
		}
	}
	/** 计算计步 */
	private void countStep() {
		// Copies the shared counter that the step detector updates.
		total_step = StepDcretor.CURRENT_SETP;
	}
/** 标题 */
	private void title() {
		ibBack = (ImageButton ) findViewById(R.id.ib_back_header);
		rightBackHeader = (TextView ) findViewById(R.id.right_back_header_title);
		tvHeaderTitle = (TextView ) findViewById(R.id.tv_back_header_title);
	
		// Sets the header title and labels the right-hand header text as the share button.
		tvHeaderTitle.setText("步行健身");
		rightBackHeader.setText("分享");
		
		ibBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back opens MainActivity and closes this screen rather than returning to whatever
				// was below it.
				startActivity(new Intent(StepCounterActivity2.this, com.ixvelin.pbicycle.activity.MainActivity.class));
				finish();
			}
		});
		
		rightBackHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fenxiang();
			}
		});
	}
	
	private void fenxiang(){
		 // Initializes the share SDK and opens its dialog, with today's step total in both the
		 // title and the text.
		 ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize(); 
		 
		 // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		 oks.setTitle("骑车宝【骑行健步两相宜】今天我已经走了" + total_step + "!来挑战我吧  ");
		 // text是分享文本，所有平台都需要这个字段
		 oks.setText("骑车宝【骑行健步两相宜】今天我已经走了" + total_step + "!来挑战我吧  ");
		 // 设置分享图片
		 oks.setImageUrl("https://img.alicdn.com/imgextra/i3/1234567890/TB2lEQjgVXXXXapXXXXXXXXXXXX_!!1234567890.png");
		 // url在微信、Facebook等平台中使用
		 oks.setUrl("http://203.0.113.10:8080/BicycleWebServer/share/shareAcitveWalking.action");
		 // titleUrl此项微信使用
		 oks.setTitleUrl("http://203.0.113.10:8080/BicycleWebServer/share/shareAcitveWalking.action");
		 
		 // Hides the Wechat friends platform from the share list.
		 oks.addHiddenPlatform(Wechat.NAME); // 将微信好友屏蔽
		 
		 // 启动分享GUI
		 oks.show(this);
		 
			// The listener is set after show(). Only a completed share does anything: it starts a
			// PostThread with the user's phone number, while errors and cancels are ignored.
			oks.setCallback(new PlatformActionListener() {
				
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					
				}
				
				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
					
					PostThread postThread = new PostThread(phone_num);
					postThread.start();
				}
				
				@Override
				public void onCancel(Platform arg0, int arg1) {
					
				}
			});
	}
	
	/** Viewpager 页面滚动时进行的事件*/
	private class PageChangeListener implements ViewPager.OnPageChangeListener{

		/**
		 * Nothing happens on selection; labels are set in onPageScrollStateChanged.
		 */
		@Override
		public void onPageSelected(int position) {
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			// State 2 is ViewPager.SCROLL_STATE_SETTLING. The page labels update when a swipe
			// starts settling, not when it finishes, and only once the server's days have arrived.
			if (state == 2 && walkerData6 != null){
				
				// Page index k shows walkerCounts(6 - k) and its date. The month comes from
				// characters 5 to 7 of yyyy-MM-dd and is parsed, so 03 shows as 3, while the day
				// keeps its leading zero, such as 07.
				switch (mViewPaper.getCurrentItem()) {
				case PAGE_ONE:
					tv_show_step1.setText(walkerCounts6 + "");
					
					stepMonth = Integer.parseInt(walkerData6.substring(5, 7)) + "";
					stepDay = walkerData6.substring(8, 10);
					tv_date.setText(stepMonth + "月" + stepDay + "日");
					
					// The first page dims the left arrow and the second restores it; the sixth and
					// seventh pages do the same for the right arrow.
					ib_left.setBackgroundResource(R.drawable.step_left_no);
					break;

				case PAGE_TWO:
					tv_show_step2.setText(walkerCounts5 + "");
					
					stepMonth = Integer.parseInt(walkerData5.substring(5, 7)) + "";
					stepDay = walkerData5.substring(8, 10);
					tv_date.setText(stepMonth + "月" + stepDay + "日");
					
					ib_left.setBackgroundResource(R.drawable.step_left);
					break;
					
				case PAGE_THREE:
					tv_show_step3.setText(walkerCounts4 + "");
					
					stepMonth = Integer.parseInt(walkerData4.substring(5, 7)) + "";
					stepDay = walkerData4.substring(8, 10);
					tv_date.setText(stepMonth + "月" + stepDay + "日");
					break;

				case PAGE_FOUR:
					tv_show_step4.setText(walkerCounts3 + "");
					
					stepMonth = Integer.parseInt(walkerData3.substring(5, 7)) + "";
					stepDay = walkerData3.substring(8, 10);
					tv_date.setText(stepMonth + "月" + stepDay + "日");
					break;
					
				case PAGE_FIVE:
					tv_show_step5.setText(walkerCounts2 + "");
					
					stepMonth = Integer.parseInt(walkerData2.substring(5, 7)) + "";
					stepDay = walkerData2.substring(8, 10);
					tv_date.setText(stepMonth + "月" + stepDay + "日");
					break;
					
				case PAGE_SIX:
					tv_show_step6.setText(walkerCounts1 + "");
					
					stepMonth = Integer.parseInt(walkerData1.substring(5, 7)) + "";
					stepDay = walkerData1.substring(8, 10);
					tv_date.setText(stepMonth + "月" + stepDay + "日");
					// This is the only page that resets the weekday text, and it uses today's
					// weekday name.
					tv_week_day.setText(week_day_str);
					
					ib_right.setBackgroundResource(R.drawable.step_right);
					break;
					
				case PAGE_SEVEN:
					// Today's page shows the server's count and the live distance; the next poll
					// overwrites the count with total_step.
					tv_show_step7.setText(walkerCounts0 + "");
					tv_distance.setText("行走" + formatDouble(distance) + "公里");
					
					ib_right.setBackgroundResource(R.drawable.step_right_no);
					break;

				default:
					break;
				}
			}
		}
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to MainActivity and closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, com.ixvelin.pbicycle.activity.MainActivity.class));
			// start2 is static, so this reset carries over to later instances of the screen.
			start2 = 0;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/** MpAndroidChat图表配置项*/
	private class ChartDataAdapter extends ArrayAdapter<ChartItem> {
		public ChartDataAdapter(Context context, List<ChartItem> objects) {
			// Resource id 0 is passed because getView builds every row through its ChartItem.
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Delegates to the item with the row position, the recycled view and the adapter's
			// context.
			return getItem(position).getView(position, convertView, getContext());
		}

		@Override
		public int getItemViewType(int position) {
			// Each item's type must be below getViewTypeCount, which returns 3.
			return getItem(position).getItemType();
		}

		@Override
		public int getViewTypeCount() {
			return 3; // we have 3 different item-types
		}
	}

}
