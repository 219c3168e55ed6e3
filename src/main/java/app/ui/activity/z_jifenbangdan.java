/*
 * Shows the points ranking and the current user's point total. onCreate first reads the stored
 * phone number, then sets up the header, list and exchange button, and only then requests the
 * ranking. The request asks for page 0 with mingshu (50) rows and sends the user's phone number. A
 * successful BandanResult fills the fen text with the credit sum and sets a new bandanAdapter over
 * the returned list. Errors and empty data are shown as a toast with the result's message.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 积分排行榜查询
 */
public class z_jifenbangdan extends Activity {

	private ImageButton ibBack;				
	private TextView tvHeaderTitle, fen;
	private List<AppWorker.Jifen> datalist123;
	private List<Map<String, Object>> datalist;
	private ListView lieb;
	private SimpleAdapter simp_adapter;
	private RequestConfig.JifenConfig mConfig;
	private RequestData.JifenData mData;
	private AppWorker.Jifen currentScore;
	private AppWorker mAppWorker;
	String listNickName;
	String listPhoneNumber;
	String listHeadImage;
	String listCreditSum;
	String listRows;
	String dd = "";
	/**
	 * Rows requested per page, sent as the string "50".
	 */
	int mingshu = 50;
	private ImageButton duihuan;
	private AppCache mCache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_jifenbangdan);
		// Must come before https, because the request sends dd.
		zhanghaocanshu();
		biaoti();
		jifen();
		duihuan();
		https();
	}

	private void https() {
		mConfig = new RequestConfig.JifenConfig();
		mData = new RequestData.JifenData();
		mData.setLinePerPage(mingshu+"");
		mData.setPhoneNumber(dd);
		// The ranking is always requested from page 0 and is never paged further.
		mData.setStartPage(0+"");
		mConfig.addType();
		mConfig.addData(mData);
		mAppWorker = new AppWorker((AppContext)getApplicationContext());
		mAppWorker.jifenbangdna(mConfig);
		mAppWorker.setCallback(new bandancallback());

	}

	private void duihuan() {
		duihuan = (ImageButton) findViewById(R.id.duihuan);
		duihuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This screen is not finished, so back from jifenduihuan returns here.
				startActivity(new Intent(z_jifenbangdan.this,jifenduihuan.class));
			}
		});
	}

	private void jifen() {
	
	}

	private void biaoti() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		lieb = (ListView) findViewById(R.id.jifen);
		tvHeaderTitle.setText("积分榜单");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
	private void zhanghaocanshu() {
		
		// The account is rebuilt from the string stored under "user_account_key", and only its
		// phone number is used.
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount mAccount = new UserAccount();
		mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
		dd = mAccount.getPhoneNumber();
		
	}
	private void tiezi() {
		datalist = new ArrayList<Map<String, Object>>();
		// A new adapter is created from the latest response. datalist is reset but not passed to
		// the adapter.
		lieb.setAdapter(new bandanAdapter(this, datalist123));
	
	}
	private class bandancallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}
		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				Toast.makeText(getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else {
					// Only a BandanResult updates the screen. Any other successful result type is
					// ignored.
					if (result instanceof AppWorker.BandanResult) {
						AppWorker.BandanResult code = (AppWorker.BandanResult) result;
						datalist123 = code.getListScore();
						fen = (TextView)findViewById(R.id.fen);
						// If getCreditSum returns an int, concatenating "" makes it text, so
						// setText(int) does not treat it as a string resource id.
						fen.setText(code.getCreditSum()+"");
						
						tiezi();
					
					}
				}
			}
		

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

}
