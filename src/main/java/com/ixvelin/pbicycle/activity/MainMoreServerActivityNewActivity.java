/*
 * Screen of extra services that sets up a back header with a fixed title and makes the Wi-Fi entry
 * open WifiAlertNewActivity. initMainView runs after setContentView because both helpers look up
 * views in that layout.
 */
package com.ixvelin.pbicycle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.utils.ActivityUtil;

/**
 * 主页面的其他服务<br>
 */
public class MainMoreServerActivityNewActivity extends BaseActivity {
    
    private TextView tvHeaderTitle;// 标题
    private ImageButton ibBack;    // 返回
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_more_server_activity_new_activity);
        initMainView();
    }
    
    /**
     * 初始化主页面UI
     */
    private void initMainView() {
        initBackHeaderView();
        initWifiGuidView();
    }
    
    /**
     * 初始化后退UI
     */
    private void initBackHeaderView() {
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
        tvHeaderTitle.setText(R.string.main_server_activity);
        // The back button uses the shared finish listener from ActivityUtil, which this activity
        // passes itself to.
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }
	/**
	 * WIFI教程
	 */
	private void initWifiGuidView() {
		LinearLayout wifiButton = (LinearLayout) findViewById(R.id.ll_new_activity_wifi);
		wifiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainMoreServerActivityNewActivity.this,
						WifiAlertNewActivity.class));
			}
		});
	}
}
