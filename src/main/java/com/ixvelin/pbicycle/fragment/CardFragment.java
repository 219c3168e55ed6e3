/*
 * Builds a screen with a header, a post button and a two-page ViewPager holding Fragment1 and
 * Fragment2. chushihua binds the header and buttons first, then onCreateView fills the pager. The
 * two tab buttons move the pager, and MyOnPageChangeListener restyles those same buttons when a
 * page is selected, so tabs and pages stay in step whichever one the user touches.
 */
package com.ixvelin.pbicycle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.king.photo.activity.Photo1Activity;
import com.ixvelin.pbicycle.R;

import java.util.ArrayList;

public class CardFragment extends Fragment {
	private View mRootView;
    private Button fatie;
	private ArrayList<Fragment> fragmentsList;
	private TextView tv_back_header_title;
	private Button tabButton0,tabButton1,tabButton2;
	private ViewPager mPager;
	Fragment home0,home1,home2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		mRootView = inflater.inflate(R.layout.tiezi_new, container, false);
		
		// Must run before the pager listener is installed, since MyOnPageChangeListener writes to
		// tabButton1 and tabButton2 and would fail on null buttons.
		chushihua(); 
		mPager = (ViewPager) mRootView.findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		home1 = new Fragment1();
		home2 = new Fragment2();
		fragmentsList.add(home1);
		fragmentsList.add(home2);
		// The child fragment manager makes the two pages nested fragments of this one; list
		// position 0 is Fragment1 and 1 is Fragment2, which matches the indexes used by the tab
		// buttons and by onPageSelected.
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragmentsList));

		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
		return mRootView;
	}

	private void chushihua() {
		tabButton0 = (Button) mRootView.findViewById(R.id.button0); 
		tabButton1 = (Button) mRootView.findViewById(R.id.button1);
		tabButton2 = (Button) mRootView.findViewById(R.id.button2);
		fatie = (Button) mRootView.findViewById(R.id.fatie);
		tv_back_header_title = (TextView) mRootView
				.findViewById(R.id.tv_back_header_title);
		tv_back_header_title.setText("生活");
		fatie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					Intent intent=new Intent(getActivity(),Photo1Activity.class);
					// isSet is put as the string "1", not a number, so the receiving screen has to
					// read it as a string extra.
					intent.putExtra("isSet", "1");
					startActivity(intent);
			}});
		
		// Page indexes are zero-based: tabButton1 shows page 0 and tabButton2 shows page 1.
		tabButton1.setOnClickListener(new MyOnClickListener(0));
		tabButton2.setOnClickListener(new MyOnClickListener(1));
		
	}

	/**
	 * Holds one fixed page index, given at construction, and jumps the pager to it on each click.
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

		@Override
		public void onPageSelected(int arg0) {
			
			
			// Only pages 0 and 1 exist; each branch sets both buttons, so the previous tab's
			// highlight is cleared as well as the new one set.
			if (arg0 == 0) {
				tabButton1.setBackgroundResource(R.drawable.selected1);
				tabButton1.setTextColor(getResources().getColor(R.color.ju));
				tabButton2.setBackgroundResource(R.drawable.bz_touming);
				tabButton2.setTextColor(getResources().getColor(R.color.hui));
				
			}
			
			
			if (arg0 == 1) {
				tabButton1.setBackgroundResource(R.drawable.bz_touming);
				tabButton1.setTextColor(getResources().getColor(R.color.hui));
				tabButton2.setBackgroundResource(R.drawable.selected3);
				tabButton2.setTextColor(getResources().getColor(R.color.ju));
			}
				
				
		
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

}
