/*
 * Hosts a two-page swipe view with two tab buttons and a post button. onCreateView inflates the
 * layout, binds the header and buttons, then fills a ViewPager through a child-fragment adapter.
 * Tab clicks move the pager to a page, and page changes restyle the tabs, so the highlighted tab
 * follows the visible page.
 */
package com.ixvelin.pbicycle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.king.photo.activity.Photo1Activity;
import com.ixvelin.pbicycle.R;

import java.util.ArrayList;

public class viegz_tiziliebiao extends Fragment
{
	private ViewPager mPager;// 页卡内容

	private View mRootView;

	private boolean mHasLoadedOnce = false;
	Fragment home0, home1, home2;
	private ArrayList<Fragment> fragmentsList;

	private Button tabButton0, tabButton1, tabButton2, fatie;

	private TextView tv_back_header_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mRootView = inflater.inflate(R.layout.tiezi_new, container, false);
		// Needs mRootView already inflated. The tab listeners it installs read mPager only when
		// clicked, so assigning mPager afterwards works.
		chushihua();

		mPager = (ViewPager) mRootView.findViewById(R.id.vPager);

		fragmentsList = new ArrayList<Fragment>();

		// List order fixes the page indexes: Fragment2 becomes page 0 and Fragment1 page 1,
		// matching button1 and button2 in chushihua.
		home2 = new Fragment2();
		home1 = new Fragment1();
		fragmentsList.add(home2);
		fragmentsList.add(home1);

		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
				fragmentsList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// With a limit of 2 and only two pages, both child fragments stay alive while swiping
		// instead of being rebuilt.
		mPager.setOffscreenPageLimit(2);
		mPager.setCurrentItem(0);

		return mRootView;
	}

	private void chushihua()
	{
		tabButton1 = (Button) mRootView.findViewById(R.id.button1);
		tabButton2 = (Button) mRootView.findViewById(R.id.button2);
		fatie = (Button) mRootView.findViewById(R.id.fatie);
		tv_back_header_title = (TextView) mRootView
				.findViewById(R.id.tv_back_header_title);
		tv_back_header_title.setText("骑圈");

		fatie.setOnClickListener(new View.OnClickListener()
		{

					@Override
					public void onClick(View arg0)
					{
						Intent intent = new Intent(getActivity(),
								Photo1Activity.class);
						// The flag is passed as the string "1", not a boolean, so the receiving
						// activity has to read it as a string extra.
						intent.putExtra("isSet", "1");
						startActivity(intent);
					}

				});

		tabButton1.setOnClickListener(new MyOnClickListener(0));
		tabButton2.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Binds a button to a fixed pager index. Clicking only moves the pager, and the tab styling
	 * follows through onPageSelected.
	 */
	public class MyOnClickListener implements View.OnClickListener
	{
		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{
			mPager.setCurrentItem(index);
			Log.v("555", "显示碎片的下标为：" + index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		/**
		 * Highlights the tab for the selected page and greys the other. Any index other than 0 or
		 * 1 leaves both tabs unchanged.
		 */
		@Override
		public void onPageSelected(int arg0)
		{
			if (arg0 == 0)
			{
				tabButton1.setBackgroundResource(R.drawable.selected1);
				tabButton1.setTextColor(getResources().getColor(R.color.ju));
				tabButton2.setBackgroundResource(R.drawable.bz_touming);
				tabButton2.setTextColor(getResources().getColor(R.color.hui));
			}

			if (arg0 == 1)
			{
				tabButton1.setBackgroundResource(R.drawable.bz_touming);
				tabButton1.setTextColor(getResources().getColor(R.color.hui));
				tabButton2.setBackgroundResource(R.drawable.selected3);
				tabButton2.setTextColor(getResources().getColor(R.color.ju));
			}
		}

	}

}
