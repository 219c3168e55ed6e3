/*
 * Shows two walk record pages in a ViewPager, a history page and an all-records page, with two
 * buttons acting as tabs. A button click moves the pager to its page, and the page change listener
 * restyles both buttons to mark the selected one. The fragment list order sets the page indices
 * that the click listeners and the selection handler both rely on.
 */
package app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.BaseActivity;
import com.ixvelin.pbicycle.fragment.AllWalkRecordFragmemt;
import com.ixvelin.pbicycle.fragment.HistoryWalkRecordFragment;
import com.ixvelin.pbicycle.fragment.MyFragmentPagerAdapter;
import com.ixvelin.pbicycle.utils.ActivityUtil;

import java.util.ArrayList;

public class WalkRecordActivityBoth extends BaseActivity {
	
	private Button bt_healthWalk,bt_allWalk;
	private ViewPager mPager;
	Fragment helthFragment;
	Fragment allFragment;
	private ArrayList<Fragment> fragmentsList;
	private MyFragmentPagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.walk_record_activity_both);
		// The click listeners created here read mPager only when clicked, so wiring them before
		// mPager is assigned works.
		initClickFragment();
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		helthFragment = new HistoryWalkRecordFragment();
		allFragment = new AllWalkRecordFragmemt();
		// Adding order fixes the indices: the history fragment is page 0 and the all-records
		// fragment page 1, matching the indices given to the button listeners.
		fragmentsList.add(helthFragment);
		fragmentsList.add(allFragment);
		title();
		// The adapter is given the activity's support FragmentManager and the two-fragment list
		// that it pages through.
		mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}

	private void initClickFragment() {
		bt_healthWalk = (Button) findViewById(R.id.bt_healthWalk);
		bt_allWalk = (Button) findViewById(R.id.bt_allWalk);
		bt_healthWalk.setOnClickListener(new MyOnClickListener(0));
		bt_allWalk.setOnClickListener(new MyOnClickListener(1));
	}

	private void title() {
		ImageButton back = (ImageButton) findViewById(R.id.ib_back_header);
		TextView title = (TextView) findViewById(R.id.tv_back_header_title);
		title.setText("步行记录");
		back.setOnClickListener(ActivityUtil.getFinishListener(this));
	}

	
	/**
	 * Each instance holds one fixed page index and jumps the pager to it on click.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			// Only pages 0 and 1 are handled: the selected button gets a green label and a
			// side-shaped background, and the other turns transparent with a white label.
			if(position==0){
				bt_healthWalk.setBackgroundResource(R.drawable.billboard_left);
				bt_healthWalk.setTextColor(getResources().getColor(R.color.billboard_green));
				bt_allWalk.setBackgroundResource(R.drawable.bz_touming);
				bt_allWalk.setTextColor(getResources().getColor(R.color.billboard_white));
			}
			if(position==1){
				bt_allWalk.setBackgroundResource(R.drawable.billboard_right);
				bt_allWalk.setTextColor(getResources().getColor(R.color.billboard_green));
				bt_healthWalk.setBackgroundResource(R.drawable.bz_touming);
				bt_healthWalk.setTextColor(getResources().getColor(R.color.billboard_white));
			}
			
		}
	}

	
}
