/*
 * Runs a recharge screen that first fetches the user's account details with stored credentials. It
 * then builds the amount choices and a running total, and turns the chosen deposit and balance
 * into a charge request for the payment SDK. Control goes from onCreate to the user info request
 * and then OnUserInfoCallback, which on success builds the price views, loading dialog, recharge
 * button and confirm worker. The recharge button opens a channel popup, initPayment sends the
 * confirm request, OnRechargeConfirmCallback calls Pingpp.createPayment and onActivityResult
 * handles the outcome. Every handler recomputes mTotalAmount as mDepositAmount + depositUnits ×
 * 300 + mChooseAmount.
 */
package com.ixvelin.pbicycle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.activity.RechageWindow;

import com.pingplusplus.android.Pingpp;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.adapter.RechargeAdapter;
import com.ixvelin.pbicycle.alipay.PayResult;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the six amount buttons and the add and less buttons, which it
 * tells apart by integer tag; te, the grid, the recharge button and the popup use their own
 * listeners.
 */
public class UctRechargeNewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Application cache shared with other screens; the user detail is read from and written back
	 * to its map under "user_account_key".
	 */
	private AppCache mCache;
	/**
	 * Credentials parsed from preferences; its phone number and password go into every request
	 * sent here.
	 */
	private UserAccount mAccount;
	/**
	 * Worker for the confirm-recharge request, created only after the user info request returns
	 * code 1.
	 */
	private UserAccountWorker mWorker;
	/**
	 * Starts as the cached account object and is replaced by the server's user detail on success;
	 * its depositNum and deposit amount decide the deposit setup in initPriceView.
	 */
	private UserAccount mUserInfo;
	/**
	 * Count of extra 300 units added with the add and less buttons, never below 0 and capped in
	 * onClick case 7.
	 */
	private int depositUnits;
	private Button btnRechargeAction;
	private FrameLayout flCommonLoading;
	private FrameLayout flCommonEmpty;
	private UserAccountWorker mUserInfoWorker;
	/**
	 * Non-cancelable loading dialog shown by initPayment and dismissed by the confirm callback and
	 * onActivityResult.
	 */
	private FreshAlertDialog mRechargeDialog;
	/**
	 * Result dialog for failed, cancelled, invalid or "6002" payment results; its cancel button
	 * also closes the channel popup.
	 */
	private FreshAlertDialog mAlipayDialog;
	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	private LinearLayout llDepositAlert;
	private TextView tvTotalAmount;
	private TextView tvDeposit;

	private AlipayWorker mAlipayWorker;
	private List<RechargeAdapter.Tab> mTabs;

	private Context mContext;
	/**
	 * Tracks whether te has currently added 300 to mDepositAmount; each te click flips it.
	 */
	private Boolean baozhengjin = false;
	// 自定义的弹出框类
	RechageWindow rechageWindow;

	/**
	 * Indices 0 to 5 feed both the tag 1 to 6 buttons and the six grid tabs.
	 */
	private double[] priceValues = {20, 30, 50, 60, 80, 100, 300};

	/**
	 * Kept equal to mDepositAmount + depositUnits * 300 + mChooseAmount after every change; the
	 * request sends the first two parts as the deposit and mChooseAmount as the balance.
	 */
	private double mTotalAmount = 0.00d;
	private double mDepositAmount = 0.00d;
	private double mChooseAmount = 0.00d;
	/**
	 * Default value replaced in onCreate by the application's binding value before initPriceView
	 * compares it with "traffic_no".
	 */
	private String IsBinding = "traffic_no";
	/**
	 * Created once and reused, so each payment attempt overwrites the same data object and adds it
	 * to the same config again.
	 */
	private RequestData.ConfirmRechargeDataPing data = new RequestData.ConfirmRechargeDataPing();
	private RequestConfig.ConfirmRechargeConfigPing config = new RequestConfig.ConfirmRechargeConfigPing();

	private String chargeChannel;

	/**
	 * Shows depositUnits, refreshed by jisuan.
	 */
	private TextView shuliang;
	private Button te, add, less;
	private Button ten;
	private Button ten20;
	private Button ten30;
	private Button ten50;
	private Button ten80;
	private Button ten100;

	/**
	 * IsBinding is read before initView because initPriceView, reached later from the user info
	 * callback, compares it with "traffic_no".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uct_rch_new_activity);
		mContext = this;
		AppContext message = (AppContext) getApplication();
		IsBinding = message.getIsBinding();
		initView();
	}

	/**
	 * initUserAccount must run before getUserInfo, which reads mAccount's credentials, and
	 * initUserInfoWorker must run before it so the request has a worker and callback.
	 */
	private void initView() {
		initBackHeaderView();
		initCommonView();
		initUserAccount();
		initUserInfoWorker();
		getUserInfo();
		initDialog();
	}

	/**
	 * Built up front because onActivityResult may show it after a payment round trip.
	 */
	private void initDialog() {
		mAlipayDialog = ActivityUtil.alipayDialog(this,
				new OnContinueDialogButton(), new OnCancelDialogButton());
	}

	private void initCommonView() {
		flCommonLoading = (FrameLayout) findViewById(R.id.fl_user_info_loading);
		flCommonEmpty = (FrameLayout) findViewById(R.id.fl_user_info_empty);
	}

	private void initUserInfoWorker() {
		mUserInfoWorker = new UserAccountWorker(
				(AppContext) getApplicationContext());
		mUserInfoWorker.setCallback(new OnUserInfoCallback());
	}

	/**
	 * Shows the loading frame; OnUserInfoCallback hides it whatever the outcome.
	 */
	private void getUserInfo() {
		RequestConfig.UserInfoConfig userConfig = new RequestConfig.UserInfoConfig();
		userConfig.addType();
		RequestData.UserInfoData userData = new RequestData.UserInfoData();
		userData.setPhoneNumber(mAccount.getPhoneNumber());
		userData.setPassword(mAccount.getPassword());
		userConfig.addData(userData);
		flCommonLoading.setVisibility(View.VISIBLE);
		mUserInfoWorker.getUserInfo(userConfig);
	}

	/**
	 * initAmountButtons must run before the deposit branch below, because that branch changes te's
	 * image and enabled state.
	 */
	private void initPriceView() {
		initTabs();
		initAmountButtons();
		GridView gvRechargePrice = (GridView) findViewById(R.id.gv_recharge_price);
		gvRechargePrice.setAdapter(new RechargeAdapter(this, mTabs));
		gvRechargePrice.setOnItemClickListener(new OnTabClickListener());

		tvTotalAmount = (TextView) findViewById(R.id.tv_rcg_total_amount);
		tvDeposit = (TextView) findViewById(R.id.tv_rcg_deposit);
		llDepositAlert = (LinearLayout) findViewById(R.id.ll_rcg_deposit_alert);
		// 押金自动弹出
		if (mUserInfo.getDepositNum() == 0 && IsBinding.equals("traffic_no")) {
			// Reached when depositNum is zero and IsBinding equals "traffic_no". The server's
			// deposit amount becomes both mDepositAmount and the total, and te is locked showing
			// its selected image. For example, a deposit amount of 300 shows a total of 300 before
			// anything is chosen.
			tvTotalAmount
					.setText(new StringBuilder().append(
							mUserInfo.getDepositAmount()).toString());
			tvDeposit.setText(getString(R.string.uct_rcg_deposit,
					mUserInfo.getDepositAmount()));
			tvDeposit.setVisibility(View.VISIBLE);
			llDepositAlert.setVisibility(View.VISIBLE);
			mDepositAmount = mUserInfo.getDepositAmount();
			Log.d("hhbbffghahha", String.valueOf(mDepositAmount));
			mTotalAmount = mUserInfo.getDepositAmount();
			te.setBackgroundResource(R.drawable.yi300);
			te.setEnabled(false);
		} else {
			// Otherwise the total and deposit start at zero and only te, the add button or an
			// amount choice can raise them.
			tvTotalAmount.setText("0.0");
			mDepositAmount = 0;
			mTotalAmount = 0;
		}
		// Together with the branch above, te stays clickable only when depositNum is zero and
		// IsBinding differs from "traffic_no".
		if (mUserInfo.getDepositNum() != 0) {
			te.setEnabled(false);
		}
	}

	private void initAmountButtons() {
		add = (Button) findViewById(R.id.add);
		less = (Button) findViewById(R.id.less);
		shuliang = (TextView) findViewById(R.id.shuliang);
		te = (Button) findViewById(R.id.te);
		ten = (Button) findViewById(R.id.ten);
		ten20 = (Button) findViewById(R.id.ten20);
		ten30 = (Button) findViewById(R.id.ten30);
		ten50 = (Button) findViewById(R.id.ten50);
		ten80 = (Button) findViewById(R.id.ten80);
		ten100 = (Button) findViewById(R.id.ten100);
		// 充值监听
		ten.setOnClickListener(this);
		// Tags 1 to 6 are each priceValues index plus one; 7 marks add and 8 marks less, matching
		// the cases in onClick.
		ten.setTag(1);
		ten20.setOnClickListener(this);
		ten20.setTag(2);
		ten30.setOnClickListener(this);
		ten30.setTag(3);
		ten50.setOnClickListener(this);
		ten50.setTag(4);
		ten80.setOnClickListener(this);
		ten80.setTag(5);
		ten100.setOnClickListener(this);
		ten100.setTag(6);
		add.setOnClickListener(this);
		add.setTag(7);
		less.setOnClickListener(this);
		less.setTag(8);
		te.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles 300 in or out of mDepositAmount. For example, from 0 with one unit and
				// 50 chosen, a click gives deposit 300 and total 300 + 300 + 50 = 650, and a
				// second click returns the total to 350.
				if (baozhengjin) {
					baozhengjin = false;
					mDepositAmount = mDepositAmount - 300;
					Log.d("afsgshdhdjdjd", String.valueOf(mDepositAmount));
					te.setBackgroundResource(R.drawable.wei300);
				} else {
					baozhengjin = true;
					mDepositAmount = mDepositAmount + 300;
					te.setBackgroundResource(R.drawable.yi300);
				}
				mTotalAmount = mDepositAmount + depositUnits * 300 + mChooseAmount;
				tvTotalAmount.setText(new StringBuilder().append(mTotalAmount)
						.toString());
			}

		});
	}

	@Override
	public void onClick(View v) {
		int tag = 0;
		// The Integer cast holds because every view given this listener in initAmountButtons also
		// gets an Integer tag.
		tag = (Integer) v.getTag();

		switch (tag) {
		case 1:
			// Cases 1 to 6 follow one pattern: take the chosen amount from priceValues, recompute
			// the total, show the "yi" image on the pressed button and the "wei" image on the
			// other five, and print the raw double, for example "350.0".
			mChooseAmount = priceValues[0];
			mTotalAmount = mDepositAmount + depositUnits * 300 + mChooseAmount;
			ten.setBackgroundResource(R.drawable.yi20);
			ten20.setBackgroundResource(R.drawable.wei30);
			ten30.setBackgroundResource(R.drawable.wei50);
			ten50.setBackgroundResource(R.drawable.wei60);
			ten80.setBackgroundResource(R.drawable.wei80);
			ten100.setBackgroundResource(R.drawable.wei100);
			tvTotalAmount.setText(new StringBuilder().append(mTotalAmount)
					.toString());
			break;
		case 2:
			mChooseAmount = priceValues[1];
			mTotalAmount = mDepositAmount + depositUnits * 300 + mChooseAmount;
			ten.setBackgroundResource(R.drawable.wei20);
			ten20.setBackgroundResource(R.drawable.yi30);
			ten30.setBackgroundResource(R.drawable.wei50);
			ten50.setBackgroundResource(R.drawable.wei60);
			ten80.setBackgroundResource(R.drawable.wei80);
			ten100.setBackgroundResource(R.drawable.wei100);
			tvTotalAmount.setText(new StringBuilder().append(mTotalAmount)
					.toString());

			break;
		case 3:
			mChooseAmount = priceValues[2];
			mTotalAmount = mDepositAmount + depositUnits * 300 + mChooseAmount;
			ten.setBackgroundResource(R.drawable.wei20);
			ten20.setBackgroundResource(R.drawable.wei30);
			ten30.setBackgroundResource(R.drawable.yi50);
			ten50.setBackgroundResource(R.drawable.wei60);
			ten80.setBackgroundResource(R.drawable.wei80);
			ten100.setBackgroundResource(R.drawable.wei100);
			tvTotalAmount.setText(new StringBuilder().append(mTotalAmount)
					.toString());
			break;
		case 4:
			mChooseAmount = priceValues[3];
			mTotalAmount = mDepositAmount + depositUnits * 300 + mChooseAmount;
			ten.setBackgroundResource(R.drawable.wei20);
			ten20.setBackgroundResource(R.drawable.wei30);
			ten30.setBackgroundResource(R.drawable.wei50);
			ten50.setBackgroundResource(R.drawable.yi60);
			ten80.setBackgroundResource(R.drawable.wei80);
			ten100.setBackgroundResource(R.drawable.wei100);
			tvTotalAmount.setText(new StringBuilder().append(mTotalAmount)
					.toString());
			break;
		case 5:
			mChooseAmount = priceValues[4];
			mTotalAmount = mDepositAmount + depositUnits * 300 + mChooseAmount;
			ten.setBackgroundResource(R.drawable.wei20);
			ten20.setBackgroundResource(R.drawable.wei30);
			ten30.setBackgroundResource(R.drawable.wei50);
			ten50.setBackgroundResource(R.drawable.wei60);
			ten80.setBackgroundResource(R.drawable.yi80);
			ten100.setBackgroundResource(R.drawable.wei100);
			tvTotalAmount.setText(new StringBuilder().append(mTotalAmount)
					.toString());

			break;
		case 6:
			mChooseAmount = priceValues[5];
			mTotalAmount = mDepositAmount + depositUnits * 300 + mChooseAmount;
			ten.setBackgroundResource(R.drawable.wei20);
			ten20.setBackgroundResource(R.drawable.wei30);
			ten30.setBackgroundResource(R.drawable.wei50);
			ten50.setBackgroundResource(R.drawable.wei60);
			ten80.setBackgroundResource(R.drawable.wei80);
			ten100.setBackgroundResource(R.drawable.yi100);
			tvTotalAmount.setText(new StringBuilder().append(mTotalAmount)
					.toString());
			break;
		case 7:
			// The cap shrinks as the deposit grows. With mDepositAmount 300 the bound is 3 - 1 =
			// 2, so units stop at 2 and the deposit part peaks at 900; with 0 the units can reach
			// 3.
			if (depositUnits < (3 - (mDepositAmount / 300))) {
				depositUnits++;
				jisuan();
			}
			break;
		case 8:
			// Never goes below zero, so the deposit part never drops under mDepositAmount.
			if (depositUnits > 0) {
				depositUnits--;
				jisuan();
			}
			break;
		}
	}

	/**
	 * Shared by the add and less cases so that both the total and the unit count label follow each
	 * change.
	 */
	private void jisuan() {
		mTotalAmount = mDepositAmount + depositUnits * 300 + mChooseAmount;
		tvTotalAmount.setText(new StringBuilder().append(mTotalAmount)
				.toString());
		shuliang.setText(new StringBuilder().append(depositUnits).toString());
	}

	private void initUserAccountWorker() {
		// Created last in the success callback; initPayment depends on it already existing.
		mWorker = new UserAccountWorker((AppContext) getApplicationContext());
		mWorker.setCallback(new OnRechargeConfirmCallback());
	}

	/**
	 * mUserInfo comes from the in-memory cache map, while mAccount is rebuilt from the preferences
	 * string stored under the same key.
	 */
	private void initUserAccount() {
		mCache = ((AppContext) getApplication()).getAppCache();
		mUserInfo = (UserAccount) mCache.getFromCacheMap("user_account_key");
		mAccount = new UserAccount();
		mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
	}

	private void initRechargeButtonView() {
		btnRechargeAction = (Button) findViewById(R.id.btn_recharge_action);
		btnRechargeAction.setOnClickListener(new OnRechargeActionImp1());
	}

	private class OnRechargeActionImp1 implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The difference equals depositUnits * 300 + mChooseAmount, and the tolerance absorbs
			// double rounding. With a preloaded deposit of 300 and nothing chosen it is 0 and the
			// toast shows; adding one unit makes it 300 and the popup opens.
			if (Math.abs(mTotalAmount - mDepositAmount) <= 1.0e-6) {
				// 未选择充值金额，toast提示
				ActivityUtil.showToast(UctRechargeNewActivity.this,
						R.string.uct_rcg_choose_alert);
			} else {
				// A new popup is created on each click; OnCancelDialogButton and showMsg later
				// dismiss whichever one this field holds.
				rechageWindow = new RechageWindow(mContext, itemsOnClick);
				// 显示窗口
				rechageWindow.showAtLocation(
						(View) UctRechargeNewActivity.this.findViewById(R.id.gundong),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}

	// 整个弹出窗口点击事件
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Each payment button passes its channel string to initPayment; the popup itself stays
		// open until cancelled.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancelBtn: // 关闭支付方式选择框
				rechageWindow.dismiss(); // 关闭弹出窗口
				break;
			case R.id.alipayButton: // 选择支付宝支付
				initPayment("alipay");
				break;
			case R.id.wechatButton: // 选择微信支付
				initPayment("wx");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Repeats the empty-choice check from the recharge button before sending. It needs
	 * mRechargeDialog and mWorker, which exist only after the user info request returned code 1.
	 */
	private void initPayment(String chargeChannel) {
		this.chargeChannel=chargeChannel;
		if (Math.abs(mTotalAmount - mDepositAmount) <= 1.0e-6) {
			// 未选择充值金额，toast提示
			ActivityUtil.showToast(this, R.string.uct_rcg_choose_alert);
		} else {
			// 弹出对话框
			mRechargeDialog.show();

			// 组装请求过程中的需要的数据
			data.setPhoneNumber(mAccount.getPhoneNumber());
			data.setPassword(mAccount.getPassword());
			data.setDepositNum(mUserInfo.getDepositNum());
			data.setChargeChannel(chargeChannel);
			// The deposit sent here is mDepositAmount plus the units added with the plus and minus
			// buttons, matching the deposit part of mTotalAmount.
			data.setDepositAmount(mDepositAmount + depositUnits * 300);
			// The balance part completes the split, so deposit plus balance equals mTotalAmount.
			// For example, a deposit of 300 plus one unit with 50 chosen sends 600 and 50.
			data.setBalanceAmount(mChooseAmount);

			// Called on every attempt on the same config instance, since config is a field built
			// once.
			config.addType();
			config.addData(data);

			// 请求访问服务器
			mWorker.confirmRechargePing(config);
			Log.d("dd", baozhengjin + "panduan");
			Log.d("dd", "___PhoneNumber___" + mAccount.getPhoneNumber()
					+ "___DepositNum___" + mUserInfo.getDepositNum()
					+ "___UserDepositAmount___" + mDepositAmount);

		}
	}

	/**
	 * Made non-cancelable so the user cannot dismiss it while the confirm request is running.
	 */
	private void initRechargeDialog() {
		mRechargeDialog = ActivityUtil.rechargeLoadingDialog(this);
		mRechargeDialog.setCancelable(Boolean.FALSE);
		Window dialogWindow = mRechargeDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setAttributes(lp);
	}

	private class OnTabClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Grid positions 0 to 5 map to priceValues; any other position keeps the previous
			// mChooseAmount but still recomputes the total.
			if (position == 0) {
				mChooseAmount = priceValues[0];
			} else if (position == 1) {
				mChooseAmount = priceValues[1];
			} else if (position == 2) {
				mChooseAmount = priceValues[2];
			} else if (position == 3) {
				mChooseAmount = priceValues[3];
			} else if (position == 4) {
				mChooseAmount = priceValues[4];
			} else if (position == 5) {
				mChooseAmount = priceValues[5];
			}
			mTotalAmount = mDepositAmount + depositUnits * 300 + mChooseAmount;
			// Unlike the amount buttons, the grid formats the total through a string resource
			// instead of printing the raw double.
			tvTotalAmount.setText(getString(R.string.uct_rcg_total_amount,
					mTotalAmount));
		}

	}

	/**
	 * Built only once, so later calls reuse the same tab list.
	 */
	private void initTabs() {
		if (mTabs == null) {
			mTabs = getTabs();
		}
	}

	/**
	 * Builds six tabs whose titles format priceValues[0] to priceValues[5] through the
	 * uct_rcg_price resource.
	 */
	private List<RechargeAdapter.Tab> getTabs() {
		List<RechargeAdapter.Tab> tabs = new ArrayList<RechargeAdapter.Tab>();
		RechargeAdapter.Tab tab1 = new RechargeAdapter.Tab();
		tab1.setTitle(getString(R.string.uct_rcg_price, priceValues[0]));
		tabs.add(tab1);
		RechargeAdapter.Tab tab2 = new RechargeAdapter.Tab();
		tab2.setTitle(getString(R.string.uct_rcg_price, priceValues[1]));
		tabs.add(tab2);
		RechargeAdapter.Tab tab3 = new RechargeAdapter.Tab();
		tab3.setTitle(getString(R.string.uct_rcg_price, priceValues[2]));
		tabs.add(tab3);
		RechargeAdapter.Tab tab4 = new RechargeAdapter.Tab();
		tab4.setTitle(getString(R.string.uct_rcg_price, priceValues[3]));
		tabs.add(tab4);
		RechargeAdapter.Tab tab5 = new RechargeAdapter.Tab();
		tab5.setTitle(getString(R.string.uct_rcg_price, priceValues[4]));
		tabs.add(tab5);
		RechargeAdapter.Tab tab6 = new RechargeAdapter.Tab();
		tab6.setTitle(getString(R.string.uct_rcg_price, priceValues[5]));
		tabs.add(tab6);
		return tabs;
	}

	private void initBackHeaderView() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText(R.string.uct_item_pay);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}

	/**
	 * callback,get userinformation
	 */
	private class OnUserInfoCallback implements
			UserAccountWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Hidden first so the loading frame clears on every outcome, including codes this
			// callback does not handle.
			flCommonLoading.setVisibility(View.GONE);
			if (result.isException()) {
				ActivityUtil.showToast(UctRechargeNewActivity.this,
						result.getExMsg());
				flCommonEmpty.setVisibility(View.VISIBLE);
			} else if (result.isDataEmpty()) {
				ActivityUtil.showToast(UctRechargeNewActivity.this,
						result.getExMsg());
				flCommonEmpty.setVisibility(View.VISIBLE);
			} else {
				// A result of another type, or a code other than 1, -1 or 2, only hides the
				// loading frame and shows nothing else.
				if (result instanceof UserAccountWorker.UserAccountResult) {
					UserAccountWorker.UserAccountResult resultData = (UserAccountWorker.UserAccountResult) result;
					if (1 == resultData.getCode()) {
						// 获取成功，初始化充值界面
						mUserInfo = resultData.getUserDetail();
						// The fresh detail overwrites the cached copy, and it must be set before
						// initPriceView reads its depositNum and deposit amount.
						mCache.addToCacheMap("user_account_key", mUserInfo);
						// The price views, loading dialog, recharge button and confirm worker are
						// created only here, after a successful user info request.
						initPriceView();
						initRechargeDialog();
						initRechargeButtonView();
						initUserAccountWorker();
					} else if (-1 == resultData.getCode()) {
						ActivityUtil.showToast(UctRechargeNewActivity.this,
								R.string.uct_uinfo_error_code);
						flCommonEmpty.setVisibility(View.VISIBLE);
					} else if (2 == resultData.getCode()) {
						ActivityUtil.showToast(UctRechargeNewActivity.this,
								R.string.uct_uinfo_password_error_code);
						flCommonEmpty.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * callback,Recharge Real Method
	 */
	private class OnRechargeConfirmCallback implements
			UserAccountWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Exceptions and empty data dismiss the loading dialog and show the server message.
			if (result.isException()) {
				mRechargeDialog.dismiss();
				ActivityUtil.showToast(UctRechargeNewActivity.this,
						result.getExMsg());
			} else if (result.isDataEmpty()) {
				mRechargeDialog.dismiss();
				ActivityUtil.showToast(UctRechargeNewActivity.this,
						result.getExMsg());
			} else {
				// Cast without a type check; the worker set up in initUserAccountWorker is
				// expected to return this result type.
				UserAccountWorker.ConFirmRechargeResultPing resultData = (UserAccountWorker.ConFirmRechargeResultPing) result;
				// On code 1 the returned charge starts the SDK payment, and its result comes back
				// to onActivityResult under Pingpp.REQUEST_CODE_PAYMENT. Codes 2 to 9 each dismiss
				// the dialog and show a message (8 and 9 share one), while any unlisted code
				// leaves the non-cancelable loading dialog showing.
				if (1 == resultData.getCode()) {
					Log.d("SUCCESS_CODE",
							String.valueOf(resultData.getCode()));
					Log.d("charge", resultData.getCfCharge());
					// 取消对话框
					mRechargeDialog.dismiss();
					// 调起支付
					Pingpp.createPayment(UctRechargeNewActivity.this,
							resultData.getCfCharge());

				} else if (-1 == resultData.getCode()) {
					mRechargeDialog.dismiss();
					ActivityUtil.showToast(UctRechargeNewActivity.this,
							R.string.system_json_error);
				} else if (2 == resultData.getCode()) {
					mRechargeDialog.dismiss();
					ActivityUtil.showToast(UctRechargeNewActivity.this,
							R.string.no_account);
				} else if (3 == resultData.getCode()) {
					mRechargeDialog.dismiss();
					ActivityUtil.showToast(UctRechargeNewActivity.this,
							R.string.password_error);
				} else if (4 == resultData.getCode()) {
					mRechargeDialog.dismiss();
					ActivityUtil.showToast(UctRechargeNewActivity.this,
							R.string.account_error);
				} else if (5 == resultData.getCode()) {
					mRechargeDialog.dismiss();
					ActivityUtil.showToast(UctRechargeNewActivity.this,
							R.string.no_name_paw);
				} else if (6 == resultData.getCode()) {
					mRechargeDialog.dismiss();
					ActivityUtil.showToast(UctRechargeNewActivity.this,
							R.string.to_name_paw);
				} else if (7 == resultData.getCode()) {
					mRechargeDialog.dismiss();
					ActivityUtil.showToast(UctRechargeNewActivity.this,
							R.string.path_error);
				} else if (8 == resultData.getCode()) {
					mRechargeDialog.dismiss();
					ActivityUtil.showToast(UctRechargeNewActivity.this,
							R.string.no_payment);
				} else if (9 == resultData.getCode()) {
					mRechargeDialog.dismiss();
					ActivityUtil.showToast(UctRechargeNewActivity.this,
							R.string.no_payment);
				}
			}
		}
	}

	private class OnAlipayCallback implements AlipayWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Dismisses the loading dialog for every status and then branches on the status
			// string; a status other than the five listed shows nothing further.
			AlipayWorker.AlipayResult resultData = (AlipayWorker.AlipayResult) result;
			// judge pay result. if failed, show toast.
			PayResult payResult = resultData.getPayResult();
			mRechargeDialog.dismiss();
			if ("9000".equals(payResult.getResultStatus())) {
				// 9000 is pay success.
				finish();
				startActivity(new Intent(UctRechargeNewActivity.this,
						UserCenterActivity.class));
			} else if ("8000".equals(payResult.getResultStatus())) {
				// 8000 is is processing.
				ActivityUtil.showToast(UctRechargeNewActivity.this,
						R.string.uct_rcg_alipay_process);
			} else if ("6002".equals(payResult.getResultStatus())) {
				// 6002 is network error
				ActivityUtil.showToast(UctRechargeNewActivity.this,
						R.string.uct_rcg_alipay_network_error);
			} else if ("4000".equals(payResult.getResultStatus())) {
				// 4000 is fail.
				ActivityUtil.showToast(UctRechargeNewActivity.this,
						R.string.uct_rcg_alipay_fail);
			} else if ("6001".equals(payResult.getResultStatus())) {
				// 6001 is cancel.
				ActivityUtil.showToast(UctRechargeNewActivity.this,
						R.string.uct_rcg_alipay_cancle);
			}
		}
	}

	/**
	 * Takes no action of its own in this handler.
	 */
	private class OnContinueDialogButton implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}

	private class OnCancelDialogButton implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Also closes the channel popup, which was opened before any payment result could show
			// this dialog.
			dialog.dismiss();
			rechageWindow.dismiss();
		}

	}

	/**
	 * Sends the same three-part split as initPayment: the whole total, the deposit including added
	 * units, and the chosen balance.
	 */
	private void startAlipay(String outTradeNo, String partner, String seller) {
		RequestData.AlipayData aliData = new RequestData.AlipayData();
		RequestConfig.AlipayRequestConfig aliConfig = new RequestConfig.AlipayRequestConfig();
		aliData.setPhoneNumber(mAccount.getPhoneNumber());
		aliData.setTotalAmount(mTotalAmount);
		aliData.setDepositAmount(mDepositAmount + depositUnits * 300);
		aliData.setChooseAmount(mChooseAmount);
		aliData.setSubject("青禾公共自行车服务费");
		aliData.setBody("青禾公共自行车服务费");
		aliData.setOutTradeNo(outTradeNo);
		aliData.setPartner(partner);
		aliData.setSeller(seller);
		aliConfig.addData(aliData);
		mAlipayWorker.rechargeByAlipay(aliConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 支付页面返回处理
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			// Dismissed before any check, so the loading dialog from initPayment also closes when
			// the result code is not RESULT_OK, which is otherwise ignored.
			mRechargeDialog.dismiss();
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				// 处理支付结果

				if ("success".equals(result)) {
					// finish only marks this screen for closing, so the next startActivity still
					// runs and back from the user center does not return here.
					finish();
					startActivity(new Intent(UctRechargeNewActivity.this,
							UserCenterActivity.class));
				} else if ("fail".equals(result)) {
					// Fail, cancel, invalid and "6002" each show mAlipayDialog with a matching
					// message; any other result string shows nothing but is still logged below.
					mAlipayDialog.show();
					mAlipayDialog.setMessage(new StringBuilder()
							.append(getString(R.string.uct_rcg_alipay_fail))
							.append("\n").toString());

				} else if ("cancel".equals(result)) {
					mAlipayDialog.show();
					mAlipayDialog.setMessage(new StringBuilder()
							.append(getString(R.string.uct_rcg_alipay_cancle))
							.append("\n").toString());

				} else if ("invalid".equals(result)) {
					mAlipayDialog.show();
					mAlipayDialog.setMessage(new StringBuilder()
							.append(getString(R.string.uct_rcg_alipay_invalid))
							.append("\n").toString());
				} else if ("6002".equals(result)) {
					mAlipayDialog.show();
					mAlipayDialog.setMessage(new StringBuilder()
							.append(getString(R.string.uct_rcg_alipay_network_error))
							.append("\n").toString());

				}
				// 错误信息
				String errorMsg = data.getExtras().getString("error_msg");
				// 附加信息
				String extraMsg = data.getExtras().getString("extra_msg");
				Log.d("ping++testresult", "result" + result + "errorMsg"
						+ errorMsg + "extraMsg" + extraMsg);

			}
		}
	}

	/**
	 * Joins the title with each non-null, non-empty message on a new line, for example title "A",
	 * msg1 null and msg2 "B" give "A\nB".
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
		// Also closes the channel popup, so it relies on rechageWindow having been set by the
		// recharge button.
		rechageWindow.dismiss();
	}
}
