/*
 * Shows a web page whose address arrives in the "URL" intent extra, with a progress bar and a back
 * header. The header button goes through leave(), and so does the back key once the page history
 * is used up. leave() opens JumpMediaActivity and finishes this screen instead of returning to the
 * activity that started it.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.BaseActivity;

/**
 * 启动页广告的详情页：用 WebView 打开启动页传来的跳转链接（extra "URL"），
 * 返回时进入欢迎页 JumpMediaActivity（启动页已关闭）。
 */
public class StartUpDetailActivity extends BaseActivity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_up);
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("活动详情");
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leave();
			}
		});
		final ProgressBar bar = (ProgressBar) findViewById(R.id.pb_start_up);
		webView = (WebView) findViewById(R.id.wv_start_up);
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
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the pages visited inside the WebView; it leaves only from the
		// first page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			leave();
		}
	}

	private void leave() {
		// The welcome screen is started before finish, so the user lands there instead of on the
		// previous activity in the stack.
		startActivity(new Intent(StartUpDetailActivity.this, JumpMediaActivity.class));
		finish();
	}
}
