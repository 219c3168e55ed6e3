/*
 * Loads the page from the "URL" extra in a WebView with JavaScript and DOM storage on. A progress
 * bar tracks the load. Back steps through the page history before leaving the screen.
 */
package com.ixvelin.pbicycle.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.connect.HttpHelper;
import com.ixvelin.pbicycle.utils.ActivityUtil;

/**
 * 活动/邀请页面：用 WebView 打开传来的链接（extra "URL"，已带手机号参数）
 */
public class InvitationActivity extends Activity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_activity);
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("活动");
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
		final ProgressBar bar = (ProgressBar) findViewById(R.id.pb_invitation);
		webView = (WebView) findViewById(R.id.wv_invitation);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// The bar hides only at 100 percent and shows again when a new page starts
				// loading.
				bar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		// serverUrl swaps in the configured server when one is set; otherwise the extra is loaded
		// unchanged.
		webView.loadUrl(HttpHelper.serverUrl(getIntent().getStringExtra("URL")));
	}

	@Override
	public void onBackPressed() {
		// Back first goes to the previous page in the WebView; it closes the screen only when
		// there is no history left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
