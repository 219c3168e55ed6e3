/*
 * Runs a ranking screen that pages between a today board and a month board, shows the current date
 * and area in its header, and lets the user switch area from a dropdown. The month fragment
 * reports back through onTest, handing over the area list and head count, and the dropdown opens
 * only once that list is stored. Choosing an area writes the static walkAreaCode, finishes this
 * instance and starts a fresh one, so the new screen and its fragments are built after the code
 * has changed. The ViewPager callbacks keep the two tab buttons' styling in step with the visible
 * page.
 */
package app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.fragment.MonthBoardFragment;
import com.ixvelin.pbicycle.fragment.MyFragmentPagerAdapter;
import com.ixvelin.pbicycle.fragment.TodayBoardFragment;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements MonthBoardFragment.onTestListener, and onTest is the only place in this class that
 * fills area_list.
 */
public class BillBoardActivity extends FragmentActivity implements
		MonthBoardFragment.onTestListener {
	private Calendar mCalendar;
	private TextView walkerZone;
	private TextView walkerTime;
	private TextView walkerCount;
	private int weekDay;
	private int year;
	private int month;
	private int day;
	private String time;
	private String phone_num = "";
	private String weekday;
	private Context mContext;
	private AppCache mCache;
	private TextView tv_walkerZero;
	private AccomplishPromptWindow promptWindow;
	private StationWindow mWindow;
	private Spinner spi_zone;
	private ArrayList<String> area_list_string;
	private Boolean isFirst = false;
	private List<AppWorker.AreaList> area_list;
	TextView tv_stationOne;
	TextView tv_stationTwo;
	TextView tv_stationThree;
	TextView tv_stationFour;
	TextView tv_stationFive;
	LinearLayout ly_billbord;

	private TextView rightBackHeader, tvHeaderTitle;
	private ImageButton ibBack;

	private String rowNum;
	private int areaCount;
	private String area;

	private String walkArea;
	private SharedPreferences sp;

	/**
	 * Static, so the last chosen label outlives the instance that is finished on an area switch;
	 * it starts as the fixed first-row label.
	 */
	private static String selectedAreaName = "全部";
	/**
	 * Public and static, so the chosen code stays in the process across the finish-and-relaunch: 1
	 * for the first row, otherwise the parsed walk area of the picked entry, and 0 until anything
	 * is picked.
	 */
	public static int walkAreaCode = 0;

	/** 两fragment相关 */
	private Button dayBoard;
	private Button monthBoard;
	Fragment todayBoardFragment;
	Fragment monthBoardFragment;
	private ViewPager mPager;// 页卡内容
	private MyFragmentPagerAdapter mAdapter;
	private ArrayList<Fragment> fragmentsList;
	public static int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billboard_activity);
		ly_billbord = (LinearLayout) findViewById(R.id.ly_billborad);
		mContext = this;

		Intent intent = getIntent();
		// rowNum, area and areaCount come from the launching intent, and areaCount falls back to 0
		// when absent; the self-relaunch in initData passes no extras, so in that case area is
		// null.
		rowNum = intent.getStringExtra("rowNum");
		area = intent.getStringExtra("area");
		areaCount = intent.getIntExtra("areaCount", 0);

		// The header, views and tab buttons are bound before the pager is found; the tab listeners
		// only touch mPager when clicked, and by then it is set.
		title();
		initView();
		initClickFragment();
		mPager = (ViewPager) findViewById(R.id.vPager);

		//新建fragment对象
		fragmentsList = new ArrayList<Fragment>();
		todayBoardFragment = new TodayBoardFragment();
		monthBoardFragment = new MonthBoardFragment();
		
		//将fragment添加的集合
		fragmentsList.add(todayBoardFragment);
		// List order fixes the page indices: 0 is the today board and 1 the month board, which
		// MyOnClickListener and onPageSelected rely on.
		fragmentsList.add(monthBoardFragment);
		
		//Adapter的设置及匹配
		mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentsList);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Opens on the month board, index 1.
		mPager.setCurrentItem(1);

	}

	/**
	 * Rebuilds an account from the string stored in the app cache under user_account_key and keeps
	 * only its phone number in phone_num.
	 */
	private void initUserAcount() {
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();
	}

	private void initPromptWindow2() {
		promptWindow = new AccomplishPromptWindow(mContext, itemsOnClick2);
	}

	/***
	 * fragment的点击事件
	 */
	private void initClickFragment() {
		dayBoard = (Button) findViewById(R.id.bt_dayBoard);//当日榜单
		monthBoard = (Button) findViewById(R.id.bt_monthBoard);//整月榜单

		// Each button carries the page index it selects, matching the fragmentsList order.
		dayBoard.setOnClickListener(new MyOnClickListener(0));
		monthBoard.setOnClickListener(new MyOnClickListener(1));
	}
	
	/**
	 * 按钮的点击事件监听
	 * */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};
	
	/**
	* 页卡切换监听
	*/
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}	
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageSelected(int position) {
			
			// Highlights the selected tab's button and gives the other the plain background; any
			// position other than 0 or 1 changes neither.
			if(position == 0 ){
				dayBoard.setBackgroundResource(R.drawable.billboard_left);
				dayBoard.setTextColor(getResources().getColor(R.color.billboard_green));
				monthBoard.setBackgroundResource(R.drawable.bz_touming);
				monthBoard.setTextColor(getResources().getColor(R.color.billboard_white));
			}
			if(position == 1){
				monthBoard.setBackgroundResource(R.drawable.billboard_right);
				monthBoard.setTextColor(getResources().getColor(R.color.billboard_green));
				dayBoard.setBackgroundResource(R.drawable.bz_touming);
				dayBoard.setTextColor(getResources().getColor(R.color.billboard_white));
			}
		}
	}

	private void initView() {
		walkerZone = (TextView) findViewById(R.id.tv_walkerZone);
		walkerTime = (TextView) findViewById(R.id.tv_walkerTime);
		walkerCount = (TextView) findViewById(R.id.tv_walkerCount);
		tv_walkerZero = (TextView) findViewById(R.id.tv_walkerZero);
		LinearLayout ly_stationChange = (LinearLayout) findViewById(R.id.ly_stationChange);
		ly_stationChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initPromptWindow();
			}
		});
		spi_zone = (Spinner) findViewById(R.id.spi_zone);

		// 获取日历当前时间并显示在控件上
		mCalendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the switch below maps each to
		// a string resource; the default leaves the suffix empty.
		weekDay = mCalendar.get(Calendar.DAY_OF_WEEK);
		year = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added: a raw value of 2 is shown as 3.
		month = mCalendar.get(Calendar.MONTH) + 1;
		day = mCalendar.get(Calendar.DAY_OF_MONTH);

		String week_day_str = new String();
		switch (weekDay) {
		case 1:
			week_day_str = getString(R.string.sunday);
			break;
		case 2:
			week_day_str = getString(R.string.monday);
			break;
		case 3:
			week_day_str = getString(R.string.tuesday);
			break;
		case 4:
			week_day_str = getString(R.string.wednesday);
			break;
		case 5:
			week_day_str = getString(R.string.thursday);
			break;
		case 6:
			week_day_str = getString(R.string.friday);
			break;
		case 7:
			week_day_str = getString(R.string.saturday);
			break;
		default:
			break;
		}

		// Joins year, month and day with dashes and no zero padding, then appends the weekday
		// directly, so month 3 and day 5 give "...-3-5" followed by the weekday text with no
		// space.
		time = new StringBuilder().append(year).append("-")
				.append(month).append("-").append(day).append(week_day_str)
				.toString();
		walkerTime.setText(time);
		walkerZone.setText(area);
	}

	// 标题栏初始化
	private void title() {

		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		rightBackHeader = (TextView) findViewById(R.id.right_back_header_title);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		Button ly_design = (Button) findViewById(R.id.ly_design);

		tvHeaderTitle.setText("榜单");

		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));

		// The design button opens StepRegularActivity on top of this screen.
		ly_design.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(mContext, StepRegularActivity.class));
			}
		});
	}

	/**
	 * Shows the five-entry area menu below tv_walkerZero. area_list must already hold at least
	 * four entries from onTest. If it is still null, nothing is shown; if shorter, this throws.
	 */
	private void initPromptWindow() {
		if (area_list == null) {
			return;
		}

		// A new StationWindow is built on every tap, and its five row views are looked up again
		// each time.
		mWindow = new StationWindow(mContext, itemsOnClick);
		tv_stationOne = (TextView) mWindow.getContentView().findViewById(
				R.id.tv_stationOne);
		tv_stationTwo = (TextView) mWindow.getContentView().findViewById(
				R.id.tv_stationTwo);
		tv_stationThree = (TextView) mWindow.getContentView().findViewById(
				R.id.tv_stationThree);
		tv_stationFour = (TextView) mWindow.getContentView().findViewById(
				R.id.tv_stationFour);
		tv_stationFive = (TextView) mWindow.getContentView().findViewById(
				R.id.tv_stationFive);

		// Anchored directly under tv_walkerZero with no offset; row one always shows the fixed
		// label, and rows two to five show area_list entries 0 to 3.
		mWindow.showAsDropDown(findViewById(R.id.tv_walkerZero), 0, 0);
		tv_stationOne.setText("全部");
		tv_stationTwo.setText(area_list.get(0).getAreaName());
		tv_stationThree.setText(area_list.get(1).getAreaName());
		tv_stationFour.setText(area_list.get(2).getAreaName());
		tv_stationFive.setText(area_list.get(3).getAreaName());
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Row one sets walkAreaCode to 1 and relaunches directly, while rows two to five go
			// through initData with their list index. finish() does not end this method, so
			// selectedAreaName and tv_walkerZero are still updated on the finishing instance.
			switch (v.getId()) {
			case R.id.tv_stationOne:
				walkAreaCode = 1;
				finish();
				Intent intent = new Intent(BillBoardActivity.this,
						BillBoardActivity.class);
				startActivity(intent);
				selectedAreaName = "全部";
				break;
			case R.id.tv_stationTwo:
				initData(0);
				selectedAreaName = area_list.get(0).getAreaName();
				break;
			case R.id.tv_stationThree:
				initData(1);
				selectedAreaName = area_list.get(1).getAreaName();
				break;
			case R.id.tv_stationFour:
				initData(2);
				selectedAreaName = area_list.get(2).getAreaName();
				break;
			case R.id.tv_stationFive:
				initData(3);
				selectedAreaName = area_list.get(3).getAreaName();
				break;
			default:
				break;
			}
			tv_walkerZero.setText(selectedAreaName);
		}
	};

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick2 = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {

			// Both the confirm and the dismiss button only close promptWindow.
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
	 * Parses the picked entry's walk area with Integer.parseInt, so a walk area of "3" sets
	 * walkAreaCode to 3, and a non-numeric one throws NumberFormatException before anything is
	 * relaunched. It then finishes and starts a new BillBoardActivity with no extras.
	 */
	private void initData(int areaIndex) {
		walkArea = area_list.get(areaIndex).getWalkArea();
		walkAreaCode = Integer.parseInt(walkArea);
		finish();
		Intent intent = new Intent(BillBoardActivity.this,
				BillBoardActivity.class);
		startActivity(intent);
	}

	@Override
	public void onTest(List<AppWorker.AreaList> area_list, int custCount,
			String areaName) {
		// Shows the fragment's area name, and shows the count in parentheses with a suffix, so
		// custCount 12 appears as "(12", the suffix, then ")".
		tv_walkerZero.setText(areaName);
		walkerCount.setText("(" + custCount + "人)");
		this.area_list = area_list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
