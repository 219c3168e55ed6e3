/*
 * Settings screen that shows the app cache size and clears it, fetches the signed-in user's
 * account details, and logs the user out. onCreate builds the header and a loading stub, then
 * creates a UserAccountWorker seeded with the phone number and password read from the cached
 * account, registers a broadcast receiver, and requests user info at once. The worker reports back
 * through OnUserAccountCallback, which hides the loading view and either fills the user-centre
 * stub or shows the empty stub. Logout goes through a confirmation dialog and then a loginOut
 * request. On success, the stored account is removed, all activities finish, the step alarm may be
 * cancelled, and the login screen opens.
 */
package com.ixvelin.pbicycle.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.service.StepReceiver;
import app.ui.activity.qingchu;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AlipayWorker;
import com.ixvelin.pbicycle.worker.UserAccountWorker;

public class shezhiqq extends BaseActivity {
	private TextView cacheSizeView;
	private Button logoutButton;
	private Context mContext;
	private LinearLayout qingli;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shezhi);
		mContext = this;
		cacheSizeView = (TextView) findViewById(R.id.daxiao);
		logoutButton = (Button) findViewById(R.id.zhuxiao);
		qingli = (LinearLayout) findViewById(R.id.qingli);
		// initView starts the user-info request and creates mLoginOutDialog. mDialog is only built
		// afterwards, in initDialog; the logout click listener reads mDialog when it is clicked,
		// not when it is attached.
		initView();
		qingchu();
		initDialog();
		// 显示缓存大小
		try {
			// The value from getTotalCacheSize is turned into text by concatenating it with an
			// empty string. If that call throws, the view keeps whatever text it already had.
			cacheSizeView.setText(qingchu.getTotalCacheSize(shezhiqq.this)
					+ "");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	private void initDialog() {
		// In this confirmation dialog, the continue button only dismisses it. The cancel button is
		// the one that sends the logout request.
		mDialog = ActivityUtil.loginOutDialog(shezhiqq.this,
				new OnContinueDialogButton(), new OnCancelDialogButton());
	}
	private void qingchu() {

		logoutButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(
					View v) {
							// Only opens the confirmation. The logout request itself is sent from
							// OnCancelDialogButton.
							mDialog.show();
			}
		});

		qingli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// After the data is cleared, the size is not measured again. The text is replaced
				// with a completion message drawn in the lanse colour.
				qingchu.cleanApplicationData(shezhiqq.this);
				try {
					cacheSizeView.setText("清理完成");
					cacheSizeView.setTextColor(getResources().getColor(R.color.lanse));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private ImageButton ibBack;
	// 标题
	private TextView tvHeaderTitle;

	// 初始化返回模板
	private void initBackHeaderView() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("设置");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in initReceiver. Android throws IllegalArgumentException
		// when unregistering a receiver that was never registered.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * 自定义广播接收器
	 * 
	 */
	private class AccountChangeReceiver extends BroadcastReceiver {
		/**
		 * Broadcasts that match the filter are received, but nothing is done with them.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

	private RequestData.UserInfoData mData;
	private RequestData.pandduanData panduanData;
	private RequestConfig.UserInfoConfig mConfig;
	private RequestConfig.PanduanConfig panduaConfig;
	private AppCache mCache;
	private Button btnExitLogin;
	private UserAccount mUserInfo;
	private UserAccount mAccount;

	private AccountChangeReceiver mReceiver;
	private IntentFilter mFilter;

	// 充值、提现状态改变时的广播事件
	public static final String UPDATE_ACCOUNT_ACTION = "com.ixvelin.pbicycle.update_account_action";
	// 充值状态
	public static final String UPDATE_RECHARGE_CATEGORY = "com.ixvelin.pbicycle.update_recharge_category";
	// 密码更改状态
	public static final String UPDATE_PASSWORD_CATEGORY = "com.ixvelin.pbicycle.update_password_category";
	// 押金退款状态
	public static final String UPDATE_REFUND_CATEGORY = "com.ixvelin.pbicycle.update_refund_category";

	private FreshAlertDialog mLoginOutDialog;
	/**
	 * mDialog asks for confirmation. mLoginOutDialog is the progress dialog shown while a logout
	 * request runs, and onPostResult dismisses it.
	 */
	private FreshAlertDialog mDialog;

	private UserAccountWorker mWorker;

	private LinearLayout llChangePassword;

	private LinearLayout llRefund;
	private LinearLayout llHistory;
	private LinearLayout llPayHistory;
	private LinearLayout llRefundHistory;
	private LinearLayout jurisdiction;
	private LinearLayout ly_questions;

	/** item支付宝充值布局 **/
	private LinearLayout llPay;
	/** 手机号码 **/
	private TextView tvPhoneNumber;
	/** 押金 **/
	private TextView tvDeposit;
	/** 余额 **/
	private TextView tvBalance;
	/** 用户状态 **/
	private TextView tvStatus;

	/** 数据更新提示布局 **/
	private View vsLoading;
	/** 没有数据显示布局 **/
	private View vsEmpty;
	/** 数据显示布局 **/
	private View vsUserCenter;

	private AlipayWorker mAlipayWorker;
	private Intent intent;
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;

	/**
	 * The loading view must be inflated before the request is sent, because the callback hides it.
	 * The worker and mConfig must exist before updateUserInfo uses them.
	 */
	private void initView() {
		initBackHeaderView();
		initWaitingView();
		initWorker();
		initReceiver();
		updateUserInfo();
		initLoginOutDialog();
	}

	// 初始化用户信息条目
	private void initItemView() {
		// Looks these views up inside the inflated user-centre layout, so vsUserCenter must
		// already be inflated. It is called only from initUserCenterView.
		llPay = (LinearLayout) vsUserCenter
				.findViewById(R.id.ll_item_pay);
		tvPhoneNumber = (TextView) vsUserCenter
				.findViewById(R.id.tv_uct_phone_number);
		tvDeposit = (TextView) vsUserCenter
				.findViewById(R.id.tv_uct_deposit);
		tvBalance = (TextView) vsUserCenter
				.findViewById(R.id.tv_uct_balance);
		tvStatus = (TextView) vsUserCenter
				.findViewById(R.id.tv_uct_status);

		initExitLoginButton();
	}

	// 加载动画
	private void initWaitingView() {
		// A ViewStub can be inflated only once; after that it is replaced in the hierarchy by the
		// inflated layout, which is kept here.
		vsLoading = ((ViewStub) findViewById(R.id.vs_loading)).inflate();
	}

	// 退出登陆按钮
	private void initExitLoginButton() {
		btnExitLogin = (Button) vsUserCenter
				.findViewById(R.id.btn_exit_login_action);
		btnExitLogin.setOnClickListener(new OnExitLoginListener());
	}

	private class OnExitLoginListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// Sends the same logout request as OnCancelDialogButton, using the phone number loaded
			// from prefs when the screen started.
			mLoginOutDialog.show();
			RequestConfig.LoginOutConfig config = new RequestConfig.LoginOutConfig();
			RequestData.LoginOutData data = new RequestData.LoginOutData();
			data.setPhoneNumber(mAccount.getPhoneNumber());
			config.addType();
			config.addData(data);
			mWorker.loginOut(config);
		}
	}

	// 初始化视图
	private void initUserCenterView() {
		// Runs once. Later calls to showUserCenterView find vsUserCenter already set and just make
		// it visible again.
		vsUserCenter = ((ViewStub) findViewById(R.id.vs_uctmain))
				.inflate();
		vsUserCenter.setVisibility(View.VISIBLE);
		initItemView();
	}

	// 退出登陆提示
	private void initLoginOutDialog() {
		mLoginOutDialog = ActivityUtil.loginOutingDialog(this);
	}

	private class OnContinueDialogButton implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
				
		}		
	}

	private class OnCancelDialogButton implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			mLoginOutDialog.show();
			RequestConfig.LoginOutConfig config = new RequestConfig.LoginOutConfig();
			RequestData.LoginOutData data = new RequestData.LoginOutData();
			data.setPhoneNumber(mAccount.getPhoneNumber());
			config.addType();
			config.addData(data);
			mWorker.loginOut(config);
		}
	}

	// 展示视图
	private void showUserCenterView() {
		// The first successful result inflates the stub; every later result only makes it visible
		// again.
		if (vsUserCenter == null) {
			initUserCenterView();
		} else {
			vsUserCenter.setVisibility(View.VISIBLE);
		}
		StringBuilder number = new StringBuilder(mUserInfo.getPhoneNumber());
		StringBuilder credit_sum = new StringBuilder(mUserInfo.getCreditSum());
		// Masks the characters at indexes 3 to 6. For example, 13812345678 becomes 138****5678. A
		// shorter value such as 12345 becomes 123****, and a value shorter than 3 characters makes
		// replace throw StringIndexOutOfBoundsException.
		number.replace(3, 7, "****");
		tvPhoneNumber.setText(new StringBuilder(number.toString())
				.append("   | ").append("积分：")
				.append(credit_sum.toString()).toString());
		tvDeposit.setText(getString(R.string.uct_uinfo_deposit_tag,
				mUserInfo.getDeposit()));
		tvBalance.setText(getString(R.string.uct_uinfo_balance_tag,
				mUserInfo.getBalance()));

		// A status of 2 shows the status label; every other value hides it.
		if (mUserInfo.getStatus() == 2) {
			tvStatus.setVisibility(View.VISIBLE);
		} else {
			tvStatus.setVisibility(View.GONE);
		}
	}

	// 系统繁忙视图
	private void showEmptyView() {
		// Same inflate-once pattern as the user-centre stub.
		if (vsEmpty == null) {
			vsEmpty = ((ViewStub) findViewById(R.id.vs_empty)).inflate();
		} else {
			vsEmpty.setVisibility(View.VISIBLE);
		}
	}

	// 初始化充值、提现变化广播接收器
	private void initReceiver() {
		mReceiver = new AccountChangeReceiver();
		// An incoming intent matches only if it has this action and every one of its categories is
		// among the three added here. An intent with no categories also matches.
		mFilter = new IntentFilter(UPDATE_ACCOUNT_ACTION);
		mFilter.addCategory(UPDATE_RECHARGE_CATEGORY);
		mFilter.addCategory(UPDATE_PASSWORD_CATEGORY);
		mFilter.addCategory(UPDATE_REFUND_CATEGORY);
		registerReceiver(mReceiver, mFilter);
	}

	/**
	 * 初始化工作类
	 */
	private void initWorker() {

		initUserAccount();
		mReceiver = new AccountChangeReceiver();
		mWorker = new UserAccountWorker((AppContext) getApplicationContext());
		mWorker.setCallback(new OnUserAccountCallback());

		// Built once and reused by both updateUserInfo overloads, so the credentials are those
		// read from the cache when the screen was created.
		mConfig = new RequestConfig.UserInfoConfig();
		mConfig.addType();
		mData = new RequestData.UserInfoData();
		mData.setPhoneNumber(mAccount.getPhoneNumber());
		mData.setPassword(mAccount.getPassword());
		mConfig.addData(mData);
	}

	/**
	 * 获取用户信息
	 */
	private void updateUserInfo() {
		mWorker.getUserInfo(mConfig);
	}

	/**
	 * 延时获取用户信息
	 * 
	 * @param delay
	 */
	private void updateUserInfo(long delay) {
		mWorker.getUserInfo(mConfig, delay);
	}

	private void initUserAccount() {
		mCache = ((AppContext) getApplication()).getAppCache();
		mAccount = new UserAccount();
		// Rebuilds the account from the string saved under "user_account_key". mAccount supplies
		// the phone number for every logout request.
		mAccount.stringToAccount(mCache
				.getFromPrefs("user_account_key"));
	}

	/**
	 * 数据回调实现，用于加载数据，判断系统繁忙
	 * 
	 */
	private class OnUserAccountCallback implements UserAccountWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Runs for every result, including logout results, so the loading view is gone after
			// any reply.
			vsLoading.setVisibility(View.GONE);
			if (mLoginOutDialog.isShowing()) {
				mLoginOutDialog.dismiss();
			}
			// Exceptions and empty data are handled the same way: the message is shown as a toast
			// and the empty view is displayed.
			if (result.isException()) {
				ActivityUtil.showToast(shezhiqq.this,
						result.getExMsg());
				showEmptyView();
			} else if (result.isDataEmpty()) {
				ActivityUtil.showToast(shezhiqq.this,
						result.getExMsg());
				showEmptyView();
			} else {
				if (result instanceof UserAccountWorker.UserAccountResult) {
					UserAccountWorker.UserAccountResult code = (UserAccountWorker.UserAccountResult) result;
					// For user info, code 1 means success: the detail is stored with addToCacheMap
					// under the account key and then shown. Codes -1 and 2 show different error
					// toasts, and any other code leaves the screen blank with loading hidden.
					if (1 == code
							.getCode()) {
						mUserInfo = code.getUserDetail();
						mCache.addToCacheMap(
								"user_account_key", mUserInfo);
						showUserCenterView();
					} else if (-1 == code.getCode()) {
						ActivityUtil.showToast(shezhiqq.this,
								R.string.uct_uinfo_error_code);
						showEmptyView();
					} else if (2 == code
							.getCode()) {
						ActivityUtil.showToast(shezhiqq.this,
								R.string.uct_uinfo_password_error_code);
						showEmptyView();
					}
				} else if (result instanceof UserAccountWorker.LoginOutResult) {
					UserAccountWorker.LoginOutResult outResult = (UserAccountWorker.LoginOutResult) result;
					// For logout, success is code 0, unlike the 1 used for user info. The stored
					// account is removed before the activities finish and the login screen opens.
					if (outResult.getCode() == 0) {
						mCache.removeFromPrefs("user_account_key");
						finishAllActivity();
						sharedPreferences = getSharedPreferences("exercise",
								Context.MODE_PRIVATE);
						final int stepExit = sharedPreferences.getInt(
								"stepExit", -1);
						// The "exercise" preference defaults to -1 when absent. Only a value of 2
						// cancels the alarm and then sets the value to 1.
						if (stepExit == 2) {
							initAlarmSqliteKeepData();
							stepChangeP();
						}
						startActivity(new Intent(shezhiqq.this,
								LoginActivity.class));

					} else if (-1 == outResult.getCode()) {
						ActivityUtil.showToast(shezhiqq.this,
								R.string.login_out_error_code);
					}
				}
			}
		}

	}

	private void stepChangeP() {
		editor = sharedPreferences.edit();
		editor.putInt("stepExit", 1);
		// commit writes the change synchronously; its boolean result is not checked.
		editor.commit();
	}

	private void initAlarmSqliteKeepData() {
		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		SystemClock.elapsedRealtime();
		Intent i = new Intent(shezhiqq.this, StepReceiver.class);
		// cancel matches a scheduled alarm whose Intent is equal under Intent.filterEquals and
		// whose request code is the same. This means the StepReceiver component and request code 0
		// must match the ones used when the alarm was scheduled.
		PendingIntent pi = PendingIntent.getBroadcast(shezhiqq.this, 0,
				i, 0);
		manager.cancel(pi);
	}

}
