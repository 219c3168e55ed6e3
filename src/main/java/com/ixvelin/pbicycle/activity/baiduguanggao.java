/*
 * Opens the recommendation page in a WebView with JavaScript and DOM storage on, passing the phone
 * number of the account stored in prefs. It uses the same progress bar and back-button handling as
 * the other web screens.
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
import com.ixvelin.pbicycle.connect.PURL;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;

/**
 * “推荐”：用 WebView 打开广告服务器的推荐（广告）页面，带上用户手机号
 */
public class baiduguanggao extends Activity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanggao);
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("推荐");
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
		// The account is rebuilt from the string saved in prefs, only to read its phone number.
		UserAccount account = new UserAccount();
		account.stringToAccount(((AppContext) getApplication()).getAppCache()
				.getFromPrefs("user_account_key"));
		final ProgressBar bar = (ProgressBar) findViewById(R.id.pb_guanggao);
		webView = (WebView) findViewById(R.id.wv_guanggao);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				bar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		// The phone number is appended directly after ENTRY_ADVER_INFO with no separator added, so
		// any "?" or "&" must already be in that constant. The number is not URL-encoded, and a
		// null number becomes the text "null".
		webView.loadUrl(HttpHelper.serverUrl(PURL.ENTRY_ADVER_INFO + "phoneNumber=" + account.getPhoneNumber()));
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			// Back walks the WebView history before closing the screen.
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
