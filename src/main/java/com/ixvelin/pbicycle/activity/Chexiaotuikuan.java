/*
 * Sends a cancel-refund request for the stored account's phone number when the button is pressed.
 * The phone number is read from prefs in onCreate, and chexiao builds the config and runs
 * AppWorker. ChexiaoCallback handles the reply: on code 1 it broadcasts an account update, opens
 * UserCenterActivity and closes this screen; otherwise it shows the server's message.
 */
package com.ixvelin.pbicycle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

/**
 * 撤销退款：退款申请处理中时显示，点击“撤销退款”发送撤销请求（cancelRefund.action），
 * 成功后通知账户信息更新并回到账户中心。
 */
public class Chexiaotuikuan extends Activity {
	private Button bt_chexiao;
	private String phone_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uct_refund_activitychexiao);
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("撤销退款");
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));

		// The phone number is read once here, so an account change made while this screen is open
		// is not picked up.
		UserAccount account = new UserAccount();
		account.stringToAccount(((AppContext) getApplication()).getAppCache()
				.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();

		bt_chexiao = (Button) findViewById(R.id.bt_chexiao);
		bt_chexiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chexiao();
			}
		});
	}

	/**
	 * 发送撤销退款请求
	 */
	private void chexiao() {
		// Disabled until onPostResult re-enables it, so repeated taps cannot send duplicate
		// requests.
		bt_chexiao.setEnabled(false);
		RequestConfig.ChexiaoConfig config = new RequestConfig.ChexiaoConfig();
		RequestData.chexiaoData data = new RequestData.chexiaoData();
		data.setPhoneNumber(phone_num);
		config.addType();
		config.addData(data);
		AppWorker mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.setCallback(new ChexiaoCallback());
		mAppWorker.chexiao(config);
	}

	private class ChexiaoCallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			bt_chexiao.setEnabled(true);
			// Errors and empty data show the exception message. A result of any other type than
			// ShiMingResult gets no feedback at all.
			if (result.isException() || result.isDataEmpty()) {
				ActivityUtil.showToast(Chexiaotuikuan.this, result.getExMsg());
			} else if (result instanceof AppWorker.ShiMingResult) {
				AppWorker.ShiMingResult mResult = (AppWorker.ShiMingResult) result;
				// 1 表示撤销成功，其余返回码显示服务器的提示
				if (1 == mResult.getCode()) {
					ActivityUtil.showToast(Chexiaotuikuan.this, "撤销成功");
					// Other screens listening for this action and category refresh the account and
					// refund state.
					Intent intent = new Intent("com.ixvelin.pbicycle.update_account_action");
					intent.addCategory("com.ixvelin.pbicycle.update_refund_category");
					sendBroadcast(intent);
					startActivity(new Intent(Chexiaotuikuan.this, UserCenterActivity.class));
					finish();
				} else {
					// Falls back to a fixed text when the server sends no name.
					ActivityUtil.showToast(Chexiaotuikuan.this,
							mResult.getName() != null ? mResult.getName() : "撤销失败");
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}
}
