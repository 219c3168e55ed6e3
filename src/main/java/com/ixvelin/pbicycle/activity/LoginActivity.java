/*
 * Runs the login screen. At creation it either skips straight to MainActivity, when a saved
 * account exists and the "JiGuangLoging" flag is false, or waits for the user to enter a phone
 * number and password. A login click validates the input, fills the shared request fields with
 * device details and the push registration id, and hands them to UserAccountWorker. The worker's
 * callback on OnLoginInCallback stores the account and several preference values on code 1, or
 * shows an error toast. Separately, a location client pushes district and city into AppContext on
 * each fix until the activity stops or is destroyed.
 */
package com.ixvelin.pbicycle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.activity.JumpMediaActivity;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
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
import com.ixvelin.pbicycle.worker.UserAccountWorker;

public class LoginActivity extends BaseActivity {

	/**
	 * Key in this activity's own preferences (getPreferences) that holds the last recorded version
	 * code.
	 */
	private static final String PRE_VERSION_CODE_KEY = "pre_version_code_key";

	/**
	 * The same data and config objects are refilled and passed to the worker on every login click.
	 */
	private RequestData.LoginInData data = new RequestData.LoginInData();
	private RequestConfig.LoginInConfig config = new RequestConfig.LoginInConfig();
	private FreshAlertDialog mLoginDialog;
	private UserAccountWorker mWorker;
	private InputMethodManager mInputManager;
	private FreshEditTextView ftvPhoneNumber;
	private FreshEditTextView ftvPassword;
	private Button btnLoginAction;
	private TextView tvRegister, tvFindPassword;
	/**
	 * Filled only after a successful login, then serialized into the cache under
	 * "user_account_key".
	 */
	private UserAccount mAccount = new UserAccount();
	private AppCache mCache;
	public static LoginActivity instance = null;
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	private String District;
	SharedPreferences pref;
	private SharedPreferences sp;
	private SharedPreferences sp1;
	/**
	 * Starts as "bootup" and becomes "signin" on the first login click; nothing sets it back.
	 */
	private String LoginType = "bootup";
	private String registerId, phoneType, phoneType_sub, phoneNumber,
			phoneNumber2, password2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// If initLoginView has already called finish(), the rest of onCreate still runs, so pref
		// and the location client are set up in both cases.
		initLoginView();

		// 获取JPushInterface实例的注册id（RigistrationID）

		pref = getSharedPreferences("JiGuang", MODE_PRIVATE);
		// The registration id is cached in the "JiGuang" preferences and is null when nothing was
		// ever stored.
		registerId = pref.getString("registerId", null);
		Log.d("District", registerId + "dd");
		// An empty fetched id is stored too, and because empty matches this check, the next launch
		// fetches it again.
		if (registerId == null || registerId.equals("")) {
			JPushInterface.init(getApplicationContext());
			registerId = JPushInterface
					.getRegistrationID(getApplicationContext());

			SharedPreferences.Editor editor = pref.edit();
			editor.putString("registerId", registerId);
			editor.commit();

		}

		instance = this;
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		// Asks for a fix every 2000 ms; setIsNeedAddress is what lets getDistrict and getCity
		// return values in the listener.
		option.setScanSpan(2000);
		option.setOpenGps(true);
		option.setLocationMode(LocationMode.Device_Sensors);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();

		SDKInitializer.initialize(getApplicationContext());
	}

	private void initLoginView() {
		// Must run first, because initUserAccount reads mCache.
		initAppCache();
		initInputMethod();
		initLoginButtonView();
		initUserAccountWorker();
		initLoginDialog();
		initRegisterButton();
		// A stored account counts as logged in when either its phone number or its password is
		// non-empty.
		if (initUserAccount()) {
			Boolean JiGuangLoging = getSharedPreferences("JiGuangLoging",
					Context.MODE_PRIVATE).getBoolean("JiGuangLoging", false);
			if (!JiGuangLoging) {
				/**
				 * 获取sharedpreferences对象
				 */
				SharedPreferences sp = getPreferences(MODE_PRIVATE);

				/**
				 * 获取当前版本号
				 */

				int currentVersionCode = getVersionCode();

				// The default of -1 means any non-negative version code is written on the first
				// auto-entry.
				int preVersionCode = sp.getInt(PRE_VERSION_CODE_KEY, -1);
				if (currentVersionCode > preVersionCode) {
					sp.edit()
							.putInt(PRE_VERSION_CODE_KEY, currentVersionCode)
							.commit();

				}
				Intent intent = new Intent(this, MainActivity.class);
				// logintype标识登录时动作，BOOTUP表示打开程序直接进入，SIGNIN表示输入账号密码进入
				intent.putExtra("loginType", "bootup");
				startActivity(intent);
				// Removes the login screen so Back from MainActivity does not return here.
				finish();
			} else {
				// Shown when the flag is true; the user then stays on this screen and logs in
				// manually.
				Toast.makeText(this, "\u60a8\u7684\u8d26\u53f7\u5df2\u7ecf\u5728\u522b\u7684\u8d26\u53f7\u767b\u9646\uff0c\u8bf7\u91cd\u65b0\u767b\u9646\u3002", Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		mLocClient.stop();
	}

	/**
	 * 获取当前版本号
	 */
	private int getVersionCode() {
		PackageInfo packageInfo = ((AppContext) getApplicationContext())
				.getPackageInfo();
		return packageInfo.versionCode;
	}

	private boolean initUserAccount() {
		UserAccount account = new UserAccount();
		// Rebuilds the account from the string that the success path of onPostResult writes under
		// the same key.
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		return !TextUtils.isEmpty(account.getPhoneNumber())
				|| !TextUtils.isEmpty(account.getPassword());
	}

	private void initAppCache() {
		mCache = ((AppContext) getApplication()).getAppCache();
	}

	private void initUserAccountWorker() {
		mWorker = new UserAccountWorker((AppContext) getApplicationContext());
		// The callback is set before any loginIn call can happen, since the buttons are only
		// usable after onCreate.
		mWorker.setCallback(new OnLoginInCallback());
	}

	private void initLoginButtonView() {
		btnLoginAction = (Button) findViewById(R.id.btn_login_action);
		btnLoginAction.setOnClickListener(new OnLoginActionImp());
		ftvPhoneNumber = (FreshEditTextView) findViewById(R.id.ftv_phone_number);
		ftvPassword = (FreshEditTextView) findViewById(R.id.ftv_password);
	}

	private void initLoginDialog() {
		mLoginDialog = ActivityUtil.loginLoadingDialog(this);
		// Not cancelable, so the user cannot dismiss it while a request is pending; only
		// onPostResult dismisses it.
		mLoginDialog.setCancelable(false);
	}

	private void initRegisterButton() {
		tvRegister = (TextView) findViewById(R.id.tv_login_register);
		tvFindPassword = (TextView) findViewById(R.id.tv_login_findPassword);
		tvRegister.setOnClickListener(new OnRegisterListener());
		tvFindPassword.setOnClickListener(new OnFindPasswordListener());
	}

	private void initInputMethod() {
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void hideInputMethod(View view) {
		mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private class OnLoginInCallback implements UserAccountWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Dismissed first, so every result path, error or success, closes the loading dialog.
			mLoginDialog.dismiss();
			// Both the exception case and the empty-data case show the message from getExMsg.
			if (result.isException())
				ActivityUtil.showToast(LoginActivity.this, result.getExMsg());
			else if (result.isDataEmpty())
				ActivityUtil.showToast(LoginActivity.this, result.getExMsg());
			else {
				// Any result that is neither an exception nor empty is treated as a LoginInResult.
				UserAccountWorker.LoginInResult mResult = (UserAccountWorker.LoginInResult) result;
				// 登录返回值 “1”代表登陆成功，其余返回值对应各自的错误提示
				if (1 == mResult.getCode()) {
					// Takes the values from the last submitted request, not from the current text
					// fields.
					mAccount.setPhoneNumber(data.getPhoneNumber());
					mAccount.setPassword(data.getLoginPaswod());
					// The account is persisted before the jump; if the cache write fails, the
					// password error text is shown instead.
					if (mCache.addToPrefs("user_account_key",
							mAccount.accountToString())) {
						startActivity(new Intent(LoginActivity.this,
								MainActivity.class));
						JumpMediaActivity.instance.finish();
						SharedPreferences pref = getSharedPreferences(
								"JiGuangLoging", MODE_PRIVATE);
						SharedPreferences.Editor editj = pref.edit();
						// Clearing the flag lets the next launch take the auto-entry path in
						// initLoginView.
						editj.putBoolean("JiGuangLoging", false);
						editj.commit();
						sp1 = getSharedPreferences("ridebikeinfo",
								MODE_PRIVATE);
						SharedPreferences.Editor editor = sp1.edit();
						editor.putInt("name", 2);

						editor.commit();
						// 存放手机号
						sp = getSharedPreferences("stepCounter",
								Context.MODE_MULTI_PROCESS);
						SharedPreferences.Editor et = sp.edit();
						et.putString("stepPhone", data.getPhoneNumber());
						et.commit();

						finish();
					} else {
						ActivityUtil.showToast(LoginActivity.this,
								R.string.login_password_error_code);
					}
				} else if (-1 == mResult.getCode()) {
					ActivityUtil.showToast(LoginActivity.this,
							R.string.login_error_code);
				} else if (4 == mResult.getCode()) {
					ActivityUtil.showToast(LoginActivity.this,
							R.string.login_password_error_code);

				} else if (3 == mResult
						.getCode()) {
					ActivityUtil.showToast(LoginActivity.this,
							R.string.login_account_empty_code);
				} else if (5 == mResult
						.getCode()) {
					ActivityUtil.showToast(LoginActivity.this,
							R.string.login_account_login_in_code);
				} else if (2 == mResult
						.getCode()) {
					ActivityUtil.showToast(LoginActivity.this,
							R.string.login_account_login_loss);
				}

			}
		}
	}

	private class OnRegisterListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			// 把输入的电话号码带到注册页面
			Bundle bundle = new Bundle();
			// Passes whatever is typed, even an empty string, to RegisterActivity under "number".
			String str = ftvPhoneNumber.getEditableText().toString();
			if (str != null) {
				bundle.putString("number", str);
				mIntent.putExtras(bundle);
			}
			startActivity(mIntent);

		}

	}

	private class OnFindPasswordListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(LoginActivity.this,
					RetrieveActivity.class));

		}

	}

	private class OnLoginActionImp implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			LoginType = "signin";
			hideInputMethod(v);
			phoneNumber = ftvPhoneNumber.getEditableText().toString();
			String password = ftvPassword.getEditableText().toString();

			// Read from the "JiGuang" preferences; if it was never written it is null and is sent
			// as null.
			String androidImei = pref.getString("androidImei", null);
			phoneType_sub = Build.MANUFACTURER;
			phoneType = Build.MODEL;

			// Retries fetching the registration id if onCreate could not get one.
			if (registerId == null || registerId.equals("")) {
				JPushInterface.init(getApplicationContext());
				registerId = JPushInterface
						.getRegistrationID(getApplicationContext());

				SharedPreferences.Editor editor = pref.edit();
				editor.putString("registerId", registerId);
				editor.commit();

			}
			// Only a warning; the login request below still goes out with the empty id.
			if (registerId == null || registerId.equals("")) {
				Toast.makeText(LoginActivity.this, "\u8bf7\u4fdd\u6301\u7f51\u7edc\u7545\u901a",
						Toast.LENGTH_LONG).show();
			}
			// Short-circuits: the password is checked only when the phone number passes, so at
			// most one toast appears.
			if (checkInput(phoneNumber, password)) {
				data.setPhoneNumber(phoneNumber);
				data.setLoginPaswod(password);
				data.setLoginType(LoginType);
				data.setPushChannel(registerId);
				data.setDeviceType("Android");
				data.setDeviceImei(androidImei);
				data.setDeviceProduce(phoneType_sub);
				data.setDeviceVersion(phoneType);
				// Loads the filled data into the config before the worker sends the request.
				config.addData(data);
				config.addType();
				mWorker.loginIn(config);
				// The dialog stays open until onPostResult dismisses it.
				mLoginDialog.show();
			}

		}

	}

	private boolean checkInput(String phoneNumber, String password) {
		return checkPhoneNumber(phoneNumber) && checkPassword(password);
	}

	private boolean checkPhoneNumber(String phoneNumber) {
		boolean flag = true;
		// An empty number gets its own message; only a non-empty number is format-checked by
		// PTextUtil.
		if (TextUtils.isEmpty(phoneNumber)) {
			flag = false;
			ActivityUtil
					.showToast(LoginActivity.this, R.string.login_phoneNumber_empty);
		} else if (!PTextUtil.isPhoneNumber(phoneNumber)) {
			flag = false;
			ActivityUtil
					.showToast(LoginActivity.this, R.string.login_phoneNumber_error);
		}
		return flag;
	}

	private boolean checkPassword(String password) {
		boolean flag = true;
		if (TextUtils.isEmpty(password)) {
			flag = false;
			ActivityUtil.showToast(LoginActivity.this,
					R.string.login_register_password_empty);
		} else if (password.length() < 6) {
			flag = false;
			ActivityUtil.showToast(LoginActivity.this,
					R.string.login_register_password_minlen);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters before stopping, so no late fix reaches the listener after destruction.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			District = location.getDistrict();
			String city = location.getCity();

			// A null or blank district is replaced by a fixed district name; the city is passed on
			// unchanged, even when null.
			if (location.getDistrict() == null
					|| location.getDistrict().trim().equals("")) {
				District = "\u91d1\u534e";
			}

			// District and city are stored on the application object so other screens can read the
			// latest fix.
			AppContext message = (AppContext) getApplication();

			message.setDistrict(District);
			message.setCity(city);
			Log.d("District11111", District + "dd");

		}

	}
}
