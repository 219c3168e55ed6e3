/*
 * Shows a deposit refund screen. On creation it loads the saved user account from the app cache.
 * When the confirm text is tapped, it sends that account's phone number and password, with the
 * refund type "Deposit", through an AlipayWorker. The worker reports back to OnAlipayCallback,
 * which turns the result code into a toast; on code 0 it broadcasts an account update, opens
 * Chexiaotuikuan and closes this screen. zhanghaocanshu must run before initView, because it sets
 * the mCache that initUserAccount reads.
 */
package com.ixvelin.pbicycle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.ixvelin.pbicycle.worker.AlipayWorker;

/**
 * 押金退款<br>
 */

public class MidumRefundActivity extends Activity{
	
	private TextView tvHeaderTitle;// 标题
	private ImageButton ibBack;	// 返回按钮
	/**
	 * Assigned in zhanghaocanshu and stays null until then.
	 */
	private AppCache mCache;
	private AlipayWorker mAlipayWorker;
	/**
	 * The config and the data object below are created once in initWorker and reused on every tap
	 * of confirm.
	 */
	private RequestConfig.UserRefundConfig mRefundConfig;
	private RequestData.UserRefundData mRefundData;
   private TextView confirm;
	private UserAccount mAccount;
    /**
     * Sent as the refund type in startRefund; no code in this class assigns it another value.
     */
    String RefundType = "Deposit";
    String phoneNumber = "";
    String password = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.midum_refund_layout);
		biaoti();
		// Must precede initView: this assigns mCache, which initUserAccount dereferences.
		zhanghaocanshu();
		
		
		// Runs before the confirm listener is attached, so startRefund always finds the worker,
		// config and data objects built.
		initWorker();
	    initView();
		final RadioGroup radgroup = (RadioGroup) findViewById(R.id.radioGroup);
		radgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				 RadioButton radbtn = (RadioButton) MidumRefundActivity.this.findViewById(checkedId);
			      // Shows the label of the newly checked button.
			      Toast.makeText(getApplicationContext(), "按钮组值发生改变,你选了"+radbtn.getText(), Toast.LENGTH_LONG).show();
				
			}
		});
		confirm =(TextView) findViewById(R.id.tv_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startRefund();
			
				
			}
		});
	
		
	}
	private void initView() {

	    // 当前用户账户
	    initUserAccount();
	  }
	    //账号参数
		private void zhanghaocanshu() {
			// The application object must be an AppContext, otherwise this cast throws
			// ClassCastException.
			mCache = ((AppContext) this.getApplication()).getAppCache();

			UserAccount account = new UserAccount();
			account.stringToAccount(mCache.getFromPrefs("user_account_key"));

			phoneNumber = account.getPhoneNumber();
			password = account.getPassword();
			
			
		
		}
	private void initWorker() {
		mAlipayWorker = new AlipayWorker(this);
		// Results of every startRefund call come back through this callback.
		mAlipayWorker.setCallback(new OnAlipayCallback());
		mRefundConfig = new RequestConfig.UserRefundConfig();
		mRefundData = new RequestData.UserRefundData();
	}
	private class OnAlipayCallback implements AlipayWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Exception and empty results both show the result's own message, and no refund code
			// is examined.
			if (result.isException()) {
				ActivityUtil.showToast(MidumRefundActivity.this, result.getExMsg());
			} else if (result.isDataEmpty()) {
				// 数据为空
				ActivityUtil.showToast(MidumRefundActivity.this, result.getExMsg());
			} else {
				// Reached only when the result is neither an exception nor empty; this branch
				// assumes the worker returned a UserRefundResult.
				AlipayWorker.UserRefundResult uresult = (AlipayWorker.UserRefundResult) result;
				// Each known code from -1 to 4 maps to one string resource. Any other code shows
				// nothing and leaves the screen open.
				if (uresult.getCode() == -1) {

					ActivityUtil.showToast(MidumRefundActivity.this, R.string.uct_refund_error_code);
				} else if (uresult.getCode() == 1) {

					ActivityUtil.showToast(MidumRefundActivity.this, R.string.uct_refund_password_error_code);
				} else if (uresult.getCode() == 2) {

					ActivityUtil.showToast(MidumRefundActivity.this, R.string.uct_refund_freeze_code);
				} else if (uresult.getCode() == 4) {

					ActivityUtil.showToast(MidumRefundActivity.this, R.string.uct_refund_no_return_code);
				} else if (uresult.getCode() == 3) {

					ActivityUtil.showToast(MidumRefundActivity.this, R.string.uct_refund_empty_code);
				} else if (uresult.getCode() == 0) {

					// 退款成功
					ActivityUtil.showToast(MidumRefundActivity.this, R.string.uct_refund_success_code);
					// 发送广播更新UI
					Intent intent = new Intent("com.ixvelin.pbicycle.update_account_action");
					// Only receivers that match both this action and this category get the update.
					intent.addCategory("com.ixvelin.pbicycle.update_refund_category");
					sendBroadcast(intent);

					
					startActivity(new Intent(MidumRefundActivity.this, Chexiaotuikuan.class));
					// Finishing removes the refund screen, so going back from Chexiaotuikuan does
					// not return here.
					finish();
				}
			}
		}
	}
	private void initUserAccount() {
		// 初始化用户账户
		mAccount = new UserAccount();
		mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));

	}
	private void startRefund() {
		Log.d("dd", RefundType);

		// Credentials come from mAccount as loaded in onCreate, so changes saved to prefs later
		// are not seen until the activity is created again.
		mRefundData.setPhoneNumber(mAccount.getPhoneNumber());
		mRefundData.setPassword(mAccount.getPassword());
		mRefundData.setRefundType(RefundType);

		mRefundConfig.addType();
		mRefundConfig.addData(mRefundData);

		mAlipayWorker.startRefund(mRefundConfig);
	}
	// 初始化标题
	private void biaoti() {

		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("我要退款");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
	
}
