/*
 * Displays the page named by the intent's "URL" extra in a WebView with JavaScript and DOM storage
 * enabled, under a header titled with a fixed string. Both the header back button and the Back key
 * start MainActivity and finish this screen.
 */
package com.ixvelin.pbicycle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

public class PushAdvertAxtivity extends BaseActivity {

	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	private WebView webView;
	private String URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_page_activity);

		initBackHeaderView();
		// The extra is null when the launching intent does not supply it. Appending an empty
		// string in the log turns that into the text "null".
		URL = getIntent().getStringExtra("URL");
		Log.d("GEGEGEGEG", URL + "");
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(URL);
	}

	private void initBackHeaderView() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("广告");
		ibBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(PushAdvertAxtivity.this,
						MainActivity.class));
				PushAdvertAxtivity.this.finish();
			}
		});
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key opens MainActivity and finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(PushAdvertAxtivity.this, MainActivity.class));
			PushAdvertAxtivity.this.finish();
		}
		// The key event is still passed to the superclass after the Back branch has already
		// finished the activity.
		return super.onKeyDown(keyCode, event);
	};
}
