/*
 * Shows the posting statement page: the header's back button finishes the activity, and a WebView
 * loads a server page whose address passes through HttpHelper.serverUrl.
 */
package com.ixvelin.pbicycle.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.connect.HttpHelper;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class WifiAlertNewActivity extends BaseActivity {

	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	private WebView webView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_alert_activity);
		initBackHeaderView();
		webView=(WebView) findViewById(R.id.webView);
		// Loaded once on create with the WebView's settings left unchanged.
		webView.loadUrl(HttpHelper.serverUrl("http://203.0.113.10:8080/BicycleWebServer/viewApp/userProLiveView.action"));
	}
	/**
	 * 后退按钮
	 */
	private void initBackHeaderView(){
		ibBack = (ImageButton)findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView)findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("骑车宝发帖声明");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
}
