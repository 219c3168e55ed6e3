/*
 * Builds the "more" screen: it inflates the layout, binds each row to a click handler that opens
 * another activity, shows the installed version name, and runs an in-app update flow. Tapping the
 * version row disables it and sends an update-info request through AppWorker. The worker reports
 * back through OnAppWorkerCallback, which tells results apart by type. An update-info result is
 * compared with the installed versionCode and may open the update dialog, whose confirm button
 * starts a download. Download progress fills the progress dialog, and the final download result
 * closes it and installs the package on success.
 */
package com.ixvelin.pbicycle.activity;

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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.ui.activity.IntegalRuleActivity;
import app.ui.activity.sharepengy;
import app.ui.activity.z_shiche;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.AppVersion;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AppWorker;

public class gengduoFragment extends Fragment {

    /**
     * Set in onCreateView before any init method runs; every row lookup below searches this view,
     * so the init calls must stay after the inflate.
     */
    private View mRootView;  //根
    /**
     * The version row doubles as a busy flag: it is made unclickable when an update-info request
     * is sent and clickable again when the matching result arrives.
     */
    private LinearLayout llCheckVersion;  //版本

    //------ 定义一个mTogBtn
    private ToggleButton mTogBtn;


    //--下載進度
    private TextView tvProgressRate;
    /**
     * This text view and progress bar belong to the download dialog's content view, not to
     * mRootView, so they exist only after initDownloadDialog has run.
     */
    private ProgressBar pbProgressDownload;

    //---下載
    private AppWorker mAppWorker;
    /**
     * Null until the first download starts; the download dialog's cancel listener uses it to stop
     * the running download.
     */
    private AppWorker.AppDownloadTask mDownloadTask;

    //-----下載狂
    private FreshAlertDialog mDownloadDialog;

    //----版本信息
    private FreshAlertDialog mVersionDialog;

    //----------------------- Fragment 調用 ----------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.main_more_fragment, container, false);
        // The row handlers are bound before the toggle; both steps need mRootView and so come
        // after the inflate.
        initMoreView();
        initToggleButton();
        return mRootView;
    }



    //----------------------- 界面初始化 ----------------------------

    //------初始化
    private void initMoreView() {
        initMapDownloadView();
        // Besides binding the row, this call creates the AppWorker and both dialogs, so the update
        // flow only works once it has run.
        initAppVersionView();

        guzhang();
        liuyan();
        fuwuzhinan();
        tuijianhaoyou();
        aboutus();
        rexian();
        lixian();
        shiche();
        integralRule();
    }

    //---積分
    private void integralRule(){
        LinearLayout integal = (LinearLayout) mRootView.findViewById(R.id.integral_rule);
        integal.setOnClickListener(new Integal());
    }
    private class Integal implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent data=new Intent(getActivity(), IntegalRuleActivity.class);
            startActivity(data);
        }
    }

    //----------    初始化View的開關    -----------
    private void initToggleButton(){
        mTogBtn = (ToggleButton) mRootView.findViewById(R.id.mTogBtn);
        // The listener only shows a toast for each state; the checked state is not stored or used
        // anywhere else in this fragment.
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Toast.makeText(getActivity(), "mTogBtn已经开启", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "mTogBtn已经关闭", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    private void shiche(){
        LinearLayout shiche = (LinearLayout) mRootView.findViewById(R.id.shiche);
        // The handler class shares its name with this method; Java keeps method names and type
        // names apart, so `new shiche()` builds the inner class.
        shiche.setOnClickListener(new shiche());
    }
    private class shiche implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Intent data=new Intent(getActivity(), z_shiche.class);
            startActivity(data);
        }

    }

    private void lixian(){
        LinearLayout rexian = (LinearLayout) mRootView.findViewById(R.id.lixian);
        rexian.setOnClickListener(new lixian());
    }
    private class lixian implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent data=new Intent(getActivity(), LixianActivity.class);
            startActivity(data);
        }
    }

    private void rexian(){
        LinearLayout rexian = (LinearLayout) mRootView.findViewById(R.id.rexian);
        rexian.setOnClickListener(new rexian());
    }
    private class rexian implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The name is fully qualified because the inner class `rexian` hides any class of the
            // same simple name; the about and liuyan handlers use the same pattern.
            Intent data=new Intent(getActivity(), app.ui.activity.rexian.class);
            startActivity(data);
        }
    }

    //----about
    private void aboutus(){
        LinearLayout about = (LinearLayout) mRootView.findViewById(R.id.about);
        about.setOnClickListener(new about());
    }
    private class about implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent data=new Intent(getActivity(), app.ui.activity.about.class);
            startActivity(data);
        }
    }

    private void tuijianhaoyou(){
        LinearLayout fenxiangpengyou = (LinearLayout) mRootView.findViewById(R.id.fenxiangpengyou);
        fenxiangpengyou.setOnClickListener(new fenxiangpengyou());
    }
    private class fenxiangpengyou implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent data=new Intent(getActivity(), sharepengy.class);
            startActivity(data);
        }
    }


    //----留言-----------------------------------------------------
    private void liuyan(){
        LinearLayout guzhang = (LinearLayout) mRootView.findViewById(R.id.liuyan);
        guzhang.setOnClickListener(new liuyan());
    }
    private class liuyan implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent data=new Intent(getActivity(), app.ui.activity.liuyan.class);
            startActivity(data);
        }
    }

    //----故障报修-----------------------------------------------------

    private void guzhang(){
        LinearLayout guzhang = (LinearLayout) mRootView.findViewById(R.id.guzhang);
        guzhang.setOnClickListener(new guzhangd());
    }
    private class guzhangd implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent data=new Intent(getActivity(), FaultRepairActivity.class);
            startActivity(data);
        }
    }



    //----如何使用
    private void fuwuzhinan(){
        LinearLayout UserGuidActivity = (LinearLayout) mRootView.findViewById(R.id.fuwuzhinan);
        UserGuidActivity.setOnClickListener(new fuwuzhinantz());
    }
    private class fuwuzhinantz implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent data=new Intent(getActivity(), UserGuidActivity.class);
            startActivity(data);
        }
    }






    private void initMapDownloadView() {
        LinearLayout mapDownload = (LinearLayout) mRootView.findViewById(R.id.ll_item_map_download);
        mapDownload.setOnClickListener(new OnMapDownloadClick());
    }

    private void initAppVersionView() {
        llCheckVersion = (LinearLayout) mRootView.findViewById(R.id.qingli);
        llCheckVersion.setOnClickListener(new OnCheckAppVersion());

        TextView versionCode = (TextView) mRootView.findViewById(R.id.tv_version_code);
        // The cast requires the application object to be an AppContext, otherwise a
        // ClassCastException is thrown; getActivity() is non-null here because onCreateView runs
        // while the fragment is attached.
        PackageInfo info = ((AppContext)getActivity().getApplicationContext()).getPackageInfo();
        versionCode.setText(info.versionName);


        // The worker and both dialogs are created here, before the row can be tapped, so any
        // callback already finds them in place.
        initAppWorker();
        initDownloadDialog();
        initVersionDialog();
    }


    private void initAppWorker() {
        mAppWorker = new AppWorker((AppContext) getActivity().getApplicationContext());
        mAppWorker.setCallback(new OnAppWorkerCallback());
    }

    private void initDownloadDialog() {
        View content = getActivity().getLayoutInflater().inflate(R.layout.common_progress_dialog, null);
        tvProgressRate = (TextView) content.findViewById(R.id.tv_progress_rate);
        pbProgressDownload = (ProgressBar) content.findViewById(R.id.pb_progress_download);
        // ActivityUtil builds the dialog around the inflated content, so updates to tvProgressRate
        // and pbProgressDownload appear inside it.
        mDownloadDialog = ActivityUtil.appDownloadDialog(getActivity(), content);
        mDownloadDialog.setOnCancelListener(new OnDownloadCancelListener());
        // While not cancelable, the back key and outside touches do not cancel the dialog, so the
        // cancel listener runs only when cancel() is called on it.
        mDownloadDialog.setCancelable(false);
    }

    private void initVersionDialog() {
        // The default message given here is replaced in checkLatestApp before each showing.
        mVersionDialog = ActivityUtil.appUpdateAlertDialog(getActivity(),
                getString(R.string.app_update_dialog_message),
                new OnUpdateDialogButton(), new OnCancelDialogButton());
    }


    //-----App-----------------------------------------------------
    private void updateApp() {
        // The request carries a type and an empty data object; the reply arrives later through
        // OnAppWorkerCallback.onPostResult, not as a return value.
        RequestConfig.AppUpdateInfoConfig appInfoConfig = new RequestConfig.AppUpdateInfoConfig();
        RequestData.AppUpdateInfoData appInfoData = new RequestData.AppUpdateInfoData();
        appInfoConfig.addType();
        appInfoConfig.addData(appInfoData);
        mAppWorker.getAppUpdateInfo(appInfoConfig);
    }

    /**
     * Compares the integer versionCode, not the version name. For example, installed 5 and server
     * 7 shows the update dialog, 7 and 7 shows the up-to-date toast, and 8 against 7 shows the
     * version-error toast.
     */
    private void checkLatestApp(AppWorker.AppUpdateInfoResult result) {

        AppVersion appVersion = result.getAppVersion();
        PackageInfo packageInfo = ((AppContext)getActivity().getApplicationContext()).getPackageInfo();

        if (packageInfo.versionCode < appVersion.getVerCode()) {
            // A null or empty comment falls back to the default message, so splitCommet never
            // receives an empty string from here.
            if (TextUtils.isEmpty(appVersion.getVerUpdateComment())) {
                mVersionDialog.setMessage(getString(R.string.app_update_dialog_message));
            } else {
                mVersionDialog.setMessage(splitCommet(appVersion.getVerUpdateComment()));
            }
            mVersionDialog.show();
        } else if (packageInfo.versionCode == appVersion.getVerCode()) {
            ActivityUtil.showToast(getActivity(), R.string.app_version_latest);
        } else if (packageInfo.versionCode > appVersion.getVerCode()) {
            ActivityUtil.showToast(getActivity(), R.string.app_version_error);
        }
    }

    /**
     * Turns each '#' into a line break: "Fix map#Faster unlock" becomes "Fix map\nFaster unlock".
     * String.split drops trailing empty pieces, so "a#b#" gives "a\nb", while a leading '#' keeps
     * an empty first line ("#a" gives "\na").
     */
    private String splitCommet(String src) {
        String[] subString = src.split("#");
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < subString.length; i++) {
            result.append(subString[i]);
            // The check stops a newline from being added after the last piece.
            if (i != subString.length - 1) {
                result.append("\n");
            }
        }
        return result.toString();
    }



    //----------------------- App 各項功能實現 ----------------------------

    private void startDownload() {
        // The dialog is reset to 0 before it is shown so it does not display the rate left over
        // from an earlier download.
        updateProgressRate(0);
        mDownloadDialog.show();
        // The task handle is kept so OnDownloadCancelListener can stop this download.
        mDownloadTask = mAppWorker.downloadLatestApp();
    }

    private void updateProgressRate(int value) {
        // The percentage is passed as a format argument to the common_progress_rate string
        // resource, and the same value drives the bar.
        tvProgressRate.setText(getString(R.string.common_progress_rate, value));
        pbProgressDownload.setProgress(value);
    }

    private void processDownload(AppWorker.AppDownloadResult result) {
        // A code of -1 means failure and 1 means success with a package path to install; any other
        // code does nothing here.
        if (result.getCode() == -1) {
            ActivityUtil.showToast(getActivity(), R.string.app_download_fail);
        } else if (result.getCode() == 1) {

            ActivityUtil.installApp(getActivity(), result.getAppPath());
        }
    }


    //----------------------- 各項功能回調 ----------------------------

    private class OnUpdateDialogButton implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The confirm dialog is dismissed first so that only the progress dialog stays on
            // screen during the download.
            dialog.dismiss();
            startDownload();
        }
    }

    private class OnCancelDialogButton implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private class OnDownloadCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            // The task is null if cancel fires before any download has been started.
            if (mDownloadTask != null) {
                mDownloadTask.cancleDownload();
            }
        }
    }

    private class OnCheckAppVersion implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Disabling the row stops repeated taps from sending overlapping requests;
            // onPostResult turns it back on.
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
            // Only download progress updates the dialog; progress of any other type is ignored.
            if (progress instanceof AppWorker.AppDownloadProgress) {
                updateProgressRate(((AppWorker.AppDownloadProgress) progress).getRate());
            }

        }

        @Override
        public void onPostResult(ResultBase result) {
            // The dialog is dismissed before any error check, so it closes on failure as well as
            // on success.
            if (result instanceof AppWorker.AppDownloadResult) {
                mDownloadDialog.dismiss();
            }

            if (result instanceof AppWorker.AppUpdateInfoResult) {
                // The row is re-enabled whatever the outcome, including an exception or empty
                // data.
                llCheckVersion.setClickable(true);
            }

            // An exception and an empty reply show the same getExMsg text; only a result that is
            // neither reaches the type-specific handling.
            if (result.isException()) {
                ActivityUtil.showToast(getActivity(), result.getExMsg());
            } else if (result.isDataEmpty()) {
                ActivityUtil.showToast(getActivity(), result.getExMsg());
            } else {

                if (result instanceof AppWorker.AppUpdateInfoResult) {
                    checkLatestApp((AppWorker.AppUpdateInfoResult) result);
                } else if (result instanceof AppWorker.AppDownloadResult) {
                    processDownload((AppWorker.AppDownloadResult) result);
                }
            }
        }
    }



    private class OnMapDownloadClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), MoreMapDownloadActivity.class));
        }
    }

}
