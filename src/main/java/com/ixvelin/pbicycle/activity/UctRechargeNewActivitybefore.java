/*
 * Runs a recharge screen that builds a payment total from a deposit part and a chosen top-up, then
 * pays it in two stages. On creation it reads the cached account and requests fresh user details.
 * Only a reply with code 1 builds the price buttons, grid, dialog, recharge button and the two
 * payment workers. The button, grid and deposit-toggle handlers share mDepositAmount, k and
 * mChooseAmount, and each recomputes mTotalAmount from them. The recharge button sends a confirm
 * request, and a valid trade number in the reply starts the Alipay request, whose status decides
 * whether the screen closes.
 */
package com.ixvelin.pbicycle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class UctRechargeNewActivitybefore extends BaseActivity implements View.OnClickListener {
	private ImageButton ibBack;
	private TextView tvHeaderTitle;

	private GridView gvRecharge;
	private TextView tvTotalAmount;
	private TextView tvDeposit;
	private LinearLayout llDepositAlert;
	private Button btnRechargeAction;
	/**
	 * te toggles the deposit and has its own listener. The other buttons share this activity's
	 * onClick, which tells them apart by the Integer tags 1 to 8 set in ce().
	 */
	private Button add, less, te, ten, ten20, ten30, ten50, ten80, ten100;// 金额的表的button
	private TextView shuliang;// 保证金数量
	/**
	 * Changed only by the te listener. It stays false even when initPriceView shows te as
	 * selected, so the first tap on an enabled te always adds 300.
	 */
	private Boolean baozhengjin = false;// 是否选择了保证金
	private FrameLayout flCommonLoading;
	private FrameLayout flCommonEmpty;
	/**
	 * Tags 1–6 in onClick and grid positions 0–5 both index entries 0 to 5 of this array.
	 */
	private double[] priceValues = { 20, 30, 50, 60, 80, 100,300};

	private List<RechargeAdapter.Tab> mTabs;

	/**
	 * Every handler overwrites this with mDepositAmount + k * 300 + mChooseAmount instead of
	 * adding to it, so the three parts must stay current before any recompute.
	 */
	private double mTotalAmount = 0.00000;
	private double mDepositAmount = 0.00000;
	private double mChooseAmount = 0.00000;

	private FreshAlertDialog mRechargeDialog;

	private AppCache mCache;
	private UserAccount mUserInfo;
	private UserAccount mAccount;

	private UserAccountWorker mUserInfoWorker;
	private UserAccountWorker mWorker;
	private AlipayWorker mAlipayWorker;

	/**
	 * Count of extra 300 deposits chosen with add/less. It stays between 0 and the bound checked
	 * in case 7, and it is shown in shuliang.
	 */
	private int k = 0;
	/**
	 * Replaced in onCreate by the value from AppContext. Only its equality with "traffic_no" in
	 * initPriceView matters.
	 */
	private String IsBinding = "traffic_no";
	/**
	 * Reused on every recharge tap, so each tap's setters overwrite the values sent by the
	 * previous one.
	 */
	private RequestData.ConfirmRechargeData data = new RequestData.ConfirmRechargeData();
	private RequestConfig.ConfirmRechargeConfig config = new RequestConfig.ConfirmRechargeConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uct_rch_new_activity);
		AppContext message = ((AppContext) getApplication());
		// Must be read before initView, because initView leads, through the user-info reply, to
		// initPriceView, which compares this value.
		IsBinding = message.getIsBinding();
		initView();
	}

	/**
	 * Order matters: initUserAccount fills mAccount, and initCommonView finds flCommonLoading.
	 * getUserInfo uses both.
	 */
	private void initView() {
		initBackHeaderView();
		initCommonView();
		initUserAccount();
		initUserInfoWorker();
		getUserInfo();
	}

	private void initCommonView() {
		flCommonLoading = (FrameLayout) findViewById(R.id.fl_user_info_loading);
		flCommonEmpty = (FrameLayout) findViewById(R.id.fl_user_info_empty);
	}

	private void initUserInfoWorker() {
		mUserInfoWorker = new UserAccountWorker((AppContext) getApplicationContext());
		mUserInfoWorker.setCallback(new OnUserInfoCallback());
	}

	/**
	 * Credentials come from mAccount, which is parsed from prefs. The loading frame shown here is
	 * hidden again in OnUserInfoCallback.onPostResult.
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
	 * Runs only after a successful user-info reply has replaced mUserInfo. ce() must run first
	 * because te is used below.
	 */
	private void initPriceView() {
		initTabs();
		ce();// 计算按钮
		gvRecharge = (GridView) findViewById(R.id.gv_recharge_price);
		gvRecharge.setAdapter(new RechargeAdapter(this, mTabs));
		gvRecharge.setOnItemClickListener(new OnTabClickListener());

		tvTotalAmount = (TextView) findViewById(R.id.tv_rcg_total_amount);
		tvDeposit = (TextView) findViewById(R.id.tv_rcg_deposit);
		llDepositAlert = (LinearLayout) findViewById(R.id.ll_rcg_deposit_alert);

		// With no deposit on record and a binding of "traffic_no", the server's deposit amount is
		// preselected and locked, and the total starts at that amount. For example, a deposit of
		// 300 shows a total of 300.0.
		if (0 == mUserInfo.getDepositNum()&& IsBinding.equals("traffic_no")) {
			tvTotalAmount.setText(mUserInfo.getDepositAmount()+"");
			tvDeposit.setText(getString(R.string.uct_rcg_deposit, mUserInfo.getDepositAmount()));
			tvDeposit.setVisibility(View.VISIBLE);
			llDepositAlert.setVisibility(View.VISIBLE);

			mDepositAmount = mUserInfo.getDepositAmount();
			Log.d("hhbbffghahha",mDepositAmount+"");
			mTotalAmount = mUserInfo.getDepositAmount();
			te.setBackgroundResource(R.drawable.yi300);// 保证金300
			te.setEnabled(false);
		} else {
			// Any other case starts from zero, so the deposit comes only from te or from add.
			tvTotalAmount.setText("0.0");
			mDepositAmount = 0.0;
			mTotalAmount = 0L;
		}
		
		// Any existing deposit also locks te. te therefore stays clickable only when
		// getDepositNum() is 0 and the binding is not "traffic_no".
		if (0 != mUserInfo.getDepositNum())
			te.setEnabled(false);
	}

	/**
	 * Binds the amount and counter buttons and tags them for onClick. te instead gets an inline
	 * listener that toggles 300 in or out of mDepositAmount.
	 */
	private void ce() {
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

		ten.setOnClickListener(this);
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
		less.setTag(8);// 加减

		te.setOnClickListener(new View.OnClickListener() {// 切换保证金300
			public void onClick(View v) {
				// Example: deposit 0, k = 1 and a chosen 50. Toggling on gives 300 + 300 + 50 =
				// 650, and toggling off returns to 350.
				if (baozhengjin) {// 判断保证金显示
					baozhengjin = false;
					mDepositAmount -= 300;
					Log.d("afsgshdhdjdjd",mDepositAmount+"");
					te.setBackgroundResource(R.drawable.wei300);// 保证金300

				} else {
					baozhengjin = true;
					mDepositAmount += 300;
					te.setBackgroundResource(R.drawable.yi300);// 保证金300
				}
				// The k*300 term is included here, so toggling after add/less keeps the extra
				// deposits in the displayed total.
				mTotalAmount = mDepositAmount + k * 300 + mChooseAmount;

				tvTotalAmount.setText(mTotalAmount+"");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Unboxes the tag, so only views tagged with an Integer in ce() may use this listener.
		int msg = (Integer) v.getTag();
		switch (msg) {
		// Cases 1 to 6 each set the chosen amount and show that one button in its selected
		// drawable, resetting the other five.
		case 1:// 20
			mChooseAmount = priceValues[0];
			mTotalAmount = mDepositAmount + k * 300 + mChooseAmount;

			ten.setBackgroundResource(R.drawable.yi20);
			ten20.setBackgroundResource(R.drawable.wei30);
			ten30.setBackgroundResource(R.drawable.wei50);
			ten50.setBackgroundResource(R.drawable.wei60);
			ten80.setBackgroundResource(R.drawable.wei80);
			ten100.setBackgroundResource(R.drawable.wei100);
			tvTotalAmount.setText(mTotalAmount+"");
			break;
		case 2:// 30
			mChooseAmount = priceValues[1];
			mTotalAmount = mDepositAmount + k * 300 + mChooseAmount;

			ten.setBackgroundResource(R.drawable.wei20);
			ten20.setBackgroundResource(R.drawable.yi30);
			ten30.setBackgroundResource(R.drawable.wei50);
			ten50.setBackgroundResource(R.drawable.wei60);
			ten80.setBackgroundResource(R.drawable.wei80);
			ten100.setBackgroundResource(R.drawable.wei100);

			tvTotalAmount.setText(mTotalAmount+"");
			break;
		case 3:// 50
			mChooseAmount = priceValues[2];
			mTotalAmount = mDepositAmount + k * 300 + mChooseAmount;
			ten.setBackgroundResource(R.drawable.wei20);
			ten20.setBackgroundResource(R.drawable.wei30);
			ten30.setBackgroundResource(R.drawable.yi50);
			ten50.setBackgroundResource(R.drawable.wei60);
			ten80.setBackgroundResource(R.drawable.wei80);
			ten100.setBackgroundResource(R.drawable.wei100);
			tvTotalAmount.setText(mTotalAmount+"");
			break;
		case 4:// 60
			mChooseAmount = priceValues[3];
			mTotalAmount = mDepositAmount + k * 300 + mChooseAmount;
			ten.setBackgroundResource(R.drawable.wei20);
			ten20.setBackgroundResource(R.drawable.wei30);
			ten30.setBackgroundResource(R.drawable.wei50);
			ten50.setBackgroundResource(R.drawable.yi60);
			ten80.setBackgroundResource(R.drawable.wei80);
			ten100.setBackgroundResource(R.drawable.wei100);
			tvTotalAmount.setText(mTotalAmount+"");
			break;
		case 5:// 80
			mChooseAmount = priceValues[4];
			mTotalAmount = mDepositAmount + k * 300 + mChooseAmount;
			ten.setBackgroundResource(R.drawable.wei20);
			ten20.setBackgroundResource(R.drawable.wei30);
			ten30.setBackgroundResource(R.drawable.wei50);
			ten50.setBackgroundResource(R.drawable.wei60);
			ten80.setBackgroundResource(R.drawable.yi80);
			ten100.setBackgroundResource(R.drawable.wei100);
			tvTotalAmount.setText(mTotalAmount+"");
			break;
		case 6:// 100
			mChooseAmount = priceValues[5];
			mTotalAmount = mDepositAmount + k * 300 + mChooseAmount;
			ten.setBackgroundResource(R.drawable.wei20);
			ten20.setBackgroundResource(R.drawable.wei30);
			ten30.setBackgroundResource(R.drawable.wei50);
			ten50.setBackgroundResource(R.drawable.wei60);
			ten80.setBackgroundResource(R.drawable.wei80);
			ten100.setBackgroundResource(R.drawable.yi100);
			tvTotalAmount.setText(mTotalAmount+"");
			break;
		case 7:// 加

			// The cap counts the deposit already chosen. With mDepositAmount 300, k can reach 2
			// (the check is 1 < 2, then 2 < 2 fails). With 0, k can reach 3.
			if(k<3-(mDepositAmount/300)){
				
			
			k++;
			jisuan();
			}
			break;
		case 8:// 减
			// Stops k from going below zero. A tap at zero changes nothing, including the display.
			if (k > 0) {
				k--;
				jisuan();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Unlike the other recompute sites, this also refreshes the shuliang counter, which only add
	 * and less change.
	 */
	private void jisuan() {// 金额计算
		mTotalAmount = mDepositAmount  + k * 300 + mChooseAmount;
		tvTotalAmount.setText(mTotalAmount+"");
		shuliang.setText(k+"");

	}

	/**
	 * Created only after the user-info reply succeeds, like the Alipay worker. The recharge button
	 * cannot be tapped before then because it has no listener yet.
	 */
	private void initUserAccountWorker() {
		mWorker = new UserAccountWorker((AppContext) getApplicationContext());
		mWorker.setCallback(new OnRechargeConfirmCallback());
	}

	private void initAlipayWorker() {
		mAlipayWorker = new AlipayWorker(this);
		mAlipayWorker.setCallback(new OnAlipayCallback());
	}

	/**
	 * mUserInfo comes from the in-memory cache map and is later replaced by the server reply.
	 * mAccount is parsed from prefs and supplies the phone number and password for every request.
	 */
	private void initUserAccount() {
		mCache = ((AppContext) getApplication()).getAppCache();
		mUserInfo = (UserAccount) mCache.getFromCacheMap("user_account_key");
		mAccount = new UserAccount();
		mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
	}

	private void initRechargeButtonView() {
		btnRechargeAction = (Button) findViewById(R.id.btn_recharge_action);
		btnRechargeAction.setOnClickListener(new OnRechargeActionImp());
	}

	/**
	 * Not cancelable, so the dialog closes only through the dismiss calls in the confirm and
	 * Alipay callbacks.
	 */
	private void initRechargeDialog() {
		mRechargeDialog = ActivityUtil.rechargeLoadingDialog(this);
		mRechargeDialog.setCancelable(false);
		Window window = mRechargeDialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setAttributes(layoutParams);
	}

	/**
	 * Built once and kept for later calls.
	 */
	private void initTabs() {
		if (null == mTabs)
			mTabs = getTabs();
	}

	/**
	 * Builds six tabs, one for each of priceValues[0] to priceValues[5], each titled through the
	 * uct_rcg_price format string.
	 */
	private List<RechargeAdapter.Tab> getTabs() {
		List<RechargeAdapter.Tab> tabs = new ArrayList<RechargeAdapter.Tab>();

		RechargeAdapter.Tab prices = new RechargeAdapter.Tab();
		prices.setTitle(getString(R.string.uct_rcg_price, priceValues[0]));
		tabs.add(prices);

		prices = new RechargeAdapter.Tab();
		prices.setTitle(getString(R.string.uct_rcg_price, priceValues[1]));
		tabs.add(prices);

		prices = new RechargeAdapter.Tab();
		prices.setTitle(getString(R.string.uct_rcg_price, priceValues[2]));
		tabs.add(prices);

		prices = new RechargeAdapter.Tab();
		prices.setTitle(getString(R.string.uct_rcg_price, priceValues[3]));
		tabs.add(prices);

		prices = new RechargeAdapter.Tab();
		prices.setTitle(getString(R.string.uct_rcg_price, priceValues[4]));
		tabs.add(prices);

		prices = new RechargeAdapter.Tab();
		prices.setTitle(getString(R.string.uct_rcg_price, priceValues[5]));
		tabs.add(prices);

		return tabs;
	}

	private void initBackHeaderView() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText(R.string.uct_item_pay);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}

	private class OnUserInfoCallback implements UserAccountWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
			;
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Hides the loading frame for every reply. The empty frame is shown for errors, empty
			// data and codes -1 and 2. Other codes, or a result of another type, leave the screen
			// blank.
			flCommonLoading.setVisibility(View.GONE);
			if (result.isException()) {
				ActivityUtil.showToast(UctRechargeNewActivitybefore.this, result.getExMsg());
				flCommonEmpty.setVisibility(View.VISIBLE);
			} else if (result.isDataEmpty()) {
				ActivityUtil.showToast(UctRechargeNewActivitybefore.this, result.getExMsg());
				flCommonEmpty.setVisibility(View.VISIBLE);
			} else if (result instanceof UserAccountWorker.UserAccountResult) {
				UserAccountWorker.UserAccountResult code = (UserAccountWorker.UserAccountResult) result;
				// Code 1 is the only path that builds the price UI and the payment workers, so a
				// failed reply leaves the screen without them.
				if (1 == code.getCode()) {
					mUserInfo = code.getUserDetail();
					mCache.addToCacheMap("user_account_key", mUserInfo);
					initPriceView();
					initRechargeDialog();
					initRechargeButtonView();
					initUserAccountWorker();
					initAlipayWorker();
				} else if (-1 == code.getCode()) {
					ActivityUtil.showToast(UctRechargeNewActivitybefore.this, R.string.uct_uinfo_error_code);
					flCommonEmpty.setVisibility(View.VISIBLE);
				} else if (2 == code.getCode()) {
					ActivityUtil.showToast(UctRechargeNewActivitybefore.this, R.string.uct_uinfo_password_error_code);
					flCommonEmpty.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	private class OnTabClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position; 0-5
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
			mTotalAmount = mDepositAmount + k * 300 + mChooseAmount;

			// Formats the total through a string resource, while the button handlers print the raw
			// double.
			tvTotalAmount.setText(getString(R.string.uct_rcg_total_amount, Double.valueOf(mTotalAmount)));
		}
	}

	private class OnRechargeActionImp implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Compares the total with mDepositAmount only. For example, with k = 1 and no amount
			// chosen, the difference is 300 and the request goes ahead.
			if (Math.abs(mTotalAmount - mDepositAmount) <= 0.000001) {// 未选择充值金额
				ActivityUtil.showToast(UctRechargeNewActivitybefore.this, R.string.uct_rcg_choose_alert);
			} else {
				mRechargeDialog.show();

				data.setPhoneNumber(mAccount.getPhoneNumber());
				data.setPassword(mAccount.getPassword());
				// The deposit count comes from the refreshed mUserInfo, while the credentials come
				// from mAccount.
				data.setDepositNum(mUserInfo.getDepositNum());
				// The deposit sent is mDepositAmount plus k*300, matching the total. The
				// config object is a field, so addType/addData are called on the same instance at
				// every tap.
				data.setUserDepositAmount(mDepositAmount + k * 300);
				config.addType();
				config.addData(data);
				mWorker.confirmRecharge(config);
				Log.d("dd",baozhengjin+"panduan");
				
				Log.d("dd","___PhoneNumber___" + mAccount.getPhoneNumber()
							+ "___DepositNum___" + mUserInfo.getDepositNum() + "___UserDepositAmount___"
							+ mDepositAmount);// 日志校验一下
			}
		}
	}

	private class OnRechargeConfirmCallback implements UserAccountWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
			;
		}

		@Override
		public void onPostResult(ResultBase result) {

			if (result.isException()) {
				mRechargeDialog.dismiss();
				ActivityUtil.showToast(UctRechargeNewActivitybefore.this, result.getExMsg());
			} else if (result.isDataEmpty()) {
				mRechargeDialog.dismiss();
				ActivityUtil.showToast(UctRechargeNewActivitybefore.this, result.getExMsg());
			} else {
				// Assumes that any non-error, non-empty reply is a ConFirmRechargeResult.
				UserAccountWorker.ConFirmRechargeResult code = (UserAccountWorker.ConFirmRechargeResult) result;
				if (0 == code.getCode()) {
					// The trade number must be non-empty, made only of digits and exactly 24
					// characters long. On success the dialog stays open until the Alipay callback
					// dismisses it.
					if (!TextUtils.isEmpty(code.getOutTradeNo()) && TextUtils.isDigitsOnly(code.getOutTradeNo())
							&& 24 == code.getOutTradeNo().length()) {
						startAlipay(code.getOutTradeNo(), code.getPartner(), code.getSeller());
					} else {
						mRechargeDialog.dismiss();
						ActivityUtil.showToast(UctRechargeNewActivitybefore.this, R.string.uct_rcg_outtradeno_error);
					}
				} else if (-1 == code.getCode()) {
					mRechargeDialog.dismiss();
					ActivityUtil.showToast(UctRechargeNewActivitybefore.this, R.string.uct_rcg_confirm_error);
				} else if (1 == code.getCode()) {
					mRechargeDialog.dismiss();
					ActivityUtil.showToast(UctRechargeNewActivitybefore.this, R.string.uct_rcg_confirm_password_error);
				} else if (2 == code.getCode()) {
					mRechargeDialog.dismiss();
					ActivityUtil.showToast(UctRechargeNewActivitybefore.this,
							R.string.uct_rcg_confim_account_syn_error);
				} else if (3 == code.getCode()) {
					mRechargeDialog.dismiss();
					ActivityUtil.showToast(UctRechargeNewActivitybefore.this, R.string.uct_rcg_confim_freeze_error);
				}
			}
		}

	}

	private class OnAlipayCallback implements AlipayWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
			;
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Casts without checking, and dismisses the dialog before examining the status, so
			// every Alipay reply closes it.
			AlipayWorker.AlipayResult alipayResult = (AlipayWorker.AlipayResult) result;
			PayResult payResult = alipayResult.getPayResult();
			mRechargeDialog.dismiss();
			// Only "9000" finishes this screen and opens UserCenterActivity. The other listed
			// codes show a toast, and any other status just leaves the screen open.
			if ("9000".equals(payResult.getResultStatus())) {
				finish();
				startActivity(new Intent(UctRechargeNewActivitybefore.this, UserCenterActivity.class));
			} else if ("8000".equals(payResult.getResultStatus())) {
				ActivityUtil.showToast(UctRechargeNewActivitybefore.this, R.string.uct_rcg_alipay_process);
			} else if ("6002".equals(payResult.getResultStatus())) {
				ActivityUtil.showToast(UctRechargeNewActivitybefore.this, R.string.uct_rcg_alipay_network_error);
			} else if ("4000".equals(payResult.getResultStatus())) {
				ActivityUtil.showToast(UctRechargeNewActivitybefore.this, R.string.uct_rcg_alipay_fail);
			} else if ("6001".equals(payResult.getResultStatus())) {
				ActivityUtil.showToast(UctRechargeNewActivitybefore.this, R.string.uct_rcg_alipay_cancle);
			}
		}

	}

	private void startAlipay(String outTradeNo, String partner, String seller) {
		RequestData.AlipayData aliData = new RequestData.AlipayData();
		RequestConfig.AlipayRequestConfig aliConfig = new RequestConfig.AlipayRequestConfig();

		aliData.setPhoneNumber(mAccount.getPhoneNumber());
		// Sends the total together with its deposit part (including k * 300) and its chosen part.
		// These are the same values the confirm request used, as long as nothing changes between
		// the taps.
		aliData.setTotalAmount(mTotalAmount);
		aliData.setDepositAmount(mDepositAmount + k * 300);
		aliData.setChooseAmount(mChooseAmount);
		// The subject and body are the same fixed text.
		aliData.setSubject("\u91d1\u534e\u516c\u5171\u81ea\u884c\u8f66\u670d\u52a1\u8d39");
		aliData.setBody("\u91d1\u534e\u516c\u5171\u81ea\u884c\u8f66\u670d\u52a1\u8d39");
		aliData.setOutTradeNo(outTradeNo);
		aliData.setPartner(partner);
		aliData.setSeller(seller);

		aliConfig.addData(aliData);
		mAlipayWorker.rechargeByAlipay(aliConfig);
	}
}
