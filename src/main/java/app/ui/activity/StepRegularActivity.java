/*
 * Shows a web page of reward rules under a header with a back button. The WebView keeps every link
 * inside itself, and a progress bar tracks each load until it reaches 100.
 */
package app.ui.activity;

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

public class StepRegularActivity extends Activity {
	private WebView wv_user_guid;
	private TextView tvHeaderTitle;
	private ImageButton ibBack;
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_regular_activity);
		// 获取进度条
		final ProgressBar bar = (ProgressBar) findViewById(R.id.myProgressBar);

		wv_user_guid = (WebView) findViewById(R.id.wv_user_guid);
		wv_user_guid.getSettings().setSupportZoom(false);
		wv_user_guid.getSettings().setJavaScriptEnabled(true);
		wv_user_guid.getSettings().setDomStorageEnabled(true);
		// Returning true after loadUrl tells the WebView the link is handled here, so no outside
		// app is asked to open it.
		wv_user_guid.setWebViewClient(new WebViewClient() {
			@Override
			// 在当前WebView内打开链接
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wv_user_guid.setWebChromeClient(new WebChromeClient() {
			// 加载进度
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is removed from layout; below that it is made visible only if it
				// was INVISIBLE, then set to the new value.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		wv_user_guid.loadUrl(HttpHelper.serverUrl("http://203.0.113.10:8080/BicycleWebServer/viewApp/activeSportCredit.action"));

		biaoti();

	}

	private void biaoti() {

		// The header's back button gets its listener from ActivityUtil.getFinishListener for this
		// activity.
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("奖励办法");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));

	}
}
