/*
 * Shows the signed-in user's credit. It reads the phone number from the cached account, requests
 * that user's credit data through AppWorker, and on success shows the day's total and a list of
 * entries through MyjifenAdapter. canshu sends the request before biaoti looks up the views; the
 * callback then writes into zongfen and aliebiao, which biaoti assigns. Tapping bangdan opens
 * z_jifenbangdan.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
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

import java.util.List;

public class z_myjifen extends Activity {

	private ImageButton ibBack; 				// 返回键
	private TextView tvHeaderTitle; 			// 标题
	private ListView aliebiao;
	private TextView zongfen,bangdan;
	private AppWorker mAppWorker;
	private AppCache mCache;
	private RequestConfig.myjifenConfig mConfig;
	private RequestData.myjifenData mData;
	/**
	 * Entries from the last result, passed straight to the adapter.
	 */
	private List<AppWorker.wodejifen> tiezi123;
	private ProgressBar mColor,aColor;
	private int mCount = 0;
	private int aCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_myjifen);
		// canshu starts the request, then biaoti finds the views and sets the listeners; both run
		// within onCreate.
		canshu();
		biaoti();
	}

	private void biaoti() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		aliebiao = (ListView) findViewById(R.id.liebiao);
		zongfen=(TextView) findViewById(R.id.zongfen);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("我的积分");
		
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
		bangdan=(TextView) findViewById(R.id.bangdan);
		bangdan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(z_myjifen.this, z_jifenbangdan.class));
			}
		});

	}

	private void canshu() {
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		// The account is kept as a single string under user_account_key, and only its phone number
		// is sent.
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		String dd = account.getPhoneNumber();
		
		mConfig=new RequestConfig.myjifenConfig();
		mData=new RequestData.myjifenData();
		mData.setPhoneNumber(dd);
		mConfig.addData(mData);
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.mydejifen(mConfig);
		mAppWorker.setCallback(new myjifencallback());

	}

	private class myjifencallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			// Exceptions and empty data show the result's message and leave the list as it was;
			// only a myjifenResult updates the total and the list.
			if (result.isException()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else if (result instanceof AppWorker.myjifenResult) {
				AppWorker.myjifenResult code=(AppWorker.myjifenResult) result;
				tiezi123=code.getCreditList();
				zongfen.setText("当日积分:"+code.getCreditDay()+"分");
				liebiao();
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}}

	private void liebiao() {
		// A new adapter replaces any previous one, so the list always shows the latest entries.
		aliebiao.setAdapter(new MyjifenAdapter(this, tiezi123));
	}

}
