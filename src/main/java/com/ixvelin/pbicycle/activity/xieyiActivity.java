/*
 * Shows the user protocol page in a WebView below a back header titled "协议".
 */
package com.ixvelin.pbicycle.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.connect.HttpHelper;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class xieyiActivity extends BaseActivity {

	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	private WebView wvUserGuid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieyi_activity);
		initMainView();
	}

	private void initMainView() {
		initBackHeaderView();
		initWebView();
	}

	// 初始化header
	private void initBackHeaderView() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("协议");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}

	// 初始化web
	private void initWebView() {
		wvUserGuid = (WebView) findViewById(R.id.wv_user_guid);
		// The address is passed through HttpHelper.serverUrl before loadUrl, and loadUrl returns
		// without waiting for the page to load.
		wvUserGuid
				.loadUrl(HttpHelper.serverUrl("http://203.0.113.10:8080/BicycleWebServer/viewApp/userProtocolview.action"));
	}
}
