/*
 * Shows the credit-rules page in a WebView under a header whose back button finishes the activity.
 */
package app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.connect.HttpHelper;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class guize extends Activity {
	private WebView wv_user_guid;
	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_guid_activity);
		wv_user_guid = (WebView) findViewById(R.id.wv_user_guid);
		// The full page address is passed through HttpHelper.serverUrl before loading.
		wv_user_guid.loadUrl(HttpHelper.serverUrl("http://203.0.113.10:8080/BicycleWebServer/viewApp/userCreditRule.action"));
		biaoti();
	}
	private void biaoti() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
	    tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
	    tvHeaderTitle.setText("积分规则");
	    ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
}
