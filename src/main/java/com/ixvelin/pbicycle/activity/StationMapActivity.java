/*
 * Shows a chosen rental station in a two-page pager that changes pages only through two buttons.
 * Page 0 is a StationMapFragment and page 1 a StationBleFragment, and both get the same Bundle of
 * station and user coordinates plus station details. onCreate copies the launching Intent's extras
 * and the user position held by AppContext into fields, then initView builds the header before the
 * pager. The two buttons jump to a page, and the page-change listener restyles them and shows the
 * offline-download button only on page 0.
 */
package com.ixvelin.pbicycle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.activity.z_zdsousuo;
import app.utils.NonSwipeableViewPager;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.fragment.MyFragmentPagerAdapter;
import com.ixvelin.pbicycle.fragment.StationBleFragment;
import com.ixvelin.pbicycle.fragment.StationMapFragment;
import com.ixvelin.pbicycle.utils.ActivityUtil;

import java.util.ArrayList;

/**
 * Describe:显示站点地图用的Activity
 */
public class StationMapActivity extends BaseActivity {
    private ImageButton ibBack;
    private TextView tvHeaderTitle;
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static StationMapActivity _instance = null;
    /**
     * The fragments receive these "No..." defaults when the Intent carries no extras; the station
     * detail strings below stay null in that case.
     */
    private String StationLat = "NoLat";//选取的站点纬度
    private String StationLng = "NoLng";//选取的站点经度
    private String mUserLat = "NoLat";//你的位置纬度
    private String mUserLng = "NoLng";//你的位置经度
    private String stationName, stationStatus, stationNumBike, stationBikeNum, stationStationAddr, stationUpdateTime;
    private ImageButton ibtnDownload;
    private Button bt_comStation, bt_bleStation;
    private NonSwipeableViewPager mPager;// VeiewPager对象
    private ArrayList<Fragment> fragmentsList;// Fragment 集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.station_map_activity);
        _instance = this;
        // Extras are optional, and without them the user position is not read either, so all four
        // coordinates keep their "No..." defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            AppContext appContext = (AppContext) getApplication();
            // Appending "" turns the AppContext value into its string form, because the fragment
            // Bundle carries only strings.
            mUserLat = appContext.getUserLat() + "";//你的位置纬度
            mUserLng = appContext.getUserLng() + "";//你的位置经度
            // Bundle.getString returns null for a missing key, so an Intent that has extras but
            // omits this key replaces the default with null.
            StationLat = extras.getString("StationLat");
            StationLng = extras.getString("StationLng");
            stationName = extras.getString("StationName");
            stationStatus = extras.getString("StationStatus");
            stationNumBike = extras.getString("StationNumBike");
            stationBikeNum = extras.getString("StationBikeNum");
            stationStationAddr = extras.getString("StationStationAddr");
            stationUpdateTime = extras.getString("StationUpdateTime");
        }

        // This must run after the fields are filled, because initViewPager copies them into the
        // fragment arguments.
        initView();//初始控件
    }

    private void initView() {
        // The header is built first because it assigns ibtnDownload, which the page-change
        // listener dereferences when a page is selected.
        initBackHeaderView();
        initViewPager();
    }

    //显示fragment,包含软的地图
    private void initViewPager() {
        bt_comStation = (Button) this.findViewById(R.id.bt_comStation);
        bt_bleStation = (Button) this.findViewById(R.id.bt_bleStation);
        // Indexes 0 and 1 match the order in which the fragments are added to fragmentsList below.
        bt_comStation.setOnClickListener(new MyOnClickListener(0));
        bt_bleStation.setOnClickListener(new MyOnClickListener(1));
        mPager = (NonSwipeableViewPager) this.findViewById(R.id.vPager);//绑定id
        fragmentsList = new ArrayList<>();
        StationMapFragment comStation = new StationMapFragment();
        // One Bundle is handed to both fragments, so both pages read identical keys and values.
        Bundle bundle = new Bundle();
        bundle.putString("StationLat", StationLat);
        bundle.putString("StationLng", StationLng);
        bundle.putString("mUserLat", mUserLat);
        bundle.putString("mUserLng", mUserLng);
        bundle.putString("StationName", stationName);
        bundle.putString("StationStatus", stationStatus);

        bundle.putString("StationNumBike", stationNumBike);
        bundle.putString("StationBikeNum", stationBikeNum);
        bundle.putString("StationStationAddr", stationStationAddr);
        bundle.putString("StationUpdateTime", stationUpdateTime);
        comStation.setArguments(bundle);//传递站点信息
        StationBleFragment bleStation = new StationBleFragment();
        bleStation.setArguments(bundle);
        fragmentsList.add(comStation);//加入fragment对象
        fragmentsList.add(bleStation);
        // The adapter serves pages in list order, so page 0 is the map and page 1 is the BLE page.
        mPager.setAdapter(new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentsList));//数据适配器
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        //设置默认碎片为第一项
        mPager.setCurrentItem(0);
    }

    /**
     * Describe:
     * 通过改变不同的状态值，显示不同的页面
     * 点击按钮时将对应的不同状态值传入过来，调用setCurrentItem方法
     * 根据传入参数的值显示不同的界面
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The pager index to show on click: 0 for the station map button, 1 for the BLE button.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {//选中时 01
            // Only indexes 0 and 1 exist. The selected tab gets a highlighted background and
            // orange text, and the other tab gets a transparent background and gray text.
            if (arg0 == 0) {
                //选中，换图
                ibtnDownload.setVisibility(View.VISIBLE);
                bt_comStation.setBackgroundResource(R.drawable.selected1);
                //颜色变化
                bt_comStation.setTextColor(getResources().getColor(R.color.ble_orange));
                //换成透明背景
                bt_bleStation.setBackgroundResource(R.drawable.bz_touming);
                bt_bleStation.setTextColor(getResources().getColor(R.color.ble_gray));
            }
            if (arg0 == 1) {
                //选中，换图
                ibtnDownload.setVisibility(View.GONE);//隐藏下载按钮
                bt_comStation.setBackgroundResource(R.drawable.bz_touming);
                //黑色透明透明
                //颜色变化
                bt_comStation.setTextColor(getResources().getColor(R.color.ble_gray));
                bt_bleStation.setBackgroundResource(R.drawable.selected3);
                bt_bleStation.setTextColor(getResources().getColor(R.color.ble_orange));

            }
        }

        /**
         * Scroll events need no handling, because styling changes only when a page is selected.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    private void initBackHeaderView() {
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
        // The title is the second entry (index 1) of the main_tabs_title array.
        tvHeaderTitle.setText(getResources().getStringArray(R.array.main_tabs_title)[1]);
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
        ibtnDownload = (ImageButton) findViewById(R.id.ibtn_map_offline_download);
        ibtnDownload.setOnClickListener(new OnMapOfflineDownload());
    }

    private class OnMapOfflineDownload implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the z_zdsousuo screen on top of this one, leaving this activity on the back
            // stack.
            startActivity(new Intent(StationMapActivity.this, z_zdsousuo.class));
        }

    }

    private void initMapFragment() {
        StationMapFragment map = new StationMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("StationLat", StationLat);
        bundle.putString("StationLng", StationLng);
        bundle.putString("mUserLat", mUserLat);
        bundle.putString("mUserLng", mUserLng);
        bundle.putString("StationName", stationName);

        bundle.putString("StationStatus", stationStatus);

        bundle.putString("StationNumBike", stationNumBike);
        bundle.putString("StationBikeNum", stationBikeNum);
        bundle.putString("StationStationAddr", stationStationAddr);
        bundle.putString("StationUpdateTime", stationUpdateTime);
        map.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, map).commit();
    }


}
