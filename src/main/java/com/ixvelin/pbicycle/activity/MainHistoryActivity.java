/*
 * Shows two history lists in a swipeable ViewPager, with the two header titles acting as tabs.
 * Clicking a title moves the pager to its page, and selecting a page colors that title orange and
 * the other one white. Both the header back button and the back key start MainActivity and finish
 * this activity.
 */
package com.ixvelin.pbicycle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.fragment.BleHistoryFragment;
import com.ixvelin.pbicycle.fragment.HistoryFragment;
import com.ixvelin.pbicycle.fragment.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class MainHistoryActivity extends  FragmentActivity {
	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	private TextView riHeaderTitle;
	 /**
	  * The order of this list fixes the page indexes, 0 and 1, used by the title listeners and
	  * onPageSelected.
	  */
	 private ArrayList<Fragment> fragmentsList;  
	 private ViewPager mPager; 
	 
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.uct_history_activity);
			initView();
			
		}

		private void initView() {
			initBackHeaderView();
			initViewPager();

		}


		private void initViewPager() {
			// Page 0 is HistoryFragment and page 1 is BleHistoryFragment.
			mPager=(ViewPager)findViewById(R.id.vPager);
			fragmentsList = new ArrayList<Fragment>(); 
			HistoryFragment history=new HistoryFragment();
			BleHistoryFragment bleHistory=new BleHistoryFragment();
			fragmentsList.add(history);
			fragmentsList.add(bleHistory);
			//给ViewPager设置适配器 
			 mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentsList)); 
			 //设置ViewPager页面滑动监听事件 
			 mPager.setOnPageChangeListener(new MyOnPageChangeListener());  
			 //设置ViewPager的默认项
			  mPager.setCurrentItem(0);
		}
		
		private void initBackHeaderView() {
			ibBack = (ImageButton) findViewById(R.id.ib_back_header);
			tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
			riHeaderTitle = (TextView) findViewById(R.id.right_back_header_title);
			// The left title selects page 0 and the right title selects page 1.
			tvHeaderTitle.setOnClickListener(new MyOnClickListener(0)); 
			riHeaderTitle.setOnClickListener(new MyOnClickListener(1)); 
			ibBack.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Starts a new MainActivity before finishing, rather than just
							// returning to the previous screen.
							startActivity(new Intent(MainHistoryActivity.this,MainActivity.class));
							finish();
						}
					});
		}
		 /** 
		    * 头标点击监听
				 */  
				  
		public class MyOnClickListener implements View.OnClickListener{ 
			 /**
			  * Page index passed to setCurrentItem when the title is clicked.
			  */
			 private int index=0; 
			 public MyOnClickListener(int i){ 
			  index=i; 
			  }  
			          @Override 
				  public void onClick(View v) { 
			                   mPager.setCurrentItem(index); 
				        	           } 
					      };

					public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{  
					@Override  
					public void onPageScrollStateChanged(int state) {  
					}  
					@Override  
					public void onPageScrolled(int arg0, float arg1, int arg2) {  
					}  
					@Override  
					public void onPageSelected(int position) {  
					// Only positions 0 and 1 recolor the titles; the selected page's title turns
					// orange.
					if(position==0){  
					tvHeaderTitle.setTextColor(MainHistoryActivity.this.getResources().getColor(R.color.ble_orange));
					riHeaderTitle.setTextColor(MainHistoryActivity.this.getResources().getColor(R.color.ble_white));
					}  
					if(position==1){  
						tvHeaderTitle.setTextColor(MainHistoryActivity.this.getResources().getColor(R.color.ble_white));
						riHeaderTitle.setTextColor(MainHistoryActivity.this.getResources().getColor(R.color.ble_orange));
					}  	  
					  
					}  
					}  
					/**
					 * Back opens MainActivity and finishes this activity.
					 */
					@Override
					public boolean onKeyDown(int keyCode, KeyEvent event) {
						// Behaves like the header back button, then still passes the event to the
						// default handler.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							startActivity(new Intent(MainHistoryActivity.this,MainActivity.class));
							finish();
						}
						return super.onKeyDown(keyCode, event);
					}
}
