/*
 * Shows the signed-in user's account page. On create it reads the stored account from the app
 * cache and sends two requests: account details through UserAccountWorker and refund status
 * through AppWorker. A loading stub is shown until the account result arrives. That result either
 * fills the inflated user-center stub or shows the empty stub. The refund status lands in `cd`,
 * which sets the refund item's label and picks the screen it opens. A broadcast receiver,
 * registered on create and unregistered on destroy, re-requests the details after password,
 * recharge or refund changes, and the exit button sends a logout request whose success returns to
 * LoginActivity.
 */
package com.ixvelin.pbicycle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AppWorker;
import com.ixvelin.pbicycle.worker.UserAccountWorker;

import java.util.Set;

public class UserCenterActivity extends BaseActivity {
	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	private AppCache mCache;
	/**
	 * Details from the latest successful account result; read only by showUserCenterView.
	 */
	private UserAccount mUserInfo;
	private View vsLoading;
	private View vsEmpty;
	private View vsUserCenter;
	private LinearLayout llPay;
	private LinearLayout llRefund;
	private LinearLayout llHistory;
	private LinearLayout llPayHistory;
	private LinearLayout llRefundHistory;
	private LinearLayout llChangePassword;
	private TextView tvPhoneNumber;
	private TextView tvDeposit;
	/**
	 * Shows deposit plus balance.
	 */
	private TextView zong;
	private TextView tvBalance;
	private TextView tvStatus;
	private Button btnExitLogin;
	/**
	 * Label of the refund item; null until the user-center stub is inflated, so both places that
	 * label it must cope with that.
	 */
	private TextView woyaotui;
	
	private AppWorker mAppWorker;
	private UserAccountWorker mWorker;
	/**
	 * Account loaded from prefs on create; supplies the phone number and password for the requests
	 * and is reloaded after a password change.
	 */
	private UserAccount mAccount;
	private RequestConfig.UserInfoConfig mConfig;
	private RequestData.UserInfoData mData;
	private FreshAlertDialog mLoginOutDialog;
	private IntentFilter mFilter;
	private AccountChangeReceiver mReceiver;
	private RequestConfig.PanduanConfig sConfig;
	private RequestData.pandduanData sData;
	
	/**
	 * Refund state from the status request, 0 until that result arrives: 1 labels the item for
	 * cancelling and opens Chexiaotuikuan, 2 opens UctRefundActivity, and any other nonzero value
	 * only sets the refund label.
	 */
	private int cd=0;
	/**
	 * The receiver reacts only to this action carrying exactly one of the three categories below.
	 */
	public static final String UPDATE_ACCOUNT_ACTION = "com.ixvelin.pbicycle.update_account_action";
	public static final String UPDATE_RECHARGE_CATEGORY = "com.ixvelin.pbicycle.update_recharge_category";
	public static final String UPDATE_PASSWORD_CATEGORY = "com.ixvelin.pbicycle.update_password_category";
	public static final String UPDATE_REFUND_CATEGORY = "com.ixvelin.pbicycle.update_refund_category";
	/**
	 * ***********************************************OnCreate********************************************************
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uct_activity);
		initView();
		// Runs after initView, so the status result may arrive before or after the user-center
		// view exists; both orders are handled.
		panduan();
	}
	
	/**
	 * 查询退款状态（可退款或可撤销）
	 */
	private void panduan() {
		// Reads the stored account again, separately from initUserAccount, for the phone number
		// only.
		mCache = ((AppContext)getApplication()).getAppCache();
		// 获取存储的用户账户
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		sConfig=new RequestConfig.PanduanConfig();
    	sData=new RequestData.pandduanData();  	
    	sData.setphoneNumber(account.getPhoneNumber());
    	sConfig.addType();
    	sConfig.addData(sData);
    	mAppWorker=new AppWorker((AppContext)getApplicationContext());
    	mAppWorker.panduantuikuan(sConfig);
    	mAppWorker.setCallback(new panDuancallback());
	}

	private class panDuancallback implements AppWorker.RequestCallback{
		@Override
		public void onPreUpdate() {}
		@Override
		public void onPostResult(ResultBase result) {
			if(result.isException()){
				Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
			}else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
			}else if (result instanceof AppWorker.PanDuanResult) {
				AppWorker.PanDuanResult re=(AppWorker.PanDuanResult)result;
				cd=re.getCode();
				// The account result has not inflated the user-center view yet; `cd` is kept and
				// initItemView applies the label later.
				if (woyaotui == null) {
					return;
				}
				if (cd==1) {
					woyaotui.setText("我要撤销");
				}else {
					woyaotui.setText("我要退款");
				}
			}
		}
		@Override
		public void onProgressUpdate(ResultBase update) {}
	}

	/**
	 * ***********************************************OnDestroy********************************************************
	 */
	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in initReceiver, which runs during onCreate.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	/**
	 * ***********************************************inintView********************************************************
	 */
	private void initView(){
		// initWorker must come before updateUserInfo because it builds mWorker and mConfig; the
		// loading view is inflated first so the result callback can hide it.
		initBackHeaderView();
		initWaitingView();
		initWorker();
		initReceiver();
		updateUserInfo();
		initLoginOutDialog();
	}
	/**
	 * 初始化头标题
	 */
	private void initBackHeaderView(){
		ibBack = (ImageButton)findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView)findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("我的账户");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
	/**
	 * 初始化个人中心布局项
	 */
	private void initItemView(){
		llPay = (LinearLayout)vsUserCenter.findViewById(R.id.ll_item_pay);
		OnItemClickListener itemClick = new OnItemClickListener();
		llPay.setOnClickListener(itemClick);
		
		llRefund = (LinearLayout)vsUserCenter.findViewById(R.id.ll_item_refund);
		llRefund.setOnClickListener(itemClick);
		
		llHistory = (LinearLayout)vsUserCenter.findViewById(R.id.ll_item_history);
		llHistory.setOnClickListener(itemClick);
		
		llChangePassword = (LinearLayout)vsUserCenter.findViewById(R.id.ll_item_change_password);
		llChangePassword.setOnClickListener(itemClick);
		
		tvPhoneNumber = (TextView)vsUserCenter.findViewById(R.id.tv_uct_phone_number);
		tvDeposit = (TextView)vsUserCenter.findViewById(R.id.tv_uct_deposit);
		zong = (TextView)vsUserCenter.findViewById(R.id.zong);
		tvBalance = (TextView)vsUserCenter.findViewById(R.id.tv_uct_balance);
		tvStatus = (TextView)vsUserCenter.findViewById(R.id.tv_uct_status);
		woyaotui=(TextView) vsUserCenter.findViewById(R.id.woyaotui);
		// When `cd` is still 0 the status result has not come; the layout's own text stays until
		// the callback sets it.
		if (cd==1) {
			woyaotui.setText("我要撤销");
		}else if (cd!=0) {
			woyaotui.setText("我要退款");
		}
		initExitLoginButton();
	}
	/**
	 * 加载用户登陆等待view
	 */
	private void initWaitingView(){
		// Visible from the start; the account callback hides it on any result.
		vsLoading = ((ViewStub)findViewById(R.id.vs_loading)).inflate();
	}
	/**
	 * 退出登陆按钮
	 */
	private void initExitLoginButton(){
		btnExitLogin = (Button)vsUserCenter.findViewById(R.id.btn_exit_login_action);
		btnExitLogin.setOnClickListener(new OnExitLoginListener());
	}
	/**
	 * 去初始化控件
	 */
	private void initUserCenterView(){
		// A ViewStub can be inflated only once, which is why showUserCenterView only calls this
		// while vsUserCenter is null and just toggles visibility afterwards.
		vsUserCenter = ((ViewStub)findViewById(R.id.vs_uctmain)).inflate();
		vsUserCenter.setVisibility(View.VISIBLE);
		initItemView();
	}
	/**
	 * 初始化Dialog
	 */
	private void initLoginOutDialog(){
		mLoginOutDialog = ActivityUtil.loginOutingDialog(this);
	}
	/**
	 * 显示用户中心
	 */
	private void showUserCenterView(){
		if(vsUserCenter == null){
			initUserCenterView();
		}else{
			vsUserCenter.setVisibility(View.VISIBLE);
		}
		
		// Needs at least three characters; replace clamps the end, so "13812345678" becomes
		// "138****5678" and "12345" becomes "123****".
		StringBuilder number = new StringBuilder(mUserInfo.getPhoneNumber());
		StringBuilder credit_sum = new StringBuilder(mUserInfo.getCreditSum());
		number.replace(3, 7, "****");
		tvPhoneNumber.setText(number.toString()+"   | "+"积分："+credit_sum.toString());
		tvDeposit.setText(mUserInfo.getDeposit()+ "");
		// The inner parentheses combine deposit and balance before the empty string turns the
		// result into text.
		zong.setText((mUserInfo.getDeposit()+mUserInfo.getBalance())+"");//总余额
		tvBalance.setText( mUserInfo.getBalance() + "");
		// Status 2 shows the status label; every other status hides it.
		if (mUserInfo.getStatus()==2) {
			tvStatus.setVisibility(View.VISIBLE);
		}else {
			tvStatus.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 空信息界面
	 */
	private void showEmptyView(){
		if(vsEmpty == null){
			// Inflated on the first error only; later errors just make it visible again.
			vsEmpty = ((ViewStub)findViewById(R.id.vs_empty)).inflate();
		}else{
			vsEmpty.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * ***********************************************initReceiver********************************************************
	 */
	private void initReceiver(){
		mReceiver = new AccountChangeReceiver();
		mFilter = new IntentFilter();
		mFilter.addAction(UPDATE_ACCOUNT_ACTION);
		// An intent matches when its action is UPDATE_ACCOUNT_ACTION and each of its categories is
		// one of these three.
		mFilter.addCategory(UPDATE_RECHARGE_CATEGORY);
		mFilter.addCategory(UPDATE_PASSWORD_CATEGORY);
		mFilter.addCategory(UPDATE_REFUND_CATEGORY);
		registerReceiver(mReceiver,mFilter);
	}
	/**
	 * ***********************************************initWorker********************************************************
	 */
	private void initWorker(){
		initUserAccount();
		mReceiver = new AccountChangeReceiver();
		mWorker = new UserAccountWorker((AppContext)getApplicationContext());
		mWorker.setCallback(new OnUserAccountCallback());
		
		
        mConfig = new RequestConfig.UserInfoConfig();
        // Type is added before data, the same order used for every request built here.
        mConfig.addType();
        mData = new RequestData.UserInfoData();
        mData.setPhoneNumber(mAccount.getPhoneNumber());
        mData.setPassword(mAccount.getPassword());
        mConfig.addData(mData);
	}
	/**
	 * 更新用户信息
	 */
	private void updateUserInfo(){
		mWorker.getUserInfo(mConfig);
	}
	/**
	 * 更新用户信息
	 */
	private void updateUserInfo(long delay){
		mWorker.getUserInfo(mConfig, delay);
	}
	
	private void initUserAccount(){
		mCache = ((AppContext)getApplication()).getAppCache();
		// 获取存储的用户账户
		mAccount = new UserAccount();
		mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
	}
	/**
	 * 接收账户变更（修改密码、充值、退款）广播
	 */
	private class AccountChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Set<String> categories = intent.getCategories();
			// The size check means an intent carrying two of these categories triggers none of the
			// branches.
			if(categories.contains(UPDATE_PASSWORD_CATEGORY) && categories.size() == 1 ){
				mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
				// The fresh password is written into mData, which is added to mConfig again so the
				// re-request sends it.
				mData.setPassword(mAccount.getPassword());
		        mConfig.addData(mData);
				updateUserInfo();
			}else if(categories.contains(UPDATE_RECHARGE_CATEGORY) && categories.size() == 1){
				// A recharge re-requests through the overload that takes 600 as its delay
				// argument.
				updateUserInfo(600);
			}else if(categories.contains(UPDATE_REFUND_CATEGORY) && categories.size() == 1 ){
				updateUserInfo();
			}
		}
	}
	private class OnUserAccountCallback implements UserAccountWorker.RequestCallback{
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// This callback serves both the account and logout requests, so the loading view and
			// logout dialog are cleared for either.
			vsLoading.setVisibility(View.GONE);
			if(mLoginOutDialog.isShowing()){
				mLoginOutDialog.dismiss();
			}
			if(result.isException()){
				ActivityUtil.showToast(UserCenterActivity.this, result.getExMsg());
				showEmptyView();
			}else if(result.isDataEmpty()){
				ActivityUtil.showToast(UserCenterActivity.this, result.getExMsg());
				showEmptyView();
			}else if(result instanceof UserAccountWorker.UserAccountResult){
				UserAccountWorker.UserAccountResult code = (UserAccountWorker.UserAccountResult)result;
				// Code 1 shows the details, -1 and 2 show their own message with the empty view,
				// and any other code shows nothing beyond hiding the loader.
				if(1 ==code.getCode() ){
					mUserInfo = ((UserAccountWorker.UserAccountResult)result).getUserDetail();
					// Caches the details under the same key used for the stored account in prefs.
					mCache.addToCacheMap("user_account_key", mUserInfo);
					showUserCenterView();
				}else if(-1 == code.getCode()){
					ActivityUtil.showToast(UserCenterActivity.this, R.string.uct_uinfo_error_code);
					showEmptyView();
				}else if(2 == code.getCode()){
					ActivityUtil.showToast(UserCenterActivity.this, R.string.uct_uinfo_password_error_code);
					showEmptyView();
				}
			}else if(result instanceof UserAccountWorker.LoginOutResult){
				UserAccountWorker.LoginOutResult re = (UserAccountWorker.LoginOutResult)result;
				// Code 0 clears the stored account, finishes every activity and opens
				// LoginActivity; -1 only shows a message.
				if(re.getCode() == 0){
					mCache.removeFromPrefs("user_account_key");
					finishAllActivity();
					startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
				}else if(-1 == re.getCode()){
					ActivityUtil.showToast(UserCenterActivity.this, R.string.login_out_error_code);
				}
			}
				
		}
	}
	private class OnExitLoginListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Shown before the request and dismissed in OnUserAccountCallback.onPostResult.
			mLoginOutDialog.show();
			RequestConfig.LoginOutConfig config = new RequestConfig.LoginOutConfig();
			RequestData.LoginOutData data = new RequestData.LoginOutData();
			data.setPhoneNumber(mAccount.getPhoneNumber());
			config.addType();
			config.addData(data);
			mWorker.loginOut(config);
		}
		
	}
	private class OnItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.ll_item_pay){
				startActivity(new Intent(UserCenterActivity.this, UctRechargeNewActivity.class));
			}else if(v.getId() == R.id.ll_item_refund){
				// Both branches finish this screen, so going back from the refund screens does not
				// return to it; for `cd` 0 or any value other than 1 or 2 the click does nothing.
				if (cd==2) {
					startActivity(new Intent(UserCenterActivity.this,UctRefundActivity.class));
					UserCenterActivity.this.finish();
				}if (cd==1) {
					startActivity(new Intent(UserCenterActivity.this,Chexiaotuikuan.class));
					UserCenterActivity.this.finish();
				}
				
			}else if(v.getId() == R.id.ll_item_history){
				startActivity(new Intent(UserCenterActivity.this, MainHistoryActivity.class));
			}else if(v.getId() == R.id.ll_item_change_password){
				startActivity(new Intent(UserCenterActivity.this, UctChangePwdActivity.class));
			}
		}
		
	}
}
