/*
 * Opens the railway ticket site in an in-app WebView under a back header. A chrome client drives
 * the progress bar, and the back key walks the page history before it leaves the activity.
 */
package app.ui.activity;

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
import com.ixvelin.pbicycle.utils.ActivityUtil;

/**
 * 首页“查火车”：用 WebView 打开铁路客户服务中心的车票查询页面（与查违章 IllegalActivity 同类）
 */
public class RailActivity extends Activity {
	private static final String RAIL_URL = "https://www.12306.cn/";
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rail_illegal_activity);
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("查火车");
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
		final ProgressBar bar = (ProgressBar) findViewById(R.id.pb_rail);
		webView = (WebView) findViewById(R.id.wv_rail);
		// Script and DOM storage are enabled so the loaded pages can run scripts and use local
		// storage.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// The bar hides only when loading reaches 100, and it reappears when a new load
				// reports less.
				bar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		webView.loadUrl(RAIL_URL);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
