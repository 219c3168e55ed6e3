/*
 * Builds the "more" screen: it inflates a layout, wires each row to open another activity, and
 * runs an in-app update flow through AppWorker. Clicking the version row disables it and sends an
 * update-info request. The worker's callback re-enables the row, compares the remote and local
 * version codes, and shows either the update dialog or a toast. Accepting the update opens a
 * non-cancelable progress dialog and starts a download task. Its progress moves the bar, and its
 * result closes the dialog and then installs the package or reports failure. Views, worker and
 * dialogs are all created in onCreateView, and every later callback relies on them.
 */
package com.ixvelin.pbicycle.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.activity.guzhang;
import app.ui.activity.sharepengy;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.MoreMapDownloadActivity;
import com.ixvelin.pbicycle.activity.UserGuidActivity;
import com.ixvelin.pbicycle.activity.baiduguanggao;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.AppVersion;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AppWorker;

public class MainMoreFragment extends Fragment {

	private View mRootView;
	private LinearLayout llCheckVersion;
	/**
	 * This view and pbProgressDownload belong to the download dialog's content view, not
	 * mRootView; updateProgressRate writes to both.
	 */
	private TextView tvProgressRate;
	private ProgressBar pbProgressDownload;

	private AppWorker mAppWorker;
	private FreshAlertDialog mDownloadDialog;
	private FreshAlertDialog mVersionDialog;
	/**
	 * Stays null until the first download starts, which is why the cancel listener checks it.
	 */
	private AppWorker.AppDownloadTask mDownloadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRootView = inflater.inflate(R.layout.main_more_fragment, container,
				false);
		// Must run after mRootView is assigned, because every setup method looks up its row in it.
		initMoreView();

		return mRootView;
	}

	/**
	 * initAppVersionView also creates the worker and both dialogs, so it must run before any click
	 * can reach updateApp or startDownload.
	 */
	private void initMoreView() {

		initMapDownloadView();
		initAppVersionView();
                guzhang();
                liuyan();
                fuwuzhinan();
                tuijianhaoyou();
                aboutus();
                rexian();
	}
         private void rexian(){
             LinearLayout rexian= (LinearLayout)mRootView.findViewById(R.id.rexian);
		rexian.setOnClickListener(new rexian());
         }
         private void aboutus(){
             LinearLayout about= (LinearLayout)mRootView.findViewById(R.id.about);
		about.setOnClickListener(new about());
         }
 /**
  * Shares its name with the rexian() method; the expression new rexian() always resolves to this
  * class, since method names and type names are looked up separately.
  */
 private class rexian implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The fully qualified name is needed because the simple name rexian here means this
			// inner class, not the target activity.
			Intent data=new Intent(getActivity(), app.ui.activity.rexian.class);
			startActivity(data);
		}
	}
 private class about implements View.OnClickListener{

		@Override
		public void onClick(View v) {
                       // Qualified for the same reason as in rexian: the simple name about refers
                       // to this inner class.
                       Intent i=new Intent(getActivity(), app.ui.activity.about.class);
			startActivity(i);
		}
                 
	}
         private void tuijianhaoyou(){
             LinearLayout fenxiangpengyou= (LinearLayout)mRootView.findViewById(R.id.fenxiangpengyou);
		fenxiangpengyou.setOnClickListener(new fenxiangpengyou());
         }
 private class fenxiangpengyou implements View.OnClickListener{

		@Override
		public void onClick(View v) {
                       Intent i=new Intent(getActivity(), sharepengy.class);
			startActivity(i);
		}
                 
	}
  private void liuyan(){
             LinearLayout liuyan= (LinearLayout)mRootView.findViewById(R.id.liuyan);
		liuyan.setOnClickListener(new liuyan());
         }
 private class liuyan implements View.OnClickListener{
		@Override
		public void onClick(View v) {
                       // Qualified because liuyan would resolve to this inner class rather than
                       // the activity.
                       Intent i=new Intent(getActivity(), app.ui.activity.liuyan.class);
			startActivity(i);
		}
                 
	}
        
       private void guzhang(){
                LinearLayout guzhang= (LinearLayout)mRootView.findViewById(R.id.guzhang);
		guzhang.setOnClickListener(new guzhangd());
         }
         private class guzhangd implements View.OnClickListener{
		@Override
		public void onClick(View v) {
                       // guzhang.class means the imported activity; the guzhang() method of the
                       // same name does not hide a type name.
                       Intent i=new Intent(getActivity(), guzhang.class);
			startActivity(i);
		}
                 
	}
         private void fuwuzhinan(){
                // This local variable is scoped to fuwuzhinan, so the UserGuidActivity.class
                // literal in fuwuzhinantz still refers to the imported activity.
                LinearLayout UserGuidActivity= (LinearLayout)mRootView.findViewById(R.id.fuwuzhinan);
		UserGuidActivity.setOnClickListener(new fuwuzhinantz());
         } 
         private class fuwuzhinantz implements View.OnClickListener{
		@Override
		public void onClick(View v) {
                       Intent i=new Intent(getActivity(), UserGuidActivity.class);
			startActivity(i);
		}
                 
	}
        private void guangao(){
                LinearLayout guanggao= (LinearLayout)mRootView.findViewById(R.id.tuijian);
		guanggao.setOnClickListener(new onguanggaoclick());
        }     
     private class onguanggaoclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
                       Intent i=new Intent(getActivity(), baiduguanggao.class);
			startActivity(i);
		}
                 
	}

	// init map download view-------------------------------------------------------------------
	private void initMapDownloadView() {
		LinearLayout mapDownload = (LinearLayout) mRootView
				.findViewById(R.id.ll_item_map_download);
		mapDownload.setOnClickListener(new OnMapDownloadClick());
	}

	// init app version view--------------------------------------------------------------------
	private void initAppVersionView() {
		// Kept as a field so the click handler can disable this row and the worker callback can
		// enable it again.
		llCheckVersion = (LinearLayout) mRootView.findViewById(R.id.qingli);
		llCheckVersion.setOnClickListener(new OnCheckAppVersion());

		TextView tvVersionCode = (TextView) mRootView
				.findViewById(R.id.tv_version_code);
		// The versionCode that checkLatestApp compares comes from this same package info, so the
		// label and the check stay consistent.
		PackageInfo pkg = ((AppContext) getActivity().getApplicationContext())
				.getPackageInfo();
		tvVersionCode.setText(pkg.versionName);

		/** initial app worker **/
		initAppWorker();

		/** initial download dialog **/
		initDownloadDialog();

		/** initial update dialog **/
		initVersionDialog();
	}

	// init work-------------------------------------------------------------------------------
	private void initAppWorker() {
		// Built on the application context rather than the activity.
		mAppWorker = new AppWorker(
				(AppContext) getActivity().getApplicationContext());
		mAppWorker.setCallback(new OnAppWorkerCallback());
	}

	// init dialog-----------------------------------------------------------------------------
	private void initDownloadDialog() {

		// Inflated with no parent because the view becomes dialog content rather than part of the
		// fragment layout.
		View content = getActivity().getLayoutInflater().inflate(
				R.layout.common_progress_dialog, null);
		tvProgressRate = (TextView) content
				.findViewById(R.id.tv_progress_rate);
		pbProgressDownload = (ProgressBar) content
				.findViewById(R.id.pb_progress_download);

		mDownloadDialog = ActivityUtil.appDownloadDialog(getActivity(), content);
		mDownloadDialog.setOnCancelListener(new OnDownloadCancelListener());
		// The dialog is non-cancelable; whenever a cancel does occur, the listener set above stops
		// mDownloadTask.
		mDownloadDialog.setCancelable(false);
	}

	/** init version dialog **/
	private void initVersionDialog() {
		// This default message applies only until checkLatestApp replaces it with the server's
		// comment or sets it again.
		mVersionDialog = ActivityUtil.appUpdateAlertDialog(getActivity(),
				getString(R.string.app_update_dialog_message),
				new OnUpdateDialogButton(), new OnCancelDialogButton());
	}

	/** start update **/
	private void updateApp() {
		// The request holds a type and an empty data object; the reply arrives later as an
		// AppUpdateInfoResult in OnAppWorkerCallback.onPostResult.
		RequestConfig.AppUpdateInfoConfig config = new RequestConfig.AppUpdateInfoConfig();
		RequestData.AppUpdateInfoData data = new RequestData.AppUpdateInfoData();
		config.addType();
		config.addData(data);

		mAppWorker.getAppUpdateInfo(config);
	}

	/** check latest app version or not **/
	private void checkLatestApp(AppWorker.AppUpdateInfoResult result) {
		AppVersion remoteVer = result.getAppVersion();

		PackageInfo localVer = ((AppContext) getActivity()
				.getApplicationContext()).getPackageInfo();

		// A three-way comparison of version codes. For example, local 5 and remote 6 shows the
		// update dialog, local 6 and remote 6 shows the "latest" toast, and local 7 and remote 6
		// shows the version-error toast.
		if (localVer.versionCode < remoteVer.getVerCode()) {
			// An empty or null comment falls back to the default message; otherwise each
			// '#'-separated part goes on its own line.
			if (TextUtils.isEmpty(remoteVer.getVerUpdateComment())) {
				mVersionDialog
						.setMessage(getString(R.string.app_update_dialog_message));
			} else {
				mVersionDialog.setMessage(splitCommet(remoteVer
						.getVerUpdateComment()));
			}
			mVersionDialog.show();
		} else if (localVer.versionCode == remoteVer.getVerCode()) {
			ActivityUtil.showToast(getActivity(), R.string.app_version_latest);
		} else if (localVer.versionCode > remoteVer.getVerCode()) {
			ActivityUtil.showToast(getActivity(), R.string.app_version_error);
		}
	}

	/** split update commet with "#" **/
	private String splitCommet(String src) {
		// For example, "Fix map#Faster load" becomes "Fix map\nFaster load". String.split drops
		// trailing empty strings, so "a#b#" gives "a\nb" with no final newline.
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

	/** start download latest app **/
	private void startDownload() {
		// Resets the bar to 0 first, so the rate left over from an earlier run is not shown when
		// the dialog opens.
		updateProgressRate(0);
		mDownloadDialog.show();
		// The task is kept so OnDownloadCancelListener can stop it.
		mDownloadTask = mAppWorker.downloadLatestApp();
	}

	/** update download progress rate **/
	private void updateProgressRate(int rate) {
		// The rate is passed as the format argument of the common_progress_rate string and also
		// set as the bar's progress.
		tvProgressRate.setText(getString(R.string.common_progress_rate, rate));
		pbProgressDownload.setProgress(rate);
	}

	/** on latest app download finished **/
	private void processDownload(AppWorker.AppDownloadResult result) {
		// Code -1 shows a failure toast and code 1 installs from the returned path; any other code
		// does nothing.
		if (result.getCode() == -1) {
			ActivityUtil.showToast(getActivity(), R.string.app_download_fail);
		} else if (result.getCode() == 1) {
			ActivityUtil.installApp(getActivity(), result.getAppPath());
		}
	}

	// inner class------------------------------------------------------------------------------
	private class OnMapDownloadClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(),MoreMapDownloadActivity.class));
		}

	}

	/** inner dialog listeners **/
	private class OnCancelDialogButton implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}

	/** inner dialog listeners **/
	private class OnUpdateDialogButton implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The prompt is closed before startDownload shows the progress dialog, so the two are
			// never on screen together.
			dialog.dismiss();
			startDownload();
		}
	}

	/** inner class listeners **/
	private class OnDownloadCancelListener implements
			DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			// A cancel can happen before any download has started, when the task is still null.
			if (mDownloadTask != null) {
				mDownloadTask.cancleDownload();
			}
		}
	}

	private class OnCheckAppVersion implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Stops repeat requests while one is in flight; onPostResult makes the row clickable
			// again when an AppUpdateInfoResult arrives.
			llCheckVersion.setClickable(false);
			updateApp();
		}

	}

	private class OnAppWorkerCallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onProgressUpdate(ResultBase progress) {
			// Only download progress moves the bar; other progress types are ignored.
			if (progress instanceof AppWorker.AppDownloadProgress) {
				AppWorker.AppDownloadProgress appProgress = (AppWorker.AppDownloadProgress) progress;
				updateProgressRate(appProgress.getRate());
			}
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Returns before touching any view or showing a toast once the fragment has no
			// activity, since getActivity would then be null.
			if (getActivity() == null) {
				return;
			}
			// The dismissal here and the re-enabling below happen before the error checks, so they
			// also run when the result is an exception or has no data.
			if (result instanceof AppWorker.AppDownloadResult) {
				mDownloadDialog.dismiss();
			}
			if (result instanceof AppWorker.AppUpdateInfoResult) {
				llCheckVersion.setClickable(true);
			}
			// Exceptions and empty data both show getExMsg; only results that pass both checks
			// reach the type-specific handlers.
			if (result.isException()) {
				ActivityUtil.showToast(getActivity(), result.getExMsg());
			} else if (result.isDataEmpty()) {
				ActivityUtil.showToast(getActivity(), result.getExMsg());
			} else if (result instanceof AppWorker.AppUpdateInfoResult) {
				checkLatestApp((AppWorker.AppUpdateInfoResult) result);
			} else if (result instanceof AppWorker.AppDownloadResult) {
				processDownload((AppWorker.AppDownloadResult) result);
			}
		}

	}
}
