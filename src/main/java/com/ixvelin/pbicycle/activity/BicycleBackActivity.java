/*
 * Sets up a screen whose only logic is a back header: after the layout is set, the header title is
 * read from the main_tabs_title string array and the back button gets its click listener from
 * ActivityUtil.getFinishListener.
 */
package com.ixvelin.pbicycle.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class BicycleBackActivity extends BaseActivity {

	private TextView tvHeaderTitle;
	private ImageButton ibBack;

	/**
	 * 事件的初始化
	 * @param savedInstanceState 被系统杀死的时可以保存上次的信息，
	 *                           onSaveInstanceState(Bundle state)会将数据保存在其中.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bicycle_back_activity);
		initView();
	}

	private void initView() {
		initBackHeaderView();
	}

	/**
	 *初始化header
	 */
	private void initBackHeaderView() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);

		// Index 3 picks the fourth title, so main_tabs_title needs at least four entries or this
		// line throws.
		tvHeaderTitle.setText(getResources().getStringArray(R.array.main_tabs_title)[3]);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
}
