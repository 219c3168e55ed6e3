/*
 * Opens a web page inside a WebView, taking the address from the launching intent's "url" extra,
 * under a back header titled "活动" whose button finishes the activity.
 */
package com.ixvelin.pbicycle.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class huodongfujiaActivity extends BaseActivity {


    private WebView wvUserGuid;
    private ImageButton ibBack;
    private TextView tvHeaderTitle;

    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodngfuyi_activity);
        // getExtras() returns null when the intent has no extras, so callers must always supply
        // the "url" string.
        Bundle in = getIntent().getExtras();
        url=in.getString("url");
        initMainView();
    }

    //----------------------- 界面初始化 ----------------------------

    private void initMainView() {
        initBackHeaderView();
        initWebView();
    }

    private void initBackHeaderView() {
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
        tvHeaderTitle.setText("活动");
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }

    private void initWebView() {
        wvUserGuid = (WebView) findViewById(R.id.wv_user_guid);
        // The URL is loaded exactly as received, with no checks or changes.
        wvUserGuid.loadUrl(url);
    }




}
