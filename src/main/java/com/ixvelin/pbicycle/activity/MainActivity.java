/*
 * Hosts the app's main screen: a footer RadioGroup swaps four fragments in one container, and a
 * stored-account login runs as soon as the activity is created. onCreate builds the push dialog,
 * then initView creates the fragments, footer, login request, download dialog and app worker in
 * that order, then starts Baidu push. A login result with code 1 triggers an update-info request.
 * Its result can open an update dialog whose button starts a download, and progress and completion
 * return through OnAppWorkerCallback. A flag in the "JiGuangLoging" preferences makes onResume
 * show a dialog built from stored push text, and onStop clears that flag.
 */
package com.ixvelin.pbicycle.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.AppVersion;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.fragment.ContactUsFragment;
import com.ixvelin.pbicycle.fragment.MainHomeNewFragment;
import com.ixvelin.pbicycle.fragment.UctRentHistoryFragment;
import com.ixvelin.pbicycle.fragment.viegz_tiziliebiao;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.BPushUtils;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AppWorker;
import com.ixvelin.pbicycle.worker.UserAccountWorker;

public class MainActivity extends BaseActivity {
	/**
	 * Assigned in onCreate, so it holds the most recently created instance.
	 */
	public static MainActivity instance = null;
	/**
	 * Set to false whenever a non-home footer tab is selected; nothing in this class sets it back
	 * to true.
	 */
	public static Boolean isFinishHome=true;
	// /////////////////////////////////////////////////////////////////////////
	// Constants
	// /////////////////////////////////////////////////////////////////////////
	private static final String MAIN_HOME_FTAG = "main_home_ftag";
	private static final String MAIN_HISTORY_FTAG = "main_history_ftag";
	/**
	 * Tags let the footer listener find a fragment already in the manager, so each fragment
	 * instance is added at most once.
	 */
	private static final String MAIN_CONTACT_US_FTAG = "main_contact_us_ftag";
	private static final String MAIN_gengduo_US_FTAG = "main_gengduo_us_ftag";
	private static final String MAIN_tiezi_US_FTAG = "main_tiezi_us_ftag";
	// /////////////////////////////////////////////////////////////////////////
	// Member Variables
	// /////////////////////////////////////////////////////////////////////////
	private viegz_tiziliebiao tiezi;
	/**
	 * Sent as the login type by startCheck.
	 */
	private String loginType = "bootup";
	private gengduoFragment mgengduo;
	/**
	 * Filled from Build.MANUFACTURER and Build.MODEL in startCheck and sent with the login
	 * request.
	 */
	private String phoneType_sub;
	private String phoneType;
	private RadioGroup mFooterBar;
	private OnFooterBarChangedListener mFooterBarChangedlistener;
	private MainHomeNewFragment mMainHome;
	private UctRentHistoryFragment mMainHistory;
	private AppCache mCache;
	private UserAccount mAccount;
	private RequestConfig.LoginInConfig mConfig;
	private RequestData.LoginInData mData;
	private UserAccountWorker mWorker;
	private ContactUsFragment mContactUs;
	private AppWorker mAppWorker;
	private FreshAlertDialog mDownloadDialog;
	private TextView tvProgressRate;
	private ProgressBar pbProgressDownload;
	private AppWorker.AppDownloadTask mDownloadTask;
	private RadioButton main_footer_home;
	private RadioButton main_footer_history;
	private RadioButton gengduo;
	private RadioButton main_footer_more;
	/**
	 * Assigned in onResume; onStop edits through this same instance.
	 */
	SharedPreferences prefJ;
	SharedPreferences.Editor edit;
	/**
	 * Read from preferences on every resume; true means a pushed message is waiting to be shown.
	 */
	private Boolean JiGuangMH;
	private FreshAlertDialog mAlipayDialog;
	/**
	 * Copied from preferences in onResume and shown in mAlipayDialog.
	 */
	String pushTitle;
	String pushContent;



	// /////////////////////////////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		// Must run before onResume, which shows this dialog whenever the push flag is set.
		initDialog();
		instance = this;
	

		// Builds the fragments, footer, login check, download dialog and app worker.
		initView();
		initBaiduPush();
		
		 Log.d("pushmain", "JiGuangMH"+JiGuangMH+"oncreat执行了");
	}


	private void initDialog() {
		// The continue listener has an empty body, so only the cancel button dismisses this
		// dialog.
		mAlipayDialog = ActivityUtil.alipayDialog(MainActivity.this,
				new OnContinueDialogButton2(), new OnCancelDialogButton2());
	}
	
	@Override
	public void onResume() {
		// Re-read on every resume, so a flag written while the activity was in the background is
		// picked up on return.
		prefJ = getSharedPreferences("JiGuangLoging", 
				MODE_PRIVATE);
		JiGuangMH = prefJ.getBoolean("JiGuangMH", false);
		
		 // When the flag is set, the dialog is shown and filled from the two stored strings, which
		 // are null if the keys are missing.
		 if(JiGuangMH){
			 mAlipayDialog.show();
			 pushTitle= prefJ.getString("pushTitle", null);
			 pushContent= prefJ.getString("pushContent", null);
				mAlipayDialog.setTitle(pushContent);
				mAlipayDialog.setMessage(pushTitle);
		 }

		
		 Log.d("pushmain", "onResume执行了"+"JiGuangMH"+JiGuangMH);
			super.onResume();
		}
	
	   @Override
	protected void onRestart() {
		 Log.d("pushmain", "onRestart执行了");
		super.onRestart();
		

	}
	
		@Override
		public void onPause() {
			 Log.d("pushmain", "onPause执行了");
			super.onPause();
		}

		@Override
		protected void onStop() {
			
			 // Clearing the flag on stop keeps the same message from showing again on the next
			 // resume unless the flag is set to true again.
			 edit = prefJ.edit();
			   edit.putBoolean("JiGuangMH",false);     
			   edit.commit();

			super.onStop();

			 Log.d("pushmain", "onStop执行了");

		}

		@Override
		protected void onDestroy() {
			
			 Log.d("pushmain", "onDestroy执行了");
			super.onDestroy();

		}

	/**
	 * 初始化百度推送服务
	 */
	private void initBaiduPush() {
		// Starts push work with the application context, login type 0 and the key returned by
		// BPushUtils.getMetaValue.
		PushManager.startWork(this.getApplicationContext(),0,
				BPushUtils.getMetaValue(this));
	}

	private void initView() {
		// Fragments are created first because initFooterBar registers mMainHome as the active
		// fragment.
		initFragment();
		initFooterBar();
		checkLogin();
		initDownloadDialog();
		initAppWorker();
	}

	private void initFooterBar() {
		mFooterBar = (RadioGroup) findViewById(R.id.main_footer_bar);
		main_footer_home = (RadioButton) findViewById(R.id.main_footer_home);
		main_footer_history = (RadioButton) findViewById(R.id.main_footer_history);
		gengduo = (RadioButton) findViewById(R.id.gengduo);
		main_footer_more = (RadioButton) findViewById(R.id.main_footer_more);
		mFooterBarChangedlistener = new OnFooterBarChangedListener();
		// mMainHome was already added by initFragment, so the first tab change detaches it.
		mFooterBarChangedlistener.setActiveFragment(mMainHome);
		mFooterBar.setOnCheckedChangeListener(mFooterBarChangedlistener);
	}

	private void checkLogin() {
		// The cache comes first because initUserAccount reads from it, and the worker must exist
		// before startCheck calls loginIn.
		initAppCache();
		initUserAccount();
		initUserAccountWorker();
		startCheck();
	}

	private void initUserAccount() {
		mAccount = new UserAccount();
		// Rebuilds the saved account from the string stored under "user_account_key"; the phone
		// number and password sent at login come from here.
		mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
	}

	private void initAppCache() {
		mCache = ((AppContext) getApplication()).getAppCache();
	}

	private void startCheck() {

		// Registration id and IMEI are read from the "JiGuang" preferences and are sent as null if
		// they were never stored.
		SharedPreferences pref = getSharedPreferences("JiGuang",
				MODE_PRIVATE);
		String registerId = pref.getString("registerId", null);
		String androidImei = pref.getString("androidImei", null);
		phoneType_sub = Build.MANUFACTURER;
		phoneType = Build.MODEL;
		mData = new RequestData.LoginInData();
		mConfig = new RequestConfig.LoginInConfig();
		mData.setPhoneNumber(mAccount.getPhoneNumber());
		mData.setLoginPaswod(mAccount.getPassword());
		mData.setLoginType(loginType);
		mData.setPushChannel(registerId);
		mData.setDeviceType("Android");
		mData.setDeviceImei(androidImei);
		mData.setDeviceProduce(phoneType_sub);
		mData.setDeviceVersion(phoneType);
		// The data object is attached and the type set before the config is handed to the worker.
		mConfig.addData(mData);
		mConfig.addType();
		
		// The outcome is delivered to OnLoginInCallback.
		mWorker.loginIn(mConfig);
	}

	

	private void initUserAccountWorker() {
		mWorker = new UserAccountWorker((AppContext) getApplicationContext());
		// Login outcomes go to OnLoginInCallback, which decides between the update check and a
		// return to LoginActivity.
		mWorker.setCallback(new OnLoginInCallback());
	}

	private void initAppWorker() {
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.setCallback(new OnAppWorkerCallback());
	}

	/**
	 * The dialog's view is inflated here so tvProgressRate and pbProgressDownload can be updated
	 * during the download.
	 */
	private void initDownloadDialog() {
		View content = getLayoutInflater().inflate(
				R.layout.common_progress_dialog, null);
		tvProgressRate = (TextView) content
				.findViewById(R.id.tv_progress_rate);
		pbProgressDownload = (ProgressBar) content
				.findViewById(R.id.pb_progress_download);
		mDownloadDialog = ActivityUtil.appDownloadDialog(this, content);
		// Because it is not cancelable, back presses and outside touches do not cancel the dialog,
		// so OnDownloadCancelListener runs only if cancel() is called on it.
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.setOnCancelListener(new OnDownloadCancelListener());
	}

	/**
	 * All five fragments are created once, but only home is added now; the others are added the
	 * first time their tab is selected.
	 */
	private void initFragment() {
		mMainHome = new MainHomeNewFragment();
		mMainHistory = new UctRentHistoryFragment();
		mContactUs = new ContactUsFragment();
		mgengduo=new gengduoFragment();
		tiezi=new viegz_tiziliebiao();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_container, mMainHome, MAIN_HOME_FTAG).commit();
	}

	private void updateApp() {
		// The request carries an empty data object; the result arrives in OnAppWorkerCallback and
		// is routed to checkLatestApp.
		RequestConfig.AppUpdateInfoConfig appInfoConfig = new RequestConfig.AppUpdateInfoConfig();
		RequestData.AppUpdateInfoData appInfoData = new RequestData.AppUpdateInfoData();
		appInfoConfig.addType();
		appInfoConfig.addData(appInfoData);
		mAppWorker.getAppUpdateInfo(appInfoConfig);
	}

	private void checkLatestApp(AppWorker.AppUpdateInfoResult result) {
		AppVersion appVersion = result.getAppVersion();
		PackageInfo packageInfo = ((AppContext) getApplicationContext())
				.getPackageInfo();

		// An update is offered only when the installed versionCode is lower than the server's,
		// e.g. 12 < 13 opens the dialog, while 13 or higher does nothing.
		if (packageInfo.versionCode < appVersion.getVerCode()) {
			FreshAlertDialog dialog = null;
			// With no update comment the default message string is used; otherwise the comment is
			// split into lines.
			if (TextUtils.isEmpty(appVersion.getVerUpdateComment())) {
				dialog = ActivityUtil.appUpdateAlertDialog(this,
						getString(R.string.app_update_dialog_message),
						new OnUpdateDialogButton(), new OnCancelDialogButton());
			} else {
				dialog = ActivityUtil
						.appUpdateAlertDialog(
								this,
								splitCommet(appVersion.getVerUpdateComment()),
								new OnUpdateDialogButton(),
								new OnCancelDialogButton());
			}
			dialog.show();
		}
	}

	private void processDownload(AppWorker.AppDownloadResult result) {
		// Code -1 shows a failure toast and code 1 installs the file at the result's path; any
		// other code does nothing.
		if (result.getCode() == -1) {
			ActivityUtil.showToast(this, R.string.app_download_fail);
		} else if (result.getCode() == 1) {
			ActivityUtil.installApp(this, result.getAppPath());
		}
	}

	/**
	 * Turns each "#" into a line break, e.g. "a#b#c" becomes "a\nb\nc". String.split drops
	 * trailing empty pieces, so "a#b#" becomes "a\nb".
	 */
	private String splitCommet(String src) {
		String[] subString = src.split("#");
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < subString.length; i++) {
			result.append(subString[i]);

			if (i != subString.length - 1) {
				result.append("\n");
			}
		}
		return result.toString();
	}

	private void startDownload() {
		// Resets the display to 0 before showing the dialog, so a rate left from an earlier
		// download is not shown.
		updateProgressRate(0);
		mDownloadDialog.show();
		// The returned task is kept so OnDownloadCancelListener can cancel it.
		mDownloadTask = mAppWorker.downloadLatestApp();
	}

	private void updateProgressRate(int value) {
		// The same value fills the formatted text and the progress bar.
		tvProgressRate
				.setText(getString(R.string.common_progress_rate, value));
		pbProgressDownload.setProgress(value);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// Back on any tab but home checks the home button, and the footer listener then switches
		// fragments; only back on home exits the app. Either way the key is consumed by returning
		// true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!(mFooterBarChangedlistener.getActiveFragment() instanceof MainHomeNewFragment)) {
				mFooterBar.check(R.id.main_footer_home);
			} else {
				ActivityUtil.exitAppOnKeyBack(this);
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Menu, search and all other keys get the default handling.
			result = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			result = super.onKeyDown(keyCode, event);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// /////////////////////////////////////////////////////////////////////////
	// Internal Classes
	// /////////////////////////////////////////////////////////////////////////
	private class OnCancelDialogButton implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
	private class OnCancelDialogButton2 implements
	DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
	private class OnContinueDialogButton2 implements
	DialogInterface.OnClickListener {
@Override
public void onClick(DialogInterface dialog, int which) {
}
}
	private class OnUpdateDialogButton implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The update dialog is closed before the download dialog opens.
			dialog.dismiss();
			startDownload();
		}
	}

	private class OnDownloadCancelListener implements
			DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Null until startDownload has run.
			if (mDownloadTask != null) {
				mDownloadTask.cancleDownload();
			}
		}
	}

	private class OnLoginInCallback implements UserAccountWorker.RequestCallback {
		
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// On an exception the user sees a toast and stays on this screen with the saved
			// account kept.
			if (result.isException()) {
				ActivityUtil.showToast(MainActivity.this,result.getExMsg());
			} else if (result.isDataEmpty()) {
				// Empty data is handled like a rejected login: the saved account is removed, all
				// activities are finished, and LoginActivity opens.
				mCache.removeFromPrefs("user_account_key");
				finishAllActivity();
				startActivity(new Intent(MainActivity.this, LoginActivity.class));
			} else {
				// Only code 1 counts as a successful login and leads to the update check; any
				// other code clears the account and goes back to login.
				if(1==((UserAccountWorker.LoginInResult) result).getCode()){
				
					updateApp();
				}else{
					mCache.removeFromPrefs("user_account_key");
					finishAllActivity();
					
					startActivity(new Intent(MainActivity.this, LoginActivity.class));
				}
			}
		}
	}

	/**
	 * Tracks the fragment currently shown so it can be detached before the next one is displayed.
	 */
	private class OnFooterBarChangedListener implements
			RadioGroup.OnCheckedChangeListener {
		private Fragment activeFragment;

		public Fragment getActiveFragment() {
			return activeFragment;
		}

		public void setActiveFragment(Fragment activeFragment) {
			this.activeFragment = activeFragment;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			Fragment active = getActiveFragment();

			if (active != null) {
				// Detaching the previous fragment first keeps only one fragment attached in the
				// container.
				getSupportFragmentManager().beginTransaction().detach(active)
						.commit();
			}

			// Each branch highlights the chosen button, resets the other three to the transparent
			// background, and reuses the fragment through its tag.
			if (checkedId == R.id.main_footer_home) {
				main_footer_home.setBackgroundResource(R.drawable.z_shengye2);
				main_footer_more.setBackgroundResource(R.drawable.bz_touming);
				gengduo.setBackgroundResource(R.drawable.bz_touming);
				main_footer_history.setBackgroundResource(R.drawable.bz_touming);
				Fragment fragment = getSupportFragmentManager()
						.findFragmentByTag(MAIN_HOME_FTAG);

				// Three cases: never added, so the instance is added; detached by an earlier
				// switch, so it is reattached; otherwise it is shown.
				if (fragment == null) {
					getSupportFragmentManager().beginTransaction()
							.add(R.id.main_container, mMainHome, MAIN_HOME_FTAG)
							.commit();
					fragment = mMainHome;
				} else if (fragment.isDetached()) {
					getSupportFragmentManager().beginTransaction()
							.attach(fragment).commit();
				} else {
					getSupportFragmentManager().beginTransaction()
							.show(fragment).commit();
				}
				setActiveFragment(fragment);
			} else if (checkedId == R.id.main_footer_history) {
				isFinishHome=false;
				main_footer_home.setBackgroundResource(R.drawable.bz_touming);
				main_footer_more.setBackgroundResource(R.drawable.bz_touming);
				gengduo.setBackgroundResource(R.drawable.bz_touming);
				main_footer_history.setBackgroundResource(R.drawable.z_qiquan);
				Fragment fragment = getSupportFragmentManager()
						.findFragmentByTag(MAIN_tiezi_US_FTAG);

				if (fragment == null) {
					getSupportFragmentManager().beginTransaction()
							.add(R.id.main_container, tiezi, MAIN_tiezi_US_FTAG)
							.commit();
					fragment = tiezi;
				} else if (fragment.isDetached()) {
					getSupportFragmentManager().beginTransaction()
							.attach(fragment).commit();
				} else {
					getSupportFragmentManager().beginTransaction()
							.show(fragment).commit();
				}
				setActiveFragment(fragment);
			} else if (checkedId == R.id.main_footer_more) {
				isFinishHome=false;
				main_footer_home.setBackgroundResource(R.drawable.bz_touming);
				main_footer_more.setBackgroundResource(R.drawable.z_wode2);
				gengduo.setBackgroundResource(R.drawable.bz_touming);
				main_footer_history.setBackgroundResource(R.drawable.bz_touming);
				Fragment fragment = getSupportFragmentManager()
						.findFragmentByTag(MAIN_CONTACT_US_FTAG);

				if (fragment == null) {
					getSupportFragmentManager()
							.beginTransaction()
							.add(R.id.main_container, mContactUs,
									MAIN_CONTACT_US_FTAG).commit();
					fragment = mContactUs;
				} else if (fragment.isDetached()) {
					getSupportFragmentManager().beginTransaction()
							.attach(fragment).commit();
				} else {
					getSupportFragmentManager().beginTransaction()
							.show(fragment).commit();
				}
				setActiveFragment(fragment);
			} else if (checkedId == R.id.gengduo) {
				isFinishHome=false;
				main_footer_home.setBackgroundResource(R.drawable.bz_touming);
				main_footer_more.setBackgroundResource(R.drawable.bz_touming);
				gengduo.setBackgroundResource(R.drawable.z_gengduo2);
				main_footer_history.setBackgroundResource(R.drawable.bz_touming);
				Fragment fragment = getSupportFragmentManager()
						.findFragmentByTag(MAIN_gengduo_US_FTAG);

				if (fragment == null) {
					getSupportFragmentManager()
							.beginTransaction()
							.add(R.id.main_container, mgengduo,
									MAIN_gengduo_US_FTAG).commit();
					fragment = mgengduo;
				} else if (fragment.isDetached()) {
					getSupportFragmentManager().beginTransaction()
							.attach(fragment).commit();
				} else {
					getSupportFragmentManager().beginTransaction()
							.show(fragment).commit();
				}
				setActiveFragment(fragment);
			}
		}
	}

	/**
	 * One callback serves both the update-info request and the download, and tells them apart by
	 * result type.
	 */
	private class OnAppWorkerCallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onProgressUpdate(ResultBase progress) {
			// Only download progress objects update the rate; other progress types are ignored.
			if (progress instanceof AppWorker.AppDownloadProgress) {
				updateProgressRate(((AppWorker.AppDownloadProgress) progress)
						.getRate());
			}
		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result instanceof AppWorker.AppDownloadResult) {
				// The download dialog is dismissed for every download result, including failures,
				// before the result is examined.
				mDownloadDialog.dismiss();
			}
			if (result.isException()) {
				ActivityUtil.showToast(MainActivity.this,result.getExMsg());
			} else if (result.isDataEmpty()) {
				// Empty data gets the same toast of getExMsg as an exception.
				ActivityUtil.showToast(MainActivity.this,result.getExMsg());
			} else {
				if (result instanceof AppWorker.AppUpdateInfoResult) {
					checkLatestApp((AppWorker.AppUpdateInfoResult) result);
				} else if (result instanceof AppWorker.AppDownloadResult) {
					processDownload((AppWorker.AppDownloadResult) result);
				}
			}
		}
	}

}
