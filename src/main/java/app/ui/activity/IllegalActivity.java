/*
 * Shows a web query page inside a WebView, with a header bar and a progress bar. onCreate sets up
 * the WebView with no zoom and with JavaScript and DOM storage on. It installs a client that
 * cancels loads on SSL errors and a chrome client that drives the progress bar, then loads the
 * page and sets up the header through biaoti. A back press first steps back through the WebView's
 * history, and only with no history left does it use a two-press exit window kept in exitTime.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.connect.HttpHelper;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class IllegalActivity extends Activity {
	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	private WebView wv_user_guid;
	/**
	 * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
	 * press with no history always shows the toast.
	 */
	private long exitTime = 0;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_activity);
		final ProgressBar bar = (ProgressBar)findViewById(R.id.myProgressBar);
		
		wv_user_guid = (WebView) findViewById(R.id.wv_user_guid);
		WebSettings webSettings = wv_user_guid.getSettings();
		// 设置不支持缩放
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		wv_user_guid.setWebViewClient(new WebViewClient(){
			@Override 
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) 
			{ 
			handler.cancel();// 证书无效时不加载页面
			} 
			});
		wv_user_guid.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is removed with GONE; below 100 it is made VISIBLE only when it
				// is currently INVISIBLE, and then its progress value is set.
				if(newProgress == 100){
					bar.setVisibility(View.GONE);
				}
				else{
					if(View.INVISIBLE == bar.getVisibility()){
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view,newProgress);
			}
		});
		// The page is loaded only after both clients are set, so the SSL handling and progress
		// updates already apply to this first load.
		wv_user_guid.loadUrl(HttpHelper.serverUrl("http://www.zjsgat.gov.cn:8080/was/phone/carIllegalQuery.jsp"));
		biaoti();
	}

	@Override
	public void onBackPressed() {
		if (wv_user_guid.canGoBack()) {// 点击超链接返回上一个页面
			wv_user_guid.goBack();
		} else {
			// Exit needs two presses within 2000 ms. A press at time t shows the toast and stores
			// t; a press at t+1500 gives 1500, which is not over 2000, so the default back
			// handling runs.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出查询",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
			}
		}
	}
	/**
	 * Returning true from shouldOverrideKeyEvent tells the WebView the host handles the key, and
	 * each key event reloads the query page.
	 */
	private class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			wv_user_guid.loadUrl(HttpHelper.serverUrl("http://www.zjsgat.gov.cn:8080/was/phone/carIllegalQuery.jsp"));
			return true;
		}
	}
	
	/**
	 * Looks up the header views, sets the title text and attaches the listener from
	 * ActivityUtil.getFinishListener to the back button; it has to run after setContentView, since
	 * it finds the views in that layout.
	 */
	private void biaoti() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("查违章");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}

}
