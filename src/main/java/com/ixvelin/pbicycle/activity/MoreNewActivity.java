/*
 * Shows the more_new_activity layout under a back header titled with the main_function_more
 * string. The back button finishes the activity, and initMainView sets up nothing beyond that
 * header.
 */
package com.ixvelin.pbicycle.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class MoreNewActivity extends BaseActivity{

	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_new_activity);
		initMainView();
	}
	
	private void initMainView(){
		initBackHeaderView();
		
	}
	
	private void initBackHeaderView() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText(R.string.main_function_more);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
}
