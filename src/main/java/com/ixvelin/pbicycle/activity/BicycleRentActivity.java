/*
 * Hosts the rental screen: a back header titled from the third main_tabs_title entry, and a
 * br_container that switches between a nearby fragment and a search fragment as the footer
 * RadioGroup changes. The search fragment is added at startup, while the nearby one is created up
 * front but only added the first time its tab is checked. On each tab change the listener detaches
 * the fragment it last recorded, then adds or re-attaches the chosen one by its tag and records it
 * as the new active page.
 */
package com.ixvelin.pbicycle.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.fragment.RentNearbyFragment;
import com.ixvelin.pbicycle.fragment.RentSearchFragment;
import com.ixvelin.pbicycle.utils.ActivityUtil;

/**
 * 租车Activity
 */

public class BicycleRentActivity extends BaseActivity{

    /**
     * Tags let initFragment find fragments the fragment manager has already re-created, such as
     * after the activity is restored, instead of adding duplicates.
     */
    private static final String RENTING_NEARBY_FTAG = "renting_nearby_ftag";
    private static final String RENTING_SEARCHING_FTAG = "renting_searching_ftag";

    private ImageButton ibBack; //回退
    private TextView tvHeaderTitle; //标题

    private RentNearbyFragment mNearby;//租车附近
    private RentSearchFragment mSearching;//租车搜索


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brt_activity);
        // Runs after setContentView because every init step looks up views in that layout.
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView(){
        initBackHeaderView();
        // initFragment must run before initFooterBar, which reads mNearby.isAdded() and would
        // throw on a null field otherwise.
        initFragment();
        initFooterBar();
    }

    /**
     * 初始化顶部标题
     */
    private void initBackHeaderView(){
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);

        tvHeaderTitle.setText(getResources().getStringArray(R.array.main_tabs_title)[2]);
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }

    /**
     * 初始化底部标题
     */
    private void initFooterBar(){
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.br_footer_bar);
        OnFooterBarChangedListener listener = new OnFooterBarChangedListener();
        // Matches the fragment currently shown, so the first tab switch detaches it.
        listener.setActiveFragment(mNearby.isAdded() ? mNearby : mSearching);
        radioGroup.setOnCheckedChangeListener(listener);
    }

    /**
     * 初始化内容部分
     */

    private void initFragment(){
        mNearby = (RentNearbyFragment) getSupportFragmentManager().findFragmentByTag(RENTING_NEARBY_FTAG);
        if (mNearby == null){
            // A fresh nearby fragment is only held here; it is added to br_container the first
            // time the nearby tab is checked.
            mNearby = new RentNearbyFragment();
        }
        mSearching = (RentSearchFragment) getSupportFragmentManager().findFragmentByTag(RENTING_SEARCHING_FTAG);
        if (mSearching == null){
            // With no restored instance the search fragment is added at once, making it the first
            // page shown.
            mSearching = new RentSearchFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.br_container,mSearching,RENTING_SEARCHING_FTAG)
                    .commit();
        }
    }


    /**
     * 处理Check事件
     */
    private class OnFooterBarChangedListener implements RadioGroup.OnCheckedChangeListener {

        /**
         * The fragment last shown through this listener; it is detached on the next check change.
         */
        private Fragment activeFragment;


        public Fragment getActiveFragment() {
            return activeFragment;
        }

        public void setActiveFragment(Fragment activeFragment) {
            this.activeFragment = activeFragment;
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // Detach the current page before showing the chosen one.
            Fragment fragment = getActiveFragment();
            if (fragment!=null){
                getSupportFragmentManager()
                        .beginTransaction()
                        .detach(fragment)
                        .commit();
            }

            if (id==R.id.br_nearby){
                // Never added yet: add it with its tag; detached earlier: re-attach it; already
                // attached: leave it as is.
                Fragment nearby = getSupportFragmentManager().findFragmentByTag(RENTING_NEARBY_FTAG);
                if (nearby == null){
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.br_container,mNearby,RENTING_NEARBY_FTAG)
                            .commit();
                }else if (nearby.isDetached()){
                    getSupportFragmentManager()
                            .beginTransaction()
                            .attach(mNearby)
                            .commit();
                }
                // Recorded even when no transaction ran in this branch, so the next switch
                // detaches it.
                setActiveFragment(mNearby);
            }else if (id == R.id.br_search){
                Fragment searching = getSupportFragmentManager().findFragmentByTag(RENTING_SEARCHING_FTAG);
                if (searching == null){
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.br_container,mSearching,RENTING_SEARCHING_FTAG)
                            .commit();
                }else if (searching.isDetached()){
                    getSupportFragmentManager()
                            .beginTransaction()
                            .attach(mSearching)
                            .commit();
                }
                // Same add, attach or leave rule as the nearby branch, applied to the search
                // fragment.
                setActiveFragment(mSearching);
            }
        }
    }
}
