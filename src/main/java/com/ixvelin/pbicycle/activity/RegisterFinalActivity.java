/*
 * Finishes sign-up once the phone number and SMS code arrive from the launching intent. A valid
 * password pair is sent as a register request through UserAccountWorker. Result code 0 closes the
 * earlier login screens and opens an invitation-code dialog. Confirming posts the code through
 * AppWorker. Ignoring it, or an accepted code, logs in with the same phone number and password,
 * caches the account and opens MainActivity. onCreate also caches a JPush registration id and
 * starts a one-shot Baidu location whose district is handed to AppContext.
 */
package com.ixvelin.pbicycle.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.activity.JumpMediaActivity;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.PTextUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.widget.FreshEditTextView;
import com.ixvelin.pbicycle.worker.AppWorker;
import com.ixvelin.pbicycle.worker.UserAccountWorker;

public class RegisterFinalActivity extends BaseActivity {
	//验证激活码
	EditText editText;	//激活码
	TextView textview;
	/**
	 * Builder of the invitation-code dialog most recently opened by dialog().
	 */
	private AlertDialog.Builder dialog2;

	private TextView tvHeaderTitle;// 标题
	private ImageButton ibBack;
	private InputMethodManager mInputManager;
	private Button btnNext; // 下一步

	private FreshEditTextView ftvPassword, ftvCheckPassword;
	private String mPhoneNumber; // 手机号码
	private String mSmsCode; // 验证码
	private String mPassword;
	private FreshAlertDialog ftdLoading; // loading

	private UserAccountWorker mWorker;
	private AppWorker mAppWorker;
	/**
	 * Created lazily on the first valid click of the next button and reused on later clicks.
	 */
	private RequestData.RegisterUserData mData; // 用户信息
	private RequestConfig.RegisterUserConfig mConfig; // 用户信息
	private AppCache mCache;

	// 点击登录
	private RequestData.LoginInData data = new RequestData.LoginInData();
	private RequestConfig.LoginInConfig config = new RequestConfig.LoginInConfig();
	/**
	 * Read from the "JiGuang" preferences, or fetched from JPush and stored there when absent;
	 * sent as the push channel at login.
	 */
	String registerId; // new pushId
	private SharedPreferences pref; // 登记极光Id

	private UserAccount mAccount = new UserAccount();
	private Context mContext; // 上下文
	private FreshAlertDialog mLoginDialog; // 登录dialog
	private SharedPreferences sp1;

	private String phoneType;
	private String phoneType_sub;
	private String phoneNumber;

	// 百度定位
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Last district reported by the location listener, or the fixed fallback when none was given.
	 */
	private String District;// 地址
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_final_activity);

		pref = getSharedPreferences("JiGuang", Context.MODE_PRIVATE); // 极光
		registerId = pref.getString("registerId", null);
		Log.d("onCreate", registerId+"dd");
		// A null or empty stored id triggers JPush init and a fresh lookup, whose result is
		// written back so later launches read it from preferences.
		if (registerId == null || registerId.equals("")) {
			JPushInterface.init(getApplicationContext());
			registerId = JPushInterface.getRegistrationID(getApplicationContext());
			SharedPreferences.Editor sp = pref.edit(); // 获取编辑器
			sp.putString("registerId", registerId);
			sp.commit(); // 提交修改
		}
		mContext = this;
		
		//百度定位
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		// Requests one GPS-only fix with an address so that onReceiveLocation can read a district.
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(0); // 单次定位
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors); // 只使用GPS
		option.setIsNeedAddress(true); // 设置以获取地址
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
		SDKInitializer.initialize(getApplicationContext());
		
		
		// Views, workers and cache are set up before the login dialog; the register click relies
		// on mWorker and mInputManager being ready.
		initRegisterView();
		initLoginDialog();

	}

	// 提交邀请码
	private void initWriteCode() {
		// The accept code is read from the EditText of the latest dialog(), so this must only run
		// after that dialog was shown.
		mAppWorker = new AppWorker(
				(AppContext) getApplicationContext());
		RequestData.WriteCodeData mData = new RequestData.WriteCodeData();
		mData.setPhoneNumber(mPhoneNumber);
		mData.setAcceptCode(editText.getText().toString());
		RequestConfig.WriteCodeConfig mConfig = new RequestConfig.WriteCodeConfig();
		mConfig.addData(mData);
		mAppWorker.writeCode(mConfig);
		mAppWorker.setCallback(new WriteCodeCallback());
	}

	private class OnContinueDialogButton implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Dismisses right after posting; leaving the screen is decided later by
			// WriteCodeCallback.
			initWriteCode();
			dialog.dismiss();
		}

	}

	private class OnCancelDialogButton implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Skipping the invitation code logs in straight away; finish() is called right after
			// the login request is issued, without waiting for its result.
			dialog.dismiss();
			initLoginData();
			finish();
		}
	}
	public class WriteCodeCallback implements AppWorker.RequestCallback {


		@Override
		public void onProgressUpdate(ResultBase update) {

		}

		@Override
		public void onPreUpdate() {
			
		}

		/**
		 * Code 1 logs in and closes this screen, and 3 reopens the dialog for another try. Codes
		 * -1 and 2 only show a toast, and any other code does nothing.
		 */
		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else if (result.isDataEmpty()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else {
				AppWorker.WriteCodeResult code = (AppWorker.WriteCodeResult) result;
				if (-1 == code.getCode()) {
					ActivityUtil.showToast(mContext, "系统解析错误");
				} else if (1 == code.getCode()) {
					initLoginData();
					finish();
				} else if (2 == code.getCode()) {
					ActivityUtil.showToast(mContext, "信息保存失败！");
				}else if (3 == code.getCode()) {
					String title = "邀请码不存在！\n请重新输入";
					dialog(title);
					textview.setText("邀请码不存在！");
					ActivityUtil.showToast(mContext, "邀请码不存在！");
				}
			}

		}

	}

	// 登陆
	private void initLoginData() {
		// Device IMEI is read from the same "JiGuang" preferences with a null default, alongside
		// the build manufacturer and model.
		String androidImei = pref.getString("androidImei",null);
		Log.d("onCreate",registerId+"dd");
		phoneType_sub = android.os.Build.MANUFACTURER;
		phoneType = android.os.Build.MODEL;
		// A local worker carries the login callback, so mWorker keeps its register callback.
		UserAccountWorker mWorker = new UserAccountWorker(
				(AppContext) getApplicationContext());
		data.setPhoneNumber(mPhoneNumber);
		// Logs in with whatever ftvPassword holds now, which passed checkPassword before
		// registering.
		data.setLoginPaswod(ftvPassword.getEditableText().toString());
		data.setLoginType("signin");
		data.setPushChannel(registerId);
		data.setDeviceType("Android");
		data.setDeviceImei(androidImei);
		data.setDeviceProduce(phoneType_sub);
		data.setDeviceVersion(phoneType);
		config.addData(data);
		config.addType();
		mWorker.loginIn(config);
		mWorker.setCallback(new OnLoginInCallback());
	}

	private class OnLoginInCallback implements UserAccountWorker.RequestCallback {
		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else if (result.isDataEmpty()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else {
				UserAccountWorker.LoginInResult code = (UserAccountWorker.LoginInResult) result;
				// The app only moves on to MainActivity if storing the account string in AppCache
				// succeeds; a failed save shows a toast and stays here.
				if (1 == code.getCode()) {
					// 本地数据
					mAccount.setPhoneNumber(data.getPhoneNumber());
					mAccount.setPassword(data.getLoginPaswod());
					if (mCache.addToPrefs("user_account_key", mAccount
							.accountToString())) {
						startActivity(new Intent(mContext, MainActivity.class));
						if (JumpMediaActivity.instance != null) {
							JumpMediaActivity.instance.finish();// 停止第一个欢迎页面
						}
						// 设置本地存值
						sp1 = mContext.getSharedPreferences("ridebikeinfo",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp1.edit();
						editor.putInt("name", 2); // 第一次登陆标识
						editor.commit();
						finish();

					} else {
						ActivityUtil.showToast(mContext,
								R.string.login_password_error_code); // 本地存值失败
					}
				} else if (-1 == code.getCode()) {
					ActivityUtil.showToast(mContext, R.string.login_error_code);
				} else if (4 == code.getCode()) {
					ActivityUtil.showToast(mContext,
							R.string.login_password_error_code);
				} else if (3 == code.getCode()) {
					ActivityUtil.showToast(mContext,
							R.string.login_account_empty_code);
				} else if (5 == code.getCode()) {
					ActivityUtil.showToast(mContext,
							R.string.login_account_login_in_code);
				}
			}

		}

	}

	private void initLoginDialog() {
		mLoginDialog = ActivityUtil.loginLoadingDialog(this);
		mLoginDialog.setCancelable(false);
	}

	/**
	 * Order matters only within onCreate: the click listener reads fields that the later init
	 * calls fill before any click can arrive.
	 */
	private void initRegisterView() {
		initInputMethod();
		initBackHeaderView();
		initNextButtonView();
		initEditTextView();
		initLoadingDialog();
		initWorker();
		initAppCache();
	}

	/**
	 * 按钮监听
	 * 
	 */
	private class OnNextListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String password = ftvPassword.getEditableText().toString();
			String checkPassword = ftvCheckPassword.getEditableText()
					.toString();
			// Short-circuit order: a bad phone number shows only its own toast and the passwords
			// are not checked.
			if (checkPhoneNumber(mPhoneNumber)
					&& checkPassword(password, checkPassword)) {
				hideInputMethod(v);
				ftdLoading.show();

				// Reuses the same request objects after an earlier failed attempt instead of
				// building new ones.
				if (mConfig == null) {
					mConfig = new RequestConfig.RegisterUserConfig();
					mData = new RequestData.RegisterUserData();
				}
				mPassword = password;
				mData.setPhoneNumber(mPhoneNumber);
				mData.setPassword(password);
				mData.setSmsCode(mSmsCode);
				mConfig.addType();
				mConfig.addData(mData);
				// The loading dialog shown above is dismissed in OnRegisterUserCallback for every
				// outcome.
				mWorker.registerUser(mConfig);
			}

		}

	}

	private void initNextButtonView() {
		btnNext = (Button) findViewById(R.id.btn_next_action);
		btnNext.setOnClickListener(new OnNextListener());
	}

	private void initEditTextView() {
		ftvPassword = (FreshEditTextView) findViewById(R.id.ftv_add_password);
		ftvCheckPassword = (FreshEditTextView) findViewById(R.id.ftv_check_password);
		// Without extras both values stay null, and checkPhoneNumber then rejects every click with
		// the empty-number toast.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mPhoneNumber = getIntent().getExtras().getString(RetrieveActivity.SEND_PHONE_NUMBER);
			mSmsCode = getIntent().getExtras().getString(RetrieveActivity.SEND_SMS_CODE);
		}
	}

	private void initWorker() {
		mWorker = new UserAccountWorker(
				(AppContext) getApplicationContext());
		mWorker.setCallback(new OnRegisterUserCallback());
	}

	private void initAppCache() {
		mCache = ((AppContext) getApplication()).getAppCache();
	}

	/**
	 * Centered, non-cancelable dialog whose y offset drops by 150 and width by 100 from the
	 * window's current attributes; under CENTER gravity a lower y moves it up.
	 */
	private void initLoadingDialog() {
		ftdLoading = ActivityUtil.registerDialog(this);
		ftdLoading.setCancelable(false);
		/* 设置loadingdialog位置和大小 */
		Window window = ftdLoading.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		attributes.y = attributes.y - 150;
		attributes.width = attributes.width - 100;
		window.setAttributes(attributes);
	}

	private void initBackHeaderView() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText(R.string.login_register_title);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}

	/**
	 * Empty input is tested before format, so each failure shows exactly one toast; true only when
	 * PTextUtil accepts the number.
	 */
	private boolean checkPhoneNumber(String number) {
		boolean result = true;
		if (TextUtils.isEmpty(number)) {
			result = false;
			ActivityUtil.showToast(this, R.string.login_phoneNumber_empty);
		} else if (!PTextUtil.isPhoneNumber(number)) {
			result = false;
			ActivityUtil.showToast(this, R.string.login_phoneNumber_error);
		}
		return result;
	}

	/**
	 * Checks stop at the first failure: "12345" gets the minimum-length toast and the confirmation
	 * is never read. "123456" against "123465" reaches the not-equal toast.
	 */
	private boolean checkPassword(String password, String checkPassword) {
		boolean result = true;
		if (TextUtils.isEmpty(password)) {
			result = false;
			ActivityUtil
					.showToast(this, R.string.login_register_password_empty);
		} else if (password.length() < 6) {
			result = false;
			ActivityUtil.showToast(this,
					R.string.login_register_password_minlen);
		} else if (TextUtils.isEmpty(checkPassword)) {
			result = false;
			ActivityUtil.showToast(this,
					R.string.login_register_cpassword_empty);
		} else if (!password.equals(checkPassword)) {
			result = false;
			ActivityUtil
					.showToast(this, R.string.login_register_password_nequal);
		}
		return result;
	}

	private void initInputMethod() {
		mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	private void hideInputMethod(View v) {
		mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private class OnRegisterUserCallback implements
			UserAccountWorker.RequestCallback {

		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			// The dialog is dismissed before branching so it never stays up on an error; a result
			// of any other type is ignored.
			ftdLoading.dismiss();
			if (result.isException()) {
				ActivityUtil.showToast(RegisterFinalActivity.this,
						result.getExMsg());
			} else if (result.isDataEmpty()) {
				ActivityUtil.showToast(RegisterFinalActivity.this,
						result.getExMsg());
			} else if (result instanceof UserAccountWorker.RegisterUserResult) {
				registerUserResult((UserAccountWorker.RegisterUserResult) result);
			}

		}

	}

	/**
	 * Here 0 means success and 1 means the account already exists; codes outside -1 to 2 show
	 * nothing.
	 */
	private void registerUserResult(UserAccountWorker.RegisterUserResult result) {
		if (result.getCode() == -1) {
			ActivityUtil.showToast(this, R.string.login_register_fail_code);
		} else if (result.getCode() == 1) {
			ActivityUtil.showToast(this,
					R.string.login_register_account_exist_code);
		} else if (result.getCode() == 2) {
			ActivityUtil.showToast(this, R.string.login_register_limit_code);
		} else if (result.getCode() == 0) {
			// 注册成功后LoginActivity/JumpMediaActivity销毁
			if (LoginActivity.instance != null) {
				LoginActivity.instance.finish();
			}
			if (JumpMediaActivity.instance != null) {
				JumpMediaActivity.instance.finish();
			}
			ActivityUtil.showToast(this, R.string.login_register_success);
			String title = "请输入邀请码\n没有请忽略";
			dialog(title);
		}
	}
	
	/**
	 * Builds a new EditText and TextView on each call, so initWriteCode always reads the newest
	 * dialog's input. Used both after registration and after a rejected invitation code.
	 */
	private void dialog(String title) {
		editText = new EditText(this);
		textview = new TextView(this);
		dialog2 = new AlertDialog.Builder(this)
				.setTitle(
						title)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(editText)
				.setPositiveButton("确定",
						new OnContinueDialogButton())
				.setNegativeButton("忽略",
						new OnCancelDialogButton());
		dialog2.show();
	}
	  /**
     * 定位SDK监听函数
     */
    
    public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null or blank district is replaced by a fixed default before being stored on
			// AppContext, so readers get a non-empty value once a fix arrives.
			District = location.getDistrict();
			if ( location.getDistrict() == null || location.getDistrict().trim().equals("")){
				District = "金华";
			}
			Log.d("dd",District+"dd");
			AppContext mHealthService = (AppContext) getApplication();
			mHealthService.setDistrict(District);
			
		}
    }
}
